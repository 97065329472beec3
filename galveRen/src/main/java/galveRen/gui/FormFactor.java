/*
 * Shows a modal SWT dialog for editing the form factor type and optional hinge configuration of
 * the current PDT file held by DataStore. open builds the widgets with createContents (which fills
 * the combos through init), loads any stored table with fillData, then runs the event loop until
 * the shell is disposed. Listeners mark the shared _properties flag as modified, and the shell
 * close listener asks before discarding such changes. OK calls saveData, which writes the table,
 * attaches a newly created one to the PDT file, clears the flag and closes. While the default
 * check box is selected, the advanced inputs are disabled, show the defaults for the chosen type,
 * and are saved as a null advanced configuration.
 */
package galveRen.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.DataStore;
import galveRen.FormFactorTable;
import galveRen.PdtFile;

import resources.CustomSpinner;

public class FormFactor {

	protected Shell shlFormFactor;
	private Display display;
	/**
	 * Holds the unsaved-changes flag that the close listener reads; changes need no extra reaction
	 * here, so onModification is empty.
	 */
	GuiUtils.WindowProperties _properties = new GuiUtils.WindowProperties(){
		@Override
		protected void onModification() {
		}
	};

	private Combo cmbType;

	private CustomSpinner maxHingeAngle;
	private Combo cmbHingeLocation;
	private Combo cmbScreenLocation;
	private Label lblMaxHingeAngle;
	private Label lblHingeLocation;
	private Label lblScreenLocation;
	private Button btnDefaultAdvancesConfig;

	private TabFolder tabFolder;
	private TabItem tbtmGeneral;
	private TabItem tbtmAdvanced;
	private Composite compositeGeneral;
	private Composite compositeAdvanced;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// Standalone launch; with no current PDT file, fillData prints an error and the dialog
			// opens with only the init values.
			FormFactor window = new FormFactor();
			window.open();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the window.
	 */
	public void open() {
		display = Display.getDefault();
		// Must come before fillData, which writes into the widgets created here.
		createContents();
		fillData();
		shlFormFactor.open();
		shlFormFactor.layout();
		// Blocks the caller until the shell is disposed, dispatching events meanwhile.
		while (!shlFormFactor.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Initialize the combo boxes' values by their respective enums
	 */
	public void init(){
		cmbType.removeAll();
		for (FormFactorTable.FormFactorType type : FormFactorTable.FormFactorType.values())
			cmbType.add(type.getFriendlyName());

		cmbHingeLocation.removeAll();
		for (FormFactorTable.HingeLocation connection: FormFactorTable.HingeLocation.values())
			cmbHingeLocation.add(connection.getFriendlyName());
		// The location combos start on their first item so they hold valid text before any
		// defaults are applied.
		cmbHingeLocation.select(0);
		
		cmbScreenLocation.removeAll();
		for (FormFactorTable.ScreenLocation direction: FormFactorTable.ScreenLocation.values())
			cmbScreenLocation.add(direction.getFriendlyName());
		cmbScreenLocation.select(0);
		
		// Tries to apply type defaults; any exception in that lookup is swallowed, leaving the
		// location selections made above.
		setDefaultAdvancedConfigValues();
	}

	/**
	 * Fill data to the form.
	 */
	public void fillData(){
		
		if(DataStore.getInstance().getCurrentPdtFile()==null){
			System.err.println("null PDT file");
			return;
		}
			
		FormFactorTable formFactorTable = DataStore.getInstance().getCurrentPdtFile().getFormFactorTable();
		if(formFactorTable == null){
			return;
		}

		// The stored type is shown first because the default advanced values below are looked up
		// from the combo's text.
		cmbType.setText(formFactorTable.getFormFactorType().getFriendlyName());
		GuiUtils.chooseComboItemByValue(cmbType);
		
		FormFactorTable.AdvancedConfiguration advancedConfig = formFactorTable.getAdvancedConfiguration();
		// A null advanced configuration means "use defaults", matching what saveData stores when
		// the check box is selected; the box stays checked from createContents.
		if(advancedConfig == null){
			setDefaultAdvancedConfigValues();
		}
		else{
			btnDefaultAdvancesConfig.setSelection(false);
			maxHingeAngle.setSelection(advancedConfig.maxHingeAngle);
			cmbHingeLocation.setText(advancedConfig.hingeLocation.getFriendlyName());
			cmbScreenLocation.setText(advancedConfig.screenLocation.getFriendlyName());
		}
		
		// Re-enables the advanced inputs when stored values unchecked the default box.
		refreshEnablement();
		// The setText calls above can fire the modify listeners, so the flag is reset last to
		// avoid a false prompt on close.
		_properties.setModified(false);
	}
	
	/**
	 * Enable or disable Advanced configuration inputs according to the default advanced configuration check box.
	 */
	public void refreshEnablement() 
	{
		boolean manualAdvancedConfig = false;  //not default
		// If the check box is missing or disposed, every advanced input ends up disabled.
		if(btnDefaultAdvancesConfig != null && !btnDefaultAdvancesConfig.isDisposed())
		{
			manualAdvancedConfig = !btnDefaultAdvancesConfig.getSelection();
		}
		lblMaxHingeAngle.setEnabled(manualAdvancedConfig);
		lblHingeLocation.setEnabled(manualAdvancedConfig);
		lblScreenLocation.setEnabled(manualAdvancedConfig);
		
		maxHingeAngle.setEnabled(manualAdvancedConfig);
		cmbHingeLocation.setEnabled(manualAdvancedConfig);
		cmbScreenLocation.setEnabled(manualAdvancedConfig);
	}
	
	/**
	 * Set the default values of advanced config inputs according to the current Form Factor type
	 */
	public void setDefaultAdvancedConfigValues()
	{
		try {
			// Any failure, such as the type text not resolving to a FormFactorType, is swallowed
			// and leaves the inputs unchanged.
			FormFactorTable.AdvancedConfiguration config = FormFactorTable.getDefaultAdvancedConfigOfType(FormFactorTable.FormFactorType.getFormFactor(cmbType.getText()));
			if(config != null){
				maxHingeAngle.setSelection(config.maxHingeAngle);
				cmbHingeLocation.setText(config.hingeLocation.getFriendlyName());
				cmbScreenLocation.setText(config.screenLocation.getFriendlyName());
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Save the form data into the form factor table
	 */
	public void saveData(){
		// With no current PDT file, as in the preview, the values are taken but stored nowhere.
		PdtFile pdtFile = DataStore.getInstance().getCurrentPdtFile();
		// A missing PDT file or a missing table both lead to a fresh table, but only the second
		// case attaches it below.
		FormFactorTable formFactor = pdtFile == null ? null : pdtFile.getFormFactorTable();
		boolean newFormFactor = false;
		if(formFactor==null){
			formFactor = new FormFactorTable();
			newFormFactor = true;
		}

		try {
			formFactor.setFormFactorType(FormFactorTable.FormFactorType.getFormFactor(cmbType.getText()));
			// The check box decides between null (defaults) and an explicit configuration built
			// from the three advanced inputs.
			formFactor.setAdvancedConfiguration(btnDefaultAdvancesConfig.getSelection() ? null :
					new FormFactorTable.AdvancedConfiguration(maxHingeAngle.getSelection(), FormFactorTable.HingeLocation.getHingeConnection(cmbHingeLocation.getText()),
							FormFactorTable.ScreenLocation.getClosingDirection(cmbScreenLocation.getText())));
		} catch (Exception e) {
			e.printStackTrace();
			// On a failure the dialog stays open and still counts as modified, so the user can
			// correct the input.
			return;
		}
		
		if(newFormFactor && pdtFile != null){
			// Only a table created here needs adding; an existing one was edited in place.
			pdtFile.addBdtObject(formFactor);
		}

		// Cleared before close so the close listener does not ask to discard changes that were
		// just saved.
		_properties.setModified(false);
		shlFormFactor.close();
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {

		String maxHingeAngleToolTip = "If the device has no hinges, enter \u20180\u2019."; 
		String hingeLocationToolTip = "The location of the hinge relative to the primary screen.";
		String screenLocationTooltip = "The location of the screen when the hinge is fully closed.";

		// APPLICATION_MODAL blocks input to the application's other windows while this one is
		// open.
		shlFormFactor = new Shell(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
		shlFormFactor.setImage(SWTResourceManager.getImage(DeviceProperties.class, "/resources/Intel.ico"));
		shlFormFactor.setText("Form Factor");
		GuiUtils.setGridLayoutToComposite(shlFormFactor, 1);
		shlFormFactor.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent event) {
				// Both the Cancel button and the title-bar close come through here; choosing
				// anything but OK sets doit to false and keeps the window open.
				if(_properties.isModified()){								
					MessageBox messageBox = new MessageBox(shlFormFactor, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText("Closing without saving");
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to close the window without saving?");
					if(messageBox.open() != SWT.OK)
						event.doit = false;
				}
			}
		});

		tabFolder = new TabFolder(shlFormFactor, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		GuiUtils.setGridLayoutToComposite(tabFolder, 1);
		
		tbtmGeneral = new TabItem(tabFolder, SWT.NONE);
		tbtmGeneral.setText("General");
		
		tbtmAdvanced = new TabItem(tabFolder, SWT.NONE);
		tbtmAdvanced.setText("Advanced");
		
		compositeGeneral = GuiUtils.addCompositeToComposite(tabFolder, SWT.NONE, SWT.FILL, SWT.TOP, true, true, 1, 1, 2);
		tbtmGeneral.setControl(compositeGeneral);
		
		compositeAdvanced = GuiUtils.addCompositeToComposite(tabFolder, SWT.NONE, SWT.FILL, SWT.TOP, true, true, 1, 1, 2);
		tbtmAdvanced.setControl(compositeAdvanced);

		/** General Tab **/
		GuiUtils.addLabelToComposite("Enter the form factor of the target platform:", compositeGeneral, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 2, 1);

		GuiUtils.addLabelToComposite("Form factor type:", compositeGeneral, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		cmbType = GuiUtils.addComboToComposite(compositeGeneral, SWT.READ_ONLY, SWT.FILL, SWT.FILL, true, false, 1, 1);
		
		/** Advanced Tab **/
		btnDefaultAdvancesConfig = GuiUtils.addButtonToComposite("Use Default Configurations", "", compositeAdvanced, SWT.CHECK, SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		
		lblMaxHingeAngle = GuiUtils.addLabelToComposite("Maximum Hinge Angle (degrees):", compositeAdvanced, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		maxHingeAngle = GuiUtils.addCustomSpinnerToComposite(FormFactorTable.AdvancedConfiguration.MAX_HINGE_ANGLE_MAX_VALUE,shlFormFactor, compositeAdvanced, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		
		lblHingeLocation = GuiUtils.addLabelToComposite("Hinge Location:", compositeAdvanced, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		cmbHingeLocation = GuiUtils.addComboToComposite(compositeAdvanced, SWT.READ_ONLY, SWT.FILL, SWT.FILL, true, false, 1, 1);
		
		lblScreenLocation = GuiUtils.addLabelToComposite("Screen Location:", compositeAdvanced, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		cmbScreenLocation = GuiUtils.addComboToComposite(compositeAdvanced, SWT.READ_ONLY, SWT.FILL, SWT.FILL, true, false, 1, 1);
		
		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlFormFactor, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);  //the buttons composite

		Button btnOk = GuiUtils.addButtonToComposite("OK", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnCancel = GuiUtils.addButtonToComposite("Cancel", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		
		cmbType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				_properties.setModified(true);
				// While defaults are in use, changing the type reloads the advanced inputs with
				// that type's defaults.
				if(btnDefaultAdvancesConfig != null && !btnDefaultAdvancesConfig.isDisposed() && btnDefaultAdvancesConfig.getSelection())
				{
					setDefaultAdvancedConfigValues();
				}
			}
		});
		
		btnDefaultAdvancesConfig.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				_properties.setModified(true);
				refreshEnablement();
				// Unchecking keeps the values currently shown, so editing starts from the last
				// defaults.
				if(btnDefaultAdvancesConfig.getSelection())
				{
					setDefaultAdvancedConfigValues();

				}
			}		
		});

		// Direct edits to any advanced input count as unsaved changes.
		maxHingeAngle.addModifyListener(e -> _properties.setModified(true));
		cmbHingeLocation.addModifyListener(e -> _properties.setModified(true));
		cmbScreenLocation.addModifyListener(e -> _properties.setModified(true));

		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				saveData();
			}
		});

		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				shlFormFactor.close();
			}
		});

		//set defaults
		btnDefaultAdvancesConfig.setSelection(true);
		
		// init tool tips
		lblMaxHingeAngle.setToolTipText(maxHingeAngleToolTip);
		maxHingeAngle.setToolTipText(maxHingeAngleToolTip);
		lblHingeLocation.setToolTipText(hingeLocationToolTip);
		cmbHingeLocation.setToolTipText(hingeLocationToolTip);
		lblScreenLocation.setToolTipText(screenLocationTooltip);
		cmbScreenLocation.setToolTipText(screenLocationTooltip);
		
		// minimum sizes of the tab composites and the buttons
		int compositeMinHeight = 4 * GuiUtils.getPixelSizeHeight(shlFormFactor);
		// Cancel's width serves as the shared minimum so that OK and Cancel line up.
		int shortButtonMinWidth = GuiUtils.getButtonWidth(btnCancel);
		
		( (GridData)compositeGeneral.getLayoutData() ).heightHint = compositeMinHeight;
		( (GridData)compositeAdvanced.getLayoutData() ).heightHint = compositeMinHeight;
		( (GridData)btnOk.getLayoutData() ).minimumWidth = shortButtonMinWidth;
		( (GridData)btnCancel.getLayoutData() ).minimumWidth = shortButtonMinWidth;

		// Sized after the height and width hints are set so computeSize includes them.
		shlFormFactor.setSize(shlFormFactor.computeSize(SWT.DEFAULT, SWT.DEFAULT)); 
		shlFormFactor.setLocation(GuiUtils.getMiddleLocation(shlFormFactor, display));
		
		// init data
		init();
		// The check box was just selected, so this disables the advanced inputs at start.
		refreshEnablement();
		// Filling the combos and applying defaults in init can fire modify listeners, so the flag
		// is reset.
		_properties.setModified(false);
	}
}
