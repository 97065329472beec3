/*
 * Exercises the OnTableDetectionCalibration and SimpleDmdCalibration dialogs by building their
 * widgets, typing into them and saving. The opener keeps each calibration handed to it in _added.
 * Widgets are reached by field name through FormFactorTest.field. One test shows how a
 * DoubleHolder filters keystrokes against its range. Another shows which fields each SimpleDmd
 * format enables and saves. A third shows that each of several single widget changes marks a
 * dialog as modified.
 */
package galveRen.gui.calibration;

import static galveRen.gui.FormFactorTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.OnTableDetectionCalibrationPayload;
import galveRen.payloads.calibrations.SimpleDmdCalibrationPayload;
import galveRen.Sensor;

import resources.CustomSpinner;
import resources.DoubleHolder;

/**
 * Builds the windows as open() does, without entering their event loops.
 */
public class CalibrationDialogsTest {

	/**
	 * Filled only when an editor creates a new calibration; an existing payload is edited in place
	 * and never lands here.
	 */
	private final ArrayList<CalibrationPayload> _added = new ArrayList<CalibrationPayload>();
	/** Keeps the calibrations an editor adds. */
	private final CalibrationEditorOpener _opener = new CalibrationEditorOpener() {
		public void addNewCalibration(Sensor sensor, CalibrationPayload calibration) { _added.add(calibration); }
		public void setModified() {}
		public void refreshCalibrationData() {}
	};

	/**
	 * Sets the holder's first child Text in one call, unlike replace, which inserts one character
	 * at a time.
	 */
	private static void type(DoubleHolder holder, String text) {
		((Text) holder.getChildren()[0]).setText(text);
	}

	/** Replaces the text as this display does: selects it, then inserts each character. */
	private static void replace(DoubleHolder holder, String typed) {
		// A DoubleHolder's first child is its Text; selecting all first makes the first insert
		// overwrite the old text.
		Text text = (Text) holder.getChildren()[0];
		text.selectAll();
		for (char c : typed.toCharArray())
			text.insert(String.valueOf(c));
	}

	@Test
	public void newOnTableDetectionCalibrationIsHandedToTheOpener() throws Exception {
		OnTableDetectionCalibration window = new OnTableDetectionCalibration(_opener, null, null);
		window.createContents();
		window.fillData();
		// Typing 150 goes 1, then 15, then 150, which the holder refuses, so value 15 and text 15
		// remain.
		DoubleHolder enter = field(window, "dbhEnterThresh");
		// The last 0 would pass the maximum of 100: refused.
		replace(enter, "150");
		assertEquals(15, enter.getValue(), 0);
		assertEquals("15", ((Text) enter.getChildren()[0]).getText());
		// Left on the way, at the open minimum 0: losing focus shows the last valid value again.
		replace(enter, "0");
		// FocusOut writes back the last valid value, 15, formatted with four decimals.
		enter.getChildren()[0].notifyListeners(SWT.FocusOut, new Event());
		assertEquals("15.0000", ((Text) enter.getChildren()[0]).getText());
		// "0" and "0." are let through on the way to 0.5.
		replace(enter, "0.5");
		assertEquals(0.5, enter.getValue(), 0);
		// The exit maximum is set straight to 20 and the hysteresis spinner to 7; saveData copies
		// these and the enter threshold into a new format 1 payload.
		type(field(window, "dbhExitThreshMax"), "20");
		CustomSpinner exitHysteresis = field(window, "spnExitHysteresis");
		exitHysteresis.setSelection(7);

		// A new calibration goes to addNewCalibration and the shell is disposed; the asserts read
		// the payload back from _added.
		window.saveData();
		assertTrue(window.shlEditConfiguration.isDisposed());
		OnTableDetectionCalibrationPayload saved = (OnTableDetectionCalibrationPayload) _added.get(0);
		assertEquals(1, saved.getFormatID());
		assertEquals(0.5, saved.getEnterThresh(), 0);
		assertEquals(20, saved.getExitThreshMax(), 0);
		assertEquals(7, saved.getExitHysteresis());
	}

	/** Builds the window, checks which fields the format enables, sets slope and noise, saves. */
	private void saveDmd(SimpleDmdCalibrationPayload data, boolean format0) throws Exception {
		// A null data argument makes the dialog create a new payload for the opener; a given
		// payload is written in place instead.
		SimpleDmdCalibration window = new SimpleDmdCalibration(_opener, data, null);
		window.createContents();
		window.fillData();
		CustomSpinner slope = field(window, "spnSlopeThresh");
		CustomSpinner noise = field(window, "spnNoiseThresh");
		// Format 0 enables only the slope spinner and format 1 only the noise spinner; both are
		// still set, to show that the disabled one is not saved.
		assertEquals(format0, slope.getEnabled());
		assertEquals(!format0, noise.getEnabled());
		slope.setSelection(40);
		noise.setSelection(9);
		window.saveData();
		assertTrue(window.shlEditConfiguration.isDisposed());
	}

	@Test
	public void simpleDmdFormatsSaveTheirOwnFields() throws Exception {
		// A new calibration defaults to format 1: noise 9 is saved, while slope keeps 30 even
		// though 40 was set.
		saveDmd(null, false);
		SimpleDmdCalibrationPayload format1 = (SimpleDmdCalibrationPayload) _added.get(0);
		assertEquals(1, format1.getFormatID());
		assertEquals(9, format1.get_noiseThreshold());
		assertEquals(30, format1.get_slopeThreshold());

		SimpleDmdCalibrationPayload format0 = new SimpleDmdCalibrationPayload();
		format0.setFormatID(0);
		// The existing format 0 payload takes slope 40, keeps noise 3 and is not added, so _added
		// still holds one entry.
		saveDmd(format0, true);
		assertEquals(1, _added.size());
		assertEquals(40, format0.get_slopeThreshold());
		assertEquals(3, format0.get_noiseThreshold());
	}

	@Test
	public void simpleDmdVersionSlopeOrFormatAloneIsAnUnsavedChange() throws Exception {
		// Each of version, slope and format id is changed alone in a fresh window; the Combo gets
		// an explicit Modify event after select so its listener runs.
		for (String widget : new String[] {"spnVersion", "spnSlopeThresh", "cmbFormatId"}) {
			SimpleDmdCalibration window = new SimpleDmdCalibration(_opener, null, null);
			window.createContents();
			window.fillData();
			Object control = field(window, widget);
			if (control instanceof CustomSpinner)
				((CustomSpinner) control).setSelection(((CustomSpinner) control).getSelection() + 1);
			else {
				((Combo) control).select(0);
				((Combo) control).notifyListeners(SWT.Modify, new Event());
			}
			// _modified is read through the field helper and must be true after any one of the
			// three changes.
			assertTrue(widget, (Boolean) field(window, "_modified"));
			// Disposed each round, since no event loop or @After step closes these shells.
			window.shlEditConfiguration.dispose();
		}
	}
}
