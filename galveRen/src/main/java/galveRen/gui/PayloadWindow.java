package galveRen.gui;

import org.eclipse.swt.SWT;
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
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.payloads.Payload;

import resources.CustomSpinner;

/**
 * The window the payload editors share: a modal shell with one two-column group of the editor's
 * fields, Save and Cancel, a prompt when closing with unsaved changes, and the save flow that makes
 * a new payload on the first save. A subclass says where a new payload goes and who hears of a
 * save, and adds, fills and saves only its own fields.
 */
public abstract class PayloadWindow<P extends Payload> {

	/*Public so that the tests in the editors' packages reach it*/
	public Shell shlEditConfiguration;

	/*This flag represents if changes were made to the window since it was filled*/
	private boolean _modified = false;

	/*The sensor that we work on*/
	private Sensor _sensor;

	/*The payload that we edit; null for a new one until it is saved*/
	private P _data;

	/*The title of the prompt shown when closing with unsaved changes*/
	private String _closingTitle;

	/**
	 * @param data : the payload to edit, or null to create a new one on save.
	 */
	protected PayloadWindow(P data, Sensor sensor, String closingTitle)
	{
		_data = data;
		_sensor = sensor;
		_closingTitle = closingTitle;
	}

	/**
	 * The title of the window.
	 */
	protected abstract String getTitle();

	/**
	 * Adds the editor's fields to the group, whose two columns hold a label and a value.
	 */
	protected abstract void addFields(Group group);

	/**
	 * Shows the payload in the fields.
	 */
	protected abstract void fillFields(P data);

	/**
	 * Writes the fields into the payload.
	 */
	protected abstract void saveFields(P data);

	/**
	 * Makes the payload a new one is saved into; its defaults are what a new window shows.
	 */
	protected abstract P newPayload();

	/**
	 * Adds the new payload made on the first save; called before the fields are saved into it.
	 */
	protected abstract void addNewPayload(Sensor sensor, P data);

	/**
	 * Tells of a save, just before the window closes.
	 */
	protected abstract void onSaved();

	/**
	 * The payload that we edit, or for a new one a new payload with its defaults.
	 */
	protected P getPayloadOrNew()
	{
		return _data != null ? _data : newPayload();
	}

	/**
	 * Open the window; returns after it closes.
	 */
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
	 * Fill the window from the payload, or from a new payload's defaults when there is none.
	 */
	public void fillData()
	{
		fillFields(getPayloadOrNew());
		// Cleared after filling the fields, whose modify listeners set it.
		_modified = false;
	}

	/**
	 * Save all of the data from the window to the payload, adding a new one on the first save, and
	 * close the window.
	 */
	public void saveData()
	{
		if(_data == null)
		{
			_data = newPayload();
			addNewPayload(_sensor, _data);
		}
		saveFields(_data);
		// Cleared before close() so the shellClosed listener does not prompt right after a save.
		_modified = false;
		onSaved();
		shlEditConfiguration.close();
	}

	/**
	 * Create contents of the window.
	 */
	public void createContents() {
		// APPLICATION_MODAL blocks input to the other windows of the application until this one
		// closes.
		shlEditConfiguration = new Shell(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE);
		shlEditConfiguration.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				if(_modified)
				{
					MessageBox messageBox = new MessageBox(shlEditConfiguration,
						    SWT.OK |  SWT.CANCEL | SWT.ICON_WARNING);
					messageBox.setText(_closingTitle);
					messageBox.setMessage("Some changes will be lost. Are you sure that you want to continue?");
					// Setting doit to false cancels the close and keeps the shell open.
					e.doit = messageBox.open() == SWT.OK;
				}
			}
		});
		shlEditConfiguration.setImage(SWTResourceManager.getImage(PayloadWindow.class, "/resources/Intel.ico"));
		shlEditConfiguration.setText(getTitle());
		GuiUtils.setGridLayoutToComposite(shlEditConfiguration, 1);

		Group group = GuiUtils.addGroupToComposite("", shlEditConfiguration, SWT.NONE, SWT.FILL, SWT.TOP, true, false, 1, 1, 2);
		addFields(group);

		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlEditConfiguration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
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
				shlEditConfiguration.close();
			}
		});

		// Sized after the fields exist, so the computed preferred size includes them.
		shlEditConfiguration.setSize(shlEditConfiguration.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlEditConfiguration.setLocation(GuiUtils.getMiddleLocation(shlEditConfiguration, shlEditConfiguration.getDisplay()));
	}

	/**
	 * Marks the window as modified; the fields' listeners call it.
	 */
	protected void markModified()
	{
		_modified = true;
	}

	/**
	 * Adds a label and a spinner of 0..max to the group; editing it marks the window modified.
	 */
	protected CustomSpinner addSpinner(String label, int max, Composite group)
	{
		GuiUtils.addLabelToComposite(label, group, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		CustomSpinner spinner = GuiUtils.addCustomSpinnerToComposite(max, shlEditConfiguration, group, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		spinner.addModifyListener(e -> markModified());
		setMinimumWidth(spinner, 1.5);
		return spinner;
	}

	/**
	 * Adds a check box across the group's two columns; toggling it marks the window modified.
	 */
	protected Button addCheckBox(String text, Composite group)
	{
		Button button = GuiUtils.addButtonToComposite(text, "", group, SWT.CHECK, SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				markModified();
			}
		});
		return button;
	}

	/**
	 * Sets the control's minimum width to the given number of button widths.
	 */
	protected void setMinimumWidth(Control control, double buttonWidths)
	{
		((GridData)control.getLayoutData()).minimumWidth = (int) (GuiUtils.getButtonWidth(shlEditConfiguration) * buttonWidths);
	}
}
