package galveRen.gui;

import java.util.ArrayList;

import manager.common.Interrupt;
import manager.sensor.SensorData;
import manager.utils.ManagerEnums;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.gui.calibration.CalibrationEditorOpener;
import galveRen.payloads.BusPayload;
import galveRen.payloads.GpioPayload;
import galveRen.payloads.PayloadUtils;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.configurations.ConfigurationPayload;
import galveRen.validation.Issue;

import resources.CustomSpinner;

/**
 * Modal window that edits a sensor's bus and GPIO payloads and opens its calibration and
 * configuration windows. Highlights, the fix description and the metadata bus may be set before
 * open(); they are applied when the contents are built.
 */
public class SensorModifier implements CalibrationEditorOpener {

	private static final String NO_BUS = "None";

	protected Shell shlSensorModifier;
	private Shell _parentShell;
	private CalibrationEditorOpener _opener;
	private Sensor _sensor;
	/*This flag represents if changes were made to the window since it was filled*/
	private boolean _modified = false;

	/*Requests made before the widgets exist*/
	private boolean _busFromMetadata = false;
	private Issue.IssueType _busHighlight;
	private Issue.IssueType _gpioHighlight;
	private Issue.IssueType _busInstanceHighlight;
	private String _fixDescription = "";

	/*Package visible so tests act on them*/
	Combo cmbBusType;
	CustomSpinner spnBusInstance;
	Text txtAddress;
	Text txtGpio;
	private Label lblCalibrationStatus;
	private Label lblStatus;

	/**
	 * @param opener : told of a save (setModified, refreshCalibrationData); may be null.
	 * @param parentShell : the shell this window is modal to; may be null.
	 * @param editSensor : the given sensor is the one edited; no copy is made either way.
	 */
	public SensorModifier(CalibrationEditorOpener opener, Shell parentShell, Sensor sensor, boolean editSensor) {
		_opener = opener;
		_parentShell = parentShell;
		_sensor = sensor;
	}

	/**
	 * Open the window.
	 */
	public void open() {
		Display display = Display.getDefault();
		createContents();
		fillData();
		shlSensorModifier.open();
		shlSensorModifier.layout();
		// Blocks until the shell is disposed, so open returns only after the window has closed.
		while (!shlSensorModifier.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Proposes the first of the sensor's possible bus types and addresses; with onlyIfEmpty, only
	 * when the sensor has no bus payload.
	 */
	public void setBusInfoFromMetadata(boolean onlyIfEmpty) {
		_busFromMetadata = !onlyIfEmpty || _sensor.getPayloadByClass(BusPayload.class) == null;
	}

	public void highlightBusInfo(Issue.IssueType type) {
		_busHighlight = type;
	}

	public void highlightGpioInfo(Issue.IssueType type) {
		_gpioHighlight = type;
	}

	public void highlightBusInstance(Issue.IssueType type) {
		_busInstanceHighlight = type;
	}

	/**
	 * The text of the status line.
	 */
	public void setFixDescription(String description) {
		_fixDescription = description;
	}

	@Override
	public void addNewCalibration(Sensor sensor, CalibrationPayload calibration) {
		sensor.addPayload(calibration);
	}

	@Override
	public void setModified() {
		_modified = true;
	}

	@Override
	public void refreshCalibrationData() {
		if (lblCalibrationStatus != null && !lblCalibrationStatus.isDisposed()) {
			lblCalibrationStatus.setText("Calibration: " + _sensor.getCalibrationStatus());
			// Laid out again, since the line was sized before its text was set.
			lblCalibrationStatus.getParent().layout();
		}
	}

	/**
	 * Fill the sensor's bus and GPIO data to the window, or the metadata bus when it was asked for.
	 */
	public void fillData() {
		BusPayload bus = (BusPayload) _sensor.getPayloadByClass(BusPayload.class);
		cmbBusType.select(0);
		if (bus != null) {
			for (ManagerEnums.BusTypes type : ManagerEnums.BusTypes.values())
				if (type.getValue() == bus.getBusType())
					cmbBusType.setText(type.name());
			spnBusInstance.setSelection(bus.getBusIndex());
			txtAddress.setText(Integer.toHexString(bus.getAddress()));
		}
		if (_busFromMetadata && _sensor.getPossibleBusTypes() != null && !_sensor.getPossibleBusTypes().isEmpty()) {
			cmbBusType.setText(_sensor.getPossibleBusTypes().get(0).name());
			String[] addresses = _sensor.getPossibleBusAddresses();
			if (addresses != null && addresses.length > 0)
				txtAddress.setText(addresses[0]);
		}

		GpioPayload gpio = (GpioPayload) _sensor.getPayloadByClass(GpioPayload.class);
		String pins = "";
		if (gpio != null)
			for (Interrupt interrupt : gpio.getGpios())
				pins += (pins.isEmpty() ? "" : ",") + interrupt.getPinNumber();
		txtGpio.setText(pins);

		refreshCalibrationData();
		// Filling fires the modify listeners; an untouched window does not prompt on close.
		_modified = false;
	}

	/**
	 * Save the bus and GPIO fields to the sensor's payloads and close. Invalid address or pin text
	 * is shown on the status line and nothing is changed.
	 */
	public void saveData() {
		BusPayload bus = null;
		ArrayList<Interrupt> gpios = new ArrayList<Interrupt>();
		try {
			if (!cmbBusType.getText().equals(NO_BUS)) {
				int address = Integer.parseInt(txtAddress.getText().trim(), 16);
				if (address < 0 || address > 0xFFFF)
					throw new NumberFormatException();
				bus = new BusPayload(ManagerEnums.BusTypes.valueOf(cmbBusType.getText()).getValue(),
						spnBusInstance.getSelection(), address);
			}
		} catch (NumberFormatException e) {
			lblStatus.setText("The bus address must be a hexadecimal number from 0 to FFFF.");
			return;
		}
		try {
			GpioPayload oldGpio = (GpioPayload) _sensor.getPayloadByClass(GpioPayload.class);
			for (String pinText : txtGpio.getText().split(",")) {
				if (pinText.trim().isEmpty())
					continue;
				int pin = Integer.parseInt(pinText.trim());
				if (pin < 0 || pin > 0xFF)
					throw new NumberFormatException();
				gpios.add(findInterrupt(pin, oldGpio));
			}
		} catch (NumberFormatException e) {
			lblStatus.setText("The GPIO pins must be numbers from 0 to 255 separated by commas.");
			return;
		}

		BusPayload oldBus = (BusPayload) _sensor.getPayloadByClass(BusPayload.class);
		if (bus == null)
			_sensor.removeAllPayloadsByClass(BusPayload.class);
		else if (oldBus == null)
			_sensor.addPayload(bus);
		else
			_sensor.replacePayload(oldBus, bus);

		GpioPayload oldGpio = (GpioPayload) _sensor.getPayloadByClass(GpioPayload.class);
		if (gpios.isEmpty())
			_sensor.removeAllPayloadsByClass(GpioPayload.class);
		else if (oldGpio == null)
			_sensor.addPayload(new GpioPayload(gpios));
		else
			_sensor.replacePayload(oldGpio, new GpioPayload(gpios));

		// Cleared before close() so the shellClosed listener does not prompt.
		_modified = false;
		if (_opener != null) {
			_opener.setModified();
			_opener.refreshCalibrationData();
		}
		shlSensorModifier.close();
	}

	/**
	 * The interrupt of that pin in the old payload or the sensor's metadata, keeping its purpose
	 * and mode; otherwise a new one with purpose and mode 0.
	 */
	private Interrupt findInterrupt(int pin, GpioPayload oldGpio) {
		ArrayList<Interrupt> known = new ArrayList<Interrupt>();
		if (oldGpio != null)
			known.addAll(oldGpio.getGpios());
		if (_sensor.getPossibleGpio() != null)
			known.addAll(_sensor.getPossibleGpio());
		for (Interrupt interrupt : known)
			if (interrupt.getPinNumber() == pin)
				return interrupt;
		return new Interrupt(0, pin, 0);
	}

	/**
	 * Colours the controls (and a spinner's inner field): CRITICAL red, WARNING yellow; null
	 * leaves them as they are.
	 */
	private static void highlight(Issue.IssueType type, Control... controls) {
		if (type == null)
			return;
		Color colour = Display.getDefault().getSystemColor(type == Issue.IssueType.CRITICAL ? SWT.COLOR_RED : SWT.COLOR_YELLOW);
		for (Control control : controls) {
			control.setBackground(colour);
			if (control instanceof Composite)
				for (Control child : ((Composite) control).getChildren())
					child.setBackground(colour);
		}
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shlSensorModifier = new Shell(_parentShell, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
		shlSensorModifier.setImage(SWTResourceManager.getImage(SensorModifier.class, "/resources/Intel.ico"));
		shlSensorModifier.setText("Sensor Modifier - " + _sensor);
		GuiUtils.setGridLayoutToComposite(shlSensorModifier, 1);
		shlSensorModifier.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent event) {
				if (_modified) {
					MessageBox messageBox = new MessageBox(shlSensorModifier, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText("Closing without saving");
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to close the window without saving?");
					// Setting doit to false cancels the close and keeps the edits.
					if (messageBox.open() != SWT.OK)
						event.doit = false;
				}
			}
		});

		Group grpBus = GuiUtils.addGroupToComposite("Bus", shlSensorModifier, SWT.NONE, SWT.FILL, SWT.TOP, true, false, 1, 1, 2);
		GuiUtils.addLabelToComposite("Bus type:", grpBus, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		cmbBusType = GuiUtils.addComboToComposite(grpBus, SWT.READ_ONLY, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		cmbBusType.add(NO_BUS);
		for (ManagerEnums.BusTypes type : ManagerEnums.BusTypes.values())
			cmbBusType.add(type.name());
		GuiUtils.addLabelToComposite("Bus instance:", grpBus, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		spnBusInstance = GuiUtils.addCustomSpinnerToComposite(0xFF, shlSensorModifier, grpBus, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		GuiUtils.addLabelToComposite("Address (hex):", grpBus, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		txtAddress = GuiUtils.addTextToComposite(grpBus, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);

		Group grpGpio = GuiUtils.addGroupToComposite("GPIO", shlSensorModifier, SWT.NONE, SWT.FILL, SWT.TOP, true, false, 1, 1, 2);
		GuiUtils.addLabelToComposite("Pins (separated by commas):", grpGpio, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		txtGpio = GuiUtils.addTextToComposite(grpGpio, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);

		Composite compositeCalibration = GuiUtils.addCompositeToComposite(shlSensorModifier, SWT.NONE, SWT.FILL, SWT.CENTER, true, false, 1, 1, 3);
		lblCalibrationStatus = GuiUtils.addLabelToComposite("", compositeCalibration, SWT.NONE, SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		final Button btnCalibration = GuiUtils.addButtonToComposite("Calibration...", "", compositeCalibration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		Button btnConfiguration = GuiUtils.addButtonToComposite("Configuration...", "", compositeCalibration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		SelectionAdapter openPayloadWindow = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				try {
					if (event.widget == btnCalibration)
						PayloadUtils.openCalibrationWindow((CalibrationPayload) _sensor.getPayloadByClass(CalibrationPayload.class), _sensor, SensorModifier.this);
					else
						PayloadUtils.openConfigurationWindow((ConfigurationPayload) _sensor.getPayloadByClass(ConfigurationPayload.class), _sensor, SensorModifier.this);
				} catch (RuntimeException e) {
					MessageBox messageBox = new MessageBox(shlSensorModifier, SWT.OK | SWT.ICON_ERROR);
					messageBox.setText("Sensor Modifier");
					messageBox.setMessage(String.valueOf(e.getMessage()));
					messageBox.open();
				}
			}
		};
		btnCalibration.addSelectionListener(openPayloadWindow);
		btnConfiguration.addSelectionListener(openPayloadWindow);

		ArrayList<SensorData> missingReporters = _sensor.getMissingReporters();
		if (missingReporters != null && !missingReporters.isEmpty()) {
			Group grpMissing = GuiUtils.addGroupToComposite("Missing reporters", shlSensorModifier, SWT.NONE, SWT.FILL, SWT.TOP, true, false, 1, 1, 1);
			for (SensorData dependency : missingReporters)
				GuiUtils.addLabelToComposite(DependenciesUtils.getDependencyText(dependency, _sensor), grpMissing, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		}

		lblStatus = GuiUtils.addLabelToComposite(_fixDescription, shlSensorModifier, SWT.WRAP, SWT.FILL, SWT.TOP, true, false, 1, 1);
		// The status line wraps within about 30 lines' height of width instead of widening the window.
		((GridData) lblStatus.getLayoutData()).widthHint = 30 * GuiUtils.getPixelSizeHeight(lblStatus);

		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlSensorModifier, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
		Button btnSave = GuiUtils.addButtonToComposite("Save", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnCancel = GuiUtils.addButtonToComposite("Cancel", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				saveData();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				shlSensorModifier.close();
			}
		});

		ModifyListener modifyListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				_modified = true;
			}
		};
		cmbBusType.addModifyListener(modifyListener);
		spnBusInstance.addModifyListener(modifyListener);
		txtAddress.addModifyListener(modifyListener);
		txtGpio.addModifyListener(modifyListener);

		highlight(_busHighlight, cmbBusType, spnBusInstance, txtAddress);
		highlight(_busInstanceHighlight, spnBusInstance);
		highlight(_gpioHighlight, txtGpio);

		int shortButtonMinWidth = GuiUtils.getButtonWidth(btnCancel);
		((GridData) btnSave.getLayoutData()).minimumWidth = shortButtonMinWidth;
		((GridData) btnCancel.getLayoutData()).minimumWidth = shortButtonMinWidth;
		shlSensorModifier.setSize(shlSensorModifier.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlSensorModifier.setLocation(GuiUtils.getMiddleLocation(shlSensorModifier, Display.getDefault()));
	}
}
