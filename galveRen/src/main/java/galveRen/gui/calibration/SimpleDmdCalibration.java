/*
 * Runs a modal window that edits a simple DMD calibration payload, whose format ID (0 or 1)
 * chooses which settings apply. open builds the widgets, loads them from the payload or from fixed
 * defaults, then runs the event loop until the shell is disposed. The format combo's listener
 * calls updateControlState, which enables either the slope, duration and median filter controls or
 * the noise threshold control. saveData writes the format and version and then only the fields of
 * the chosen format, notifies the parent and closes. A shared _modified flag, set by every input
 * and cleared by fillData and saveData, decides whether closing asks for confirmation.
 */
package galveRen.gui.calibration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.gui.GuiUtils;
import galveRen.gui.SensorModifier;
import galveRen.gui.configuration.AngleRegulatorConfiguration;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.SimpleDmdCalibrationPayload;

import resources.CustomSpinner;

/**
 * This class is a Window that allows the user to to edit a
 * calibration of type Simple DMD.
 */
public class SimpleDmdCalibration implements CalibrationEditor {

	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// Both arguments are null, so defaults are shown and a save builds a payload that is
			// never registered with any parent.
			SimpleDmdCalibration window = new SimpleDmdCalibration(null,null);
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Shell shlEditConfiguration;
	
	private Display display;
	
	/*This flag represents if changes were made to the window since it was open*/
	private boolean _modified = false;
	
	/*The SensorModifier that created this editor*/
	private CalibrationEditorOpener _parent = null;
	
	/*The sensor that we work on*/
	private Sensor _sensor = null;
	
	/*The calibration that we edit*/
	private SimpleDmdCalibrationPayload _data = null;
	
	/**
	 * Read-only, so its text is always one of the items that fillData adds.
	 */
	private Combo cmbFormatId;
	private CustomSpinner spnVersion;
	private CustomSpinner spnSlopeThresh;
	private CustomSpinner spnEnterDuration;
	private CustomSpinner spnNoiseThresh;
	private Button btnDisableMedianFilter;
	/**
	 * These group the controls for each format: grpThreshold holds the format 0 controls and
	 * grpNoiseThreshold holds the noise threshold.
	 */
	Group grpThreshold;
	Group grpNoiseThreshold;
	
	
	/**
	 * This constructor is used to create a new calibration from the "General tab".
	 * @param parent : SensorModifier that called the constructor of this object.
	 */

	public SimpleDmdCalibration (SensorModifier parent, Sensor sensor)
	{
		// _data stays null, so the first save creates a new payload and passes it to the parent's
		// addNewCalibration.
		_parent = parent;
		_sensor = sensor;
	}
	
	/**
	 * This constructor is used to create a edit for from the edit calibration dialog.
	 * @param parent : CalibrationEdit that called the constructor of this object.
	 * @param data : The calibration that we want to see in this window.
	 */	
	public SimpleDmdCalibration (CalibrationEditorOpener parent, SimpleDmdCalibrationPayload data, Sensor sensor)
	{
		// With a payload given, saves write into it and no new calibration is registered.
		_data = data;
		_sensor = sensor;
		_parent = parent;
	}
	/**
	 * Open the window.
	 */
	public void open() {
		// createContents must run before fillData, which adds the combo items and sets every
		// widget.
		display = Display.getDefault();
		createContents();
		fillData();
		shlEditConfiguration.open();
		shlEditConfiguration.layout();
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
		// Items are added here rather than in createContents, and only open calls fillData, so
		// each window gets them once. Index 0 is "0" and index 1 is "1", so select(getFormatID())
		// picks the matching item.
		cmbFormatId.add("0");
		cmbFormatId.add("1");
		
		if(_data ==null)
		{
			// New calibrations default to format 1 with slope 30, duration 5000, the median filter
			// left on (box unchecked) and noise threshold 3.
			cmbFormatId.select(1);
			spnVersion.setSelection(0);
			spnSlopeThresh.setSelection(30);
			spnEnterDuration.setSelection(5000);		
			btnDisableMedianFilter.setSelection(false);
			spnNoiseThresh.setSelection(3);
		}
		else
		{
			cmbFormatId.select(_data.getFormatID());	
			spnVersion.setSelection(_data.getVersion());
			spnSlopeThresh.setSelection(_data.get_slopeThreshold());
			spnEnterDuration.setSelection(_data.get_enterDuration());		
			btnDisableMedianFilter.setSelection(_data.is_disableMedianFilter());
			spnNoiseThresh.setSelection(_data.get_noiseThreshold());		
		}
		// Filling the widgets can fire the modify listeners that are already attached, so the flag
		// is cleared only after all values are set.
		_modified = false;
		// Called explicitly so the enabled controls match the loaded format whether or not
		// select() fired the combo's listener.
		updateControlState();
	}

	/**
	 * Format 0 uses the slope, duration and median filter settings; the other format uses the noise threshold.
	 */
	public void updateControlState()
	{
		// For example, with "1" selected, slope, duration and the checkbox are disabled but keep
		// their values, and only the noise threshold can be edited.
		if(Integer.valueOf(cmbFormatId.getText()) == 0)
		{
			spnSlopeThresh.setEnabled(true);
			spnEnterDuration.setEnabled(true);
			btnDisableMedianFilter.setEnabled(true);				
			spnNoiseThresh.setEnabled(false);
		}		
		else
		{
			spnSlopeThresh.setEnabled(false);
			spnEnterDuration.setEnabled(false);
			btnDisableMedianFilter.setEnabled(false);				
			spnNoiseThresh.setEnabled(true);					
		}
	}
	
	/**
	 * Save all of the data from the window to the calibration.
	 */
	public void saveData()
	{
		// Unlike the on-table editor, no values are cross-checked before saving.
		if(_data==null)
		{
			_data = new SimpleDmdCalibrationPayload();
			if(_parent != null)
				_parent.addNewCalibration(_sensor,_data);
		}
		_data.setFormatID(Integer.valueOf(cmbFormatId.getText()));		
		_data.setVersion(spnVersion.getSelection());
		// Uses the same test as updateControlState, so only the enabled controls are saved; the
		// fields of the other format are not written and keep whatever the payload already held.
		if(cmbFormatId.getText().compareTo("0") == 0)
		{
			// Values are parsed from each spinner's text with Integer.valueOf.
			_data.set_slopeThreshold(Integer.valueOf(spnSlopeThresh.getText()));
			_data.set_enterDuration(Integer.valueOf(spnEnterDuration.getText()));
			_data.set_disableMedianFilter(btnDisableMedianFilter.getSelection());		
		}
		else
		{
			_data.set_noiseThreshold(Integer.valueOf(spnNoiseThresh.getText()));
		}
		// Cleared before close so the close handler does not warn about changes that were just
		// saved.
		_modified = false;
		// Started on its own through main, the window has no parent to tell.
		if(_parent != null)
		{
			_parent.setModified();
			_parent.refreshCalibrationData();
		}
		// close fires shellClosed and then disposes the shell, which ends the loop in open.
		shlEditConfiguration.close();
	}
	
	@Override
	public String getCalibrationFormatName() {
		return "Simple DMD Calibration";
	}	
	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		// Application-modal, blocking input to the application's other windows while the editor is
		// open.
		shlEditConfiguration = new Shell(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE);
		shlEditConfiguration.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				if(_modified)
				{
					MessageBox messageBox = new MessageBox(shlEditConfiguration,
						    SWT.OK |  SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText("Closing The Configuration Window");
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to continue?");
					// Anything other than OK cancels the close and keeps the unsaved edits in the
					// window.
					if(messageBox.open() != SWT.OK)
					{
						e.doit = false;
						return;
					}
				}
			}
		});
		shlEditConfiguration.setImage(SWTResourceManager.getImage(AngleRegulatorConfiguration.class, "/resources/Intel.ico"));
		shlEditConfiguration.setText("Simple DMD Calibration");
		GuiUtils.setGridLayoutToComposite(shlEditConfiguration, 1);		
		
		{
			Group group = GuiUtils.addGroupToComposite("", shlEditConfiguration, SWT.NONE,SWT.FILL,SWT.TOP,true,false,1,1,2);
			{
				GuiUtils.addLabelToComposite("Calibration Format ID:", group, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				cmbFormatId = GuiUtils.addComboToComposite(group,SWT.READ_ONLY | SWT.DROP_DOWN,SWT.FILL,SWT.LEFT,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Calibration Version:", group, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				spnVersion = GuiUtils.addCustomSpinnerToComposite(CalibrationPayload.VERSION_MAX_VALUE, shlEditConfiguration,group,SWT.BORDER,SWT.LEFT,SWT.CENTER,true,false,1,1);
			}
		}
		{
			grpThreshold = GuiUtils.addGroupToComposite("", shlEditConfiguration, SWT.NONE,SWT.FILL,SWT.TOP,true,false,1,1,2);
			{
				GuiUtils.addLabelToComposite("Slope Threshold:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				// Slope threshold runs from 1 (the minimum set below) to 100, enter duration from
				// 0 to 0xFFFF (65535), and noise threshold from 1 to 50.
				spnSlopeThresh = GuiUtils.addCustomSpinnerToComposite(100, shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				GuiUtils.addLabelToComposite("Enter Duration:", grpThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				spnEnterDuration = GuiUtils.addCustomSpinnerToComposite(0xFFFF,shlEditConfiguration, grpThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
			{
				btnDisableMedianFilter = GuiUtils.addButtonToComposite("Disable Median Filter", "", grpThreshold, SWT.CHECK ,SWT.LEFT,SWT.CENTER,false,false,2,1);
			}
		}
		{
			grpNoiseThreshold = GuiUtils.addGroupToComposite("", shlEditConfiguration, SWT.NONE,SWT.FILL,SWT.TOP,true,false,1,1,2);
			{
				GuiUtils.addLabelToComposite("Noise Threshold:", grpNoiseThreshold, SWT.NONE,SWT.LEFT,SWT.CENTER,false,false,1,1);
				spnNoiseThresh = GuiUtils.addCustomSpinnerToComposite(50, shlEditConfiguration, grpNoiseThreshold, SWT.BORDER,SWT.RIGHT,SWT.CENTER,true,false,1,1);
			}
		}
		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlEditConfiguration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
		Button btnSave = GuiUtils.addButtonToComposite("Save and Close", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnCancel = GuiUtils.addButtonToComposite( "Cancel", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		{
			spnSlopeThresh.setMinimum(1);
			spnNoiseThresh.setMinimum(1);
		}
		{
			// Besides flagging a change, switching format immediately swaps which controls are
			// enabled.
			cmbFormatId.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent arg0) {
					_modified = true;
					updateControlState();
				}
			});
			spnVersion.addModifyListener(e -> _modified = true);
			spnSlopeThresh.addModifyListener(e -> _modified = true);
			spnEnterDuration.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent arg0) {
					_modified = true;
				}
			});
			// A check button reports changes through selection events rather than modify events,
			// so both callbacks set the flag.
			btnDisableMedianFilter.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					_modified = true;
				}
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
					_modified = true;
				}
			});			
			spnNoiseThresh.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent arg0) {
					_modified = true;
				}
			});			
			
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
		// One and a half button widths, truncated to an int; the casts require each control to
		// have GridData layout data from GuiUtils.
		int longSpinnerMinWidth = (int) (GuiUtils.getButtonWidth(shlEditConfiguration)*1.5);
		((GridData)spnVersion.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)spnSlopeThresh.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)spnEnterDuration.getLayoutData()).minimumWidth = longSpinnerMinWidth;
		((GridData)spnNoiseThresh.getLayoutData()).minimumWidth = longSpinnerMinWidth;

		// Sizing runs after the minimum widths are set so the computed size includes them; the
		// shell is then centred on the display.
		shlEditConfiguration.setSize(shlEditConfiguration.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlEditConfiguration.setLocation(GuiUtils.getMiddleLocation(shlEditConfiguration,display));
	}
}
