/*
 * GUI tests of the FormFactor window against an in-memory PdtFile. The window is built and filled
 * as open() does, its private widgets are fetched by reflection, and user choices are simulated
 * before saveData() writes the form factor table. The cases are a new table with defaults, manual
 * advanced values, an existing table edited in place, and saving with no PDT file.
 */
package galveRen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.After;
import org.junit.Test;

import galveRen.DataStore;
import galveRen.FormFactorTable;
import galveRen.FormFactorTable.AdvancedConfiguration;
import galveRen.FormFactorTable.FormFactorType;
import galveRen.FormFactorTable.HingeLocation;
import galveRen.FormFactorTable.ScreenLocation;
import galveRen.PdtFile;

import resources.CustomSpinner;

/**
 * Builds the window as open() does, without entering its event loop.
 */
public class FormFactorTest {

	private final PdtFile _file = new PdtFile();
	private final FormFactor _window = new FormFactor();
	private Combo _type, _hinge, _screen;
	private Button _defaults;
	private CustomSpinner _angle;

	/** A private field of a window, read by reflection. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object window, String name) throws Exception {
		// getDeclaredField looks only at the window's own class, so the widget must be declared
		// there and not in a superclass.
		Field field = window.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(window);
	}

	@After
	public void dispose() {
		// saveData disposes the shell, so disposing it again without this check would fail for the
		// tests that save.
		if (!_window.shlFormFactor.isDisposed())
			_window.shlFormFactor.dispose();
	}

	private void build() throws Exception {
		// fillData reads the current PDT file from DataStore, so it must be set before the window
		// is built.
		DataStore.getInstance().setCurrentPdtFile(_file);
		_window.createContents();
		_window.fillData();
		_type = field(_window, "cmbType");
		_hinge = field(_window, "cmbHingeLocation");
		_screen = field(_window, "cmbScreenLocation");
		_defaults = field(_window, "btnDefaultAdvancesConfig");
		_angle = field(_window, "maxHingeAngle");
	}

	/** Selects the item as the user does, firing the selection listeners. */
	private static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		// Combo.select fires no selection listeners, so the event is sent by hand as a click would
		// send it.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void chosenTypeIsSavedWithTheDefaults() throws Exception {
		build();
		choose(_type, "Kickstand");
		assertTrue(_window._properties.isModified());
		_window.saveData();
		assertTrue(_window.shlFormFactor.isDisposed());
		assertEquals(FormFactorType.KICKSTAND, _file.getFormFactorTable().getFormFactorType());
		// With the defaults kept, no advanced configuration is stored.
		assertNull(_file.getFormFactorTable().getAdvancedConfiguration());
	}

	@Test
	public void uncheckedDefaultsKeepTheManualValues() throws Exception {
		build();
		choose(_type, "Tablet");
		_defaults.setSelection(false);
		// setSelection fires no event either, so the button's listener is notified by hand.
		_defaults.notifyListeners(SWT.Selection, new Event());
		_angle.setSelection(270);
		choose(_hinge, "Top");
		choose(_screen, "Exterior");
		_window.saveData();
		AdvancedConfiguration config = _file.getFormFactorTable().getAdvancedConfiguration();
		assertEquals(270, config.maxHingeAngle);
		assertEquals(HingeLocation.TOP, config.hingeLocation);
		assertEquals(ScreenLocation.EXTERIOR, config.screenLocation);
	}

	@Test
	public void existingTableFillsTheWindowAndIsChangedInPlace() throws Exception {
		FormFactorTable table = new FormFactorTable();
		table.setFormFactorType(FormFactorType.SWIVEL);
		table.setAdvancedConfiguration(new AdvancedConfiguration(90, HingeLocation.RIGHT, ScreenLocation.NA));
		_file.addBdtObject(table);
		build();
		// Filling the window from an existing table does not count as a change.
		assertFalse(_window._properties.isModified());
		assertEquals("Swivel", _type.getText());
		assertFalse(_defaults.getSelection());
		assertEquals(90, _angle.getSelection());
		assertEquals("Right", _hinge.getText());
		assertEquals("N/A", _screen.getText());

		_angle.setSelection(100);
		assertTrue(_window._properties.isModified());
		_window.saveData();
		// The existing table is updated, not replaced or duplicated.
		assertEquals(1, _file.getBdtObjects().size());
		assertEquals(100, table.getAdvancedConfiguration().maxHingeAngle);
	}

	@Test
	public void okWithoutAPdtFileClosesTheWindow() throws Exception {
		DataStore.getInstance().setCurrentPdtFile(null);
		_window.createContents();
		_window.fillData();
		choose(field(_window, "cmbType"), "Tablet");
		_window.saveData();
		assertTrue(_window.shlFormFactor.isDisposed());
	}
}
