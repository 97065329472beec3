package galveRen.gui.calibration;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.gui.GuiUtils;
import galveRen.payloads.calibrations.CalibrationPayload;

import resources.CustomSpinner;

/**
 * The window the simple calibration editors share: a modal shell with one group of the editor's
 * fields, Save and Cancel, a prompt when closing with unsaved changes, and the save flow that adds
 * a new calibration through the opener. A subclass adds, fills and saves only its own fields.
 */
public abstract class CalibrationEditorWindow<P extends CalibrationPayload> implements CalibrationEditor {

	protected Shell shlEditConfiguration;

	/*This flag represents if changes were made to the window since it was open*/
	private boolean _modified = false;

	/*The window that opened this editor*/
	private CalibrationEditorOpener _parent;

	/*The sensor that we work on*/
	private Sensor _sensor;

	/*The calibration that we edit; null for a new one until it is saved*/
	private P _data;

	/*Marks the window as modified; added to every field*/
	private final ModifyListener _modifyListener = e -> _modified = true;

	/**
	 * @param data : the calibration to edit, or null to create a new one on save.
	 */
	protected CalibrationEditorWindow(CalibrationEditorOpener parent, P data, Sensor sensor)
	{
		_parent = parent;
		_data = data;
		_sensor = sensor;
	}

	/**
	 * Adds the editor's fields to the group, whose two columns hold a label and a value.
	 */
	protected abstract void addFields(Group group);

	/**
	 * Shows the calibration in the fields.
	 */
	protected abstract void fillFields(P data);

	/**
	 * Writes the fields into the calibration.
	 */
	protected abstract void saveFields(P data);

	/**
	 * Makes the calibration a new one is saved into; its defaults are what a new window shows.
	 */
	protected abstract P newPayload();

	/**
	 * Whether the fields hold values that can be saved.
	 */
	protected boolean isInputValid()
	{
		return true;
	}

	/**
	 * The name of the calibration's kind, as its payload gives it.
	 */
	@Override
	public String getCalibrationFormatName() {
		return (_data != null ? _data : newPayload()).getCalibrationFormatString();
	}

	/**
	 * Open the window.
	 */
	@Override
	public void open() {
		Display display = Display.getDefault();
		createContents();
		fillData();
		shlEditConfiguration.open();
		shlEditConfiguration.layout();
		// Blocks until the shell is disposed, so open returns only after the window has closed.
		while (!shlEditConfiguration.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Fill the data from the calibration to the window; a new one shows the defaults of a new
	 * payload.
	 */
	public void fillData()
	{
		fillFields(_data != null ? _data : newPayload());
		// Cleared after filling the fields, whose modify listeners set it.
		_modified = false;
	}

	/**
	 * Save all of the data from the window to the calibration and close the window. Fields that
	 * cannot be saved leave the calibration untouched and the window open.
	 */
	public void saveData()
	{
		if(!isInputValid())
		{
			return;
		}
		/*If no calibration was open we create a new one and add it to the sensor through the opener*/
		if(_data == null)
		{
			_data = newPayload();
			_parent.addNewCalibration(_sensor, _data);
		}
		saveFields(_data);
		// Cleared before close() so the shellClosed listener does not prompt right after a save.
		_modified = false;
		_parent.setModified();
		_parent.refreshCalibrationData();
		shlEditConfiguration.close();
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shlEditConfiguration = new Shell(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE);
		shlEditConfiguration.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				if(_modified)
				{
					MessageBox messageBox = new MessageBox(shlEditConfiguration,
						    SWT.OK |  SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText("Closing The Calibration Window");
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to continue?");
					// Setting doit to false cancels the close and keeps the shell open.
					e.doit = messageBox.open() == SWT.OK;
				}
			}
		});
		shlEditConfiguration.setImage(SWTResourceManager.getImage(CalibrationEditorWindow.class, "/resources/Intel.ico"));
		shlEditConfiguration.setText(getCalibrationFormatName());
		GuiUtils.setGridLayoutToComposite(shlEditConfiguration, 1);

		Group group = GuiUtils.addGroupToComposite("", shlEditConfiguration, 0, SWT.FILL, SWT.TOP, true, false, 1, 1, 2);
		addFields(group);

		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlEditConfiguration, 0, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
		Button btnSave = GuiUtils.addButtonToComposite("Save and Close", "", compositeShellButton, 0, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnCancel = GuiUtils.addButtonToComposite("Cancel", "", compositeShellButton, 0, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveData();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlEditConfiguration.close();
			}
		});

		shlEditConfiguration.setSize(shlEditConfiguration.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlEditConfiguration.setLocation(GuiUtils.getMiddleLocation(shlEditConfiguration, shlEditConfiguration.getDisplay()));
	}

	/**
	 * Adds a labelled spinner of 0..max to the group.
	 */
	protected CustomSpinner addSpinner(String label, int max, Group group)
	{
		GuiUtils.addLabelToComposite(label, group, 0, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		CustomSpinner spinner = GuiUtils.addCustomSpinnerToComposite(max, shlEditConfiguration, group, SWT.BORDER, SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		spinner.addModifyListener(_modifyListener);
		setMinimumWidth(spinner, 1.5);
		return spinner;
	}

	/**
	 * Adds a labelled text field for bytes in hex to the group.
	 */
	protected Text addHexText(String label, Group group)
	{
		GuiUtils.addLabelToComposite(label, group, 0, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		Text text = GuiUtils.addTextToComposite(group, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text.addModifyListener(_modifyListener);
		setMinimumWidth(text, 4);
		return text;
	}

	/**
	 * Adds a check box across both columns of the group.
	 */
	protected Button addCheckBox(String text, Group group)
	{
		Button button = GuiUtils.addButtonToComposite(text, "", group, SWT.CHECK, SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				_modified = true;
			}
		});
		return button;
	}

	/**
	 * The bytes the text gives in hex, or null when it is not whole bytes in hex.
	 */
	protected static byte[] parseHex(Text text)
	{
		try {
			return DatatypeConverter.parseHexBinary(text.getText().trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/*Sets the control's minimum width to the given number of button widths*/
	private void setMinimumWidth(Control control, double buttonWidths)
	{
		((GridData)control.getLayoutData()).minimumWidth = (int) (GuiUtils.getButtonWidth(shlEditConfiguration) * buttonWidths);
	}
}
