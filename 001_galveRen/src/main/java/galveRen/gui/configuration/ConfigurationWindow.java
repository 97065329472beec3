package galveRen.gui.configuration;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.gui.GuiUtils;
import galveRen.gui.SensorModifier;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.configurations.ConfigurationPayload;
import galveRen.payloads.configurations.VersionOnlyConfigurationPayload;

import resources.CustomSpinner;

/**
 * The window every configuration editor shares: a modal shell titled by the payload's format
 * string, a group of fields, Save and Cancel, and the close prompt when modified. By default the
 * fields are the version of a version-only configuration; other windows override createFields,
 * fillFields and saveFields. A null payload means a new one, made by the factory and added to the
 * sensor on save.
 */
public abstract class ConfigurationWindow<T extends ConfigurationPayload> {

	protected Shell shlConfiguration;

	/**
	 * The empty hook means the modified flag is only read by the close prompt.
	 */
	GuiUtils.WindowProperties _properties = new GuiUtils.WindowProperties(){
		@Override
		protected void onModification() {
		}
	};

	/*The SensorModifier that opened this window; null when opened from elsewhere*/
	private SensorModifier _parent;

	/*The sensor that we work on*/
	private Sensor _sensor;

	/*The configuration that we edit; null until a new one is saved*/
	private T _data;

	/*Makes a new payload, whose values a window for a new configuration shows*/
	private Supplier<T> _factory;

	CustomSpinner spnVersion;

	protected ConfigurationWindow(SensorModifier parent, T data, Sensor sensor, Supplier<T> factory) {
		_parent = parent;
		_data = data;
		_sensor = sensor;
		_factory = factory;
	}

	/**
	 * Open the window; returns after it closes.
	 */
	public void open() {
		Display display = Display.getDefault();
		createContents();
		fillData();
		shlConfiguration.open();
		shlConfiguration.layout();
		while (!shlConfiguration.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Fill the window from the configuration, or from a new payload's defaults when there is none.
	 */
	protected void fillData() {
		fillFields(_data != null ? _data : _factory.get());
		// Filling fires the modify listeners; loading does not count as an edit.
		_properties.setModified(false);
	}

	/**
	 * Save the window's values into the configuration, adding a new one to the sensor, and close.
	 */
	protected void saveData() {
		if (_data == null) {
			_data = _factory.get();
			_sensor.addPayload(_data);
		}
		saveFields(_data);
		// Cleared before close so the shellClosed handler does not prompt.
		_properties.setModified(false);
		if (_parent != null)
			_parent.setModified();
		shlConfiguration.close();
	}

	/**
	 * Adds the window's fields to the two-column group: by default the configuration version.
	 */
	protected void createFields(Group group) {
		spnVersion = addSpinner("Configuration Version:", CalibrationPayload.VERSION_MAX_VALUE, group);
	}

	/**
	 * Shows the payload's values in the fields.
	 */
	protected void fillFields(T payload) {
		spnVersion.setSelection(((VersionOnlyConfigurationPayload) payload).getVersion());
	}

	/**
	 * Writes the fields' values into the payload.
	 */
	protected void saveFields(T payload) {
		((VersionOnlyConfigurationPayload) payload).setVersion(spnVersion.getSelection());
	}

	/**
	 * Adds a label and a spinner of 0..max to the group; editing it marks the window modified.
	 */
	protected CustomSpinner addSpinner(String label, int max, Composite group) {
		GuiUtils.addLabelToComposite(label, group, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		CustomSpinner spinner = GuiUtils.addCustomSpinnerToComposite(max, shlConfiguration, group, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		((GridData)spinner.getLayoutData()).minimumWidth = (int) (GuiUtils.getButtonWidth(shlConfiguration) * 1.5);
		spinner.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				_properties.setModified(true);
			}
		});
		return spinner;
	}

	/**
	 * Adds a check box across the group's two columns; toggling it marks the window modified.
	 */
	protected Button addCheckBox(String text, Composite group) {
		Button checkBox = GuiUtils.addButtonToComposite(text, "", group, SWT.CHECK, SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				_properties.setModified(true);
			}
		});
		return checkBox;
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		// APPLICATION_MODAL blocks input to the other windows of the application until this one
		// closes.
		shlConfiguration = new Shell(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE);
		shlConfiguration.setImage(SWTResourceManager.getImage(ConfigurationWindow.class, "/resources/Intel.ico"));
		shlConfiguration.setText(_factory.get().getConfigurationFormatString());
		GuiUtils.setGridLayoutToComposite(shlConfiguration, 1);
		shlConfiguration.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent event) {
				if (_properties.isModified()) {
					MessageBox messageBox = new MessageBox(shlConfiguration, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText("Closing The Configuration Window");
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to continue?");
					// Setting doit to false cancels the close and keeps the window and its edits.
					if (messageBox.open() != SWT.OK)
						event.doit = false;
				}
			}
		});

		Group group = GuiUtils.addGroupToComposite("", shlConfiguration, SWT.NONE, SWT.FILL, SWT.TOP, true, false, 1, 1, 2);
		createFields(group);

		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlConfiguration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
		Button btnSave = GuiUtils.addButtonToComposite("Save and Close", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnCancel = GuiUtils.addButtonToComposite("Cancel", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveData();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlConfiguration.close();
			}
		});

		// Sized after the fields exist, so the computed preferred size includes them.
		shlConfiguration.setSize(shlConfiguration.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlConfiguration.setLocation(GuiUtils.getMiddleLocation(shlConfiguration, Display.getDefault()));
	}
}
