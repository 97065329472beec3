/*
 * Runs a modal window that edits an on-table-detection calibration payload for one sensor. open
 * builds the widgets in createContents, loads them in fillData from the given payload or from the
 * payload class defaults, then runs the event loop until the shell is disposed. Every input's
 * listener sets the shared _modified flag, which the shell's close handler checks before letting
 * unsaved edits be discarded; fillData and saveData clear it. saveData checks the threshold order,
 * creates and registers a payload with the parent if none was given, copies the widget values into
 * it, notifies the parent and closes the window.
 */
package galveRen.gui.calibration;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.gui.GuiUtils;
import galveRen.gui.SensorModifier;
import galveRen.gui.configuration.AngleRegulatorConfiguration;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.OnTableDetectionCalibrationPayload;

import resources.CustomSpinner;
import resources.DoubleHolder;

/**
 * This class is a Window that allows the user to to edit a
 * format 1 calibration of type On Table Detection.
 *
 */
public class OnTableDetectionCalibration implements CalibrationEditor {

	/**
	 * Passed as the precision argument to each of the four DoubleHolder fields built in
	 * createContents.
	 */
	private static final int DOUBLE_PRECISION = 4;

	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// Both arguments are null, so _data starts null and the defaults are shown; with no
			// parent, saveData fills a payload that is never registered anywhere.
			OnTableDetectionCalibration window = new OnTableDetectionCalibration(null,null);
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in createContents; fillData, saveData and the close handler all use it, so
	 * createContents must run before any of them.
	 */
	protected Shell shlEditConfiguration;
	
	private Display display;
	
	/*This flag represents if changes were made to the window since it was open*/
	private boolean _modified = false;
	
	/*The SensorModifier that created this editor*/
	private CalibrationEditorOpener _parent = null;
	
	/*The sensor that we work on*/
	private Sensor _sensor = null;
	
	/*The calibration that we edit*/
	private OnTableDetectionCalibrationPayload _data = null;
	
	/**
	 * Disabled in createContents, so the user cannot type in it and only fillData sets its text;
	 * saveData parses it back with Integer.valueOf.
	 */
	private Text formatID;
	private CustomSpinner spnVersion;
	private CustomSpinner spnEnterHysteresis;
	private CustomSpinner spnExitHysteresis;
	private DoubleHolder dbhEnterThresh;
	private DoubleHolder dbhExitThreshBase;
	private DoubleHolder dbhExitThreshMax;
	private DoubleHolder dbhStepFactor;
	
	/**
	 * This constructor is used to create a new calibration from the "General tab".
	 * @param parent : SensorModifier that called the constructor of this object.
	 */
	public OnTableDetectionCalibration (SensorModifier parent, Sensor sensor)
	{
		// Assigning a SensorModifier to the CalibrationEditorOpener field compiles only because it
		// is one. _data stays null, so the first save creates a payload and hands it to the
		// parent.
		_parent = parent;
		_sensor = sensor;
	}
	
	/**
	 * This constructor is used to create a edit for from the edit calibration dialog.
	 * @param parent : CalibrationEdit that called the constructor of this object.
	 * @param data : The calibration that we want to see in this window.
	 */
	public OnTableDetectionCalibration (CalibrationEditorOpener parent, OnTableDetectionCalibrationPayload data, Sensor sensor)
	{
		// With a payload given, saveData writes into this same object and never calls
		// addNewCalibration.
		_data = data;
		_sensor = sensor;
		_parent = parent;
	}
	
	@Override
	public String getCalibrationFormatName() {
		return "On Table Detection Calibration";
	}
	/**
	 * Open the window.
	 */
	@Override
	public void open() {
		// createContents must come before fillData because fillData writes into the widgets it
		// creates.
		display = Display.getDefault();
		createContents();
		fillData();
		shlEditConfiguration.open();
		shlEditConfiguration.layout();
		// Blocks the caller until the shell is disposed, which happens after Save and Close or
		// after a close the user confirms.
		while (!shlEditConfiguration.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
	/**
	 * Fill the data from the calibration to the calibration editor window.
	 */
	public void fillData()
	{
		// A null payload means a new calibration: the format ID comes from LATEST_FORMAT_ID, the
		// version starts at 0, and the rest comes from the payload class defaults.
		if(_data ==null)
		{
			formatID.setText(String.valueOf(OnTableDetectionCalibrationPayload.LATEST_FORMAT_ID));
			spnVersion.setSelection(0);
			dbhEnterThresh.setValue(OnTableDetectionCalibrationPayload.ENTER_THRESHOLD_DEFAULT_VALUE);
			dbhExitThreshBase.setValue(OnTableDetectionCalibrationPayload.EXIT_THRESHOLD_BASE_DEFAULT_VALUE);
			dbhExitThreshMax.setValue(OnTableDetectionCalibrationPayload.EXIT_THRESHOLD_MAX_DEFAULT_VALUE);
			dbhStepFactor.setValue(OnTableDetectionCalibrationPayload.STEP_FACTOR_DEFAULT_VALUE);
			spnEnterHysteresis.setSelection(OnTableDetectionCalibrationPayload.ENTER_HYSTERESIS_DEFAULT_VALUE);
			spnExitHysteresis.setSelection(OnTableDetectionCalibrationPayload.EXIT_HYSTERESIS_DEFAULT_VALUE);
		}
		else
		{
			formatID.setText(String.valueOf(_data.getFormatID()));
			spnVersion.setSelection(_data.getVersion());
			dbhEnterThresh.setValue(_data.getEnterThresh());
			dbhExitThreshBase.setValue(_data.getExitThreshBase());
			dbhExitThreshMax.setValue(_data.getExitThreshMax());
			dbhStepFactor.setValue(_data.getStepFactor());
			spnEnterHysteresis.setSelection(_data.getEnterHysteresis());
			spnExitHysteresis.setSelection(_data.getExitHysteresis());			
		}
		// The modify listeners are already attached, and Text.setText fires a modify event, so
		// filling can set the flag; clearing it here means only user edits trigger the close
		// warning.
		_modified = false;
	}
	
	
	/**
	 * Save all of the data from the window to the calibration.
	 */
	public void saveData()
	{
		// The values must satisfy enter <= exit base <= exit max, with equal values allowed. For
		// example, enter 5 and base 4 fails here; enter 5, base 6 and max 5.5 fails the next test.
		if(dbhExitThreshBase.getValue() < dbhEnterThresh.getValue())
		{
			MessageBox messageBox = new MessageBox(shlEditConfiguration,
					SWT.ICON_ERROR | SWT.ABORT);
			messageBox.setText("Invalid Threshold Values");
			messageBox.setMessage("The exit threshold base's value cannot be less than the enter threshold's value.");
			messageBox.open();
			// Returning leaves the window open with nothing saved and _modified unchanged.
			return;
		}
		else if(dbhExitThreshMax.getValue() < dbhExitThreshBase.getValue())
		{
			MessageBox messageBox = new MessageBox(shlEditConfiguration,
					SWT.ICON_ERROR | SWT.ABORT);
			messageBox.setText("Invalid Threshold Values");
			messageBox.setMessage("The exit threshold max's value cannot be less than the exit threshold base's value.");
			messageBox.open();
			return;
		}
		/*If no calibration was open we open a new calibration and add it to the sensor through the SensorModifier*/
		if(_data == null)
		{
			// A payload is created only after validation passes, so invalid input never registers
			// a calibration. The parent receives it before its fields are set, and
			// refreshCalibrationData runs only after all the setters below.
			_data = new OnTableDetectionCalibrationPayload();
			if(_parent != null)
				_parent.addNewCalibration(_sensor,_data);
		}
		
		/*Save the data from the window to the calibration*/
		_data.setFormatID(Integer.valueOf(formatID.getText()));	
		_data.setVersion(spnVersion.getSelection());
		_data.setEnterThresh(dbhEnterThresh.getValue());
		_data.setExitThreshBase(dbhExitThreshBase.getValue());
		_data.setExitThreshMax(dbhExitThreshMax.getValue());
		_data.setStepFactor(dbhStepFactor.getValue());
		// The hysteresis spinners are limited to 0 through Short.MAX_VALUE in createContents, so
		// their text fits the short that Short.valueOf parses.
		_data.setEnterHysteresis(Short.valueOf(spnEnterHysteresis.getText()));
		_data.setExitHysteresis(Short.valueOf(spnExitHysteresis.getText()));
		
		// Must be cleared before close, otherwise the close handler would warn about changes that
		// were just saved.
		_modified = false;
		// Started on its own through main, the window has no parent to tell.
		if(_parent != null)
		{
			_parent.setModified();
			_parent.refreshCalibrationData();
		}
		// close fires shellClosed; with _modified false it does not prompt, so the shell is
		// disposed and the loop in open ends.
		shlEditConfiguration.close();
	}
	
	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		// Application-modal, so other windows of the application get no input while this editor is
		// open.
		shlEditConfiguration = new Shell(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE);
		shlEditConfiguration.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				// Both the Cancel button and the title bar close button come here. Any answer
				// other than OK sets doit to false, which keeps the shell open with its edits.
				if(_modified)
				{
					MessageBox messageBox = new MessageBox(shlEditConfiguration,
						    SWT.OK |  SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText("Closing The Configuration Window");
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to continue?");
					if(messageBox.open() != SWT.OK)
					{
						e.doit = false;
						return;
					}
				}
			}
		});
		shlEditConfiguration.setImage(SWTResourceManager.getImage(AngleRegulatorConfiguration.class, "/resources/Intel.ico"));
		shlEditConfiguration.setText("On Table Detection Calibration");
		GuiUtils.setGridLayoutToComposite(shlEditConfiguration, 1);		
		
		{
			Group group = GuiUtils.addGroupToComposite("", shlEditConfiguration, SWT.NONE,SWT.FILL,SWT.TOP,true,false,1,1,2);
			{
				GuiUtils.addLabelToComposite("Calibration Format ID:", group, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				formatID = GuiUtils.addTextToComposite(group,SWT.BORDER,SWT.LEFT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Calibration Version:", group, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				// The version spinner is capped at CalibrationPayload.VERSION_MAX_VALUE.
				spnVersion = GuiUtils.addCustomSpinnerToComposite(CalibrationPayload.VERSION_MAX_VALUE, shlEditConfiguration,group,SWT.BORDER,SWT.LEFT,SWT.CENTER,true,false,1,1);
			}
		}
		{
			Group grpThreshold = GuiUtils.addGroupToComposite("Threshold Configuration", shlEditConfiguration, SWT.NONE,SWT.FILL,SWT.TOP,true,false,1,1,2);
			{
				GuiUtils.addLabelToComposite("Enther Threshold:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				// The enter threshold allows 0 to 100. The two exit thresholds below allow 0 to
				// 200 and the step factor allows 0 to 1.
				dbhEnterThresh = GuiUtils.addDoubleHolderToComposite(0, 100, DOUBLE_PRECISION, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Exit Threshold Base:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				dbhExitThreshBase = GuiUtils.addDoubleHolderToComposite(0, 200, DOUBLE_PRECISION, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Exit Threshold Max:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				dbhExitThreshMax = GuiUtils.addDoubleHolderToComposite(0, 200, DOUBLE_PRECISION, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Step Factor:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				dbhStepFactor =  GuiUtils.addDoubleHolderToComposite(0, 1, DOUBLE_PRECISION, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Enter Hysteresis:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				spnEnterHysteresis = GuiUtils.addCustomSpinnerToComposite(Short.MAX_VALUE, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Exit Hysteresis:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				spnExitHysteresis = GuiUtils.addCustomSpinnerToComposite(Short.MAX_VALUE, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			// A minimum of 0 together with a maximum of Short.MAX_VALUE keeps both hysteresis
			// values inside the short range used by saveData.
			spnEnterHysteresis.setMinimum(0);
			spnExitHysteresis.setMinimum(0);
		}
		{
			formatID.setEnabled(false);
			// Applied to the three threshold holders only, not to the step factor.
			dbhEnterThresh.setMinClosedInterval(false);
			dbhExitThreshBase.setMinClosedInterval(false);
			dbhExitThreshMax.setMinClosedInterval(false);
		}
		{
			Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlEditConfiguration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
			{		
				Button btnSave = GuiUtils.addButtonToComposite("Save and Close", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
				Button btnCancel = GuiUtils.addButtonToComposite( "Cancel", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
				
				// The format ID field is disabled, so this listener fires only from fillData's
				// setText, and fillData clears the flag afterwards.
				formatID.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						_modified = true;
					}
				});
				spnVersion.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						_modified = true;
					}
				});
				dbhEnterThresh.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						_modified = true;
					}
				});
				dbhExitThreshBase.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						_modified = true;
					}
				});
				dbhExitThreshMax.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						_modified = true;
					}
				});
				dbhStepFactor.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						_modified = true;
					}
				});
				spnEnterHysteresis.addModifyListener(e -> _modified = true);
				spnExitHysteresis.addModifyListener(e -> _modified = true);
				btnSave.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						saveData();
					}
				});
				// Closing goes through the shell listener, so unsaved edits still get the warning.
				btnCancel.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						shlEditConfiguration.close();
					}
				});				
			}
		}
		// The minimum width is one and a half button widths, truncated by the cast; for example, a
		// button width of 81 gives 121. The casts below require GuiUtils to have given each
		// control GridData layout data.
		int longSpinnerMinWidth = (int) (GuiUtils.getButtonWidth(shlEditConfiguration)*1.5);
		((GridData)spnVersion.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		
		((GridData)dbhEnterThresh.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)dbhExitThreshBase.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)dbhExitThreshMax.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)dbhStepFactor.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)spnEnterHysteresis.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)spnExitHysteresis.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		
		
		// Sizing runs after the minimum widths are set so the preferred size includes them; the
		// shell is then centred on the display.
		shlEditConfiguration.setSize(shlEditConfiguration.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlEditConfiguration.setLocation(GuiUtils.getMiddleLocation(shlEditConfiguration,display));
	}
}
