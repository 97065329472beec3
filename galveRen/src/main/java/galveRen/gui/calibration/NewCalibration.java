package galveRen.gui.calibration;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.Sensor;
import galveRen.gui.GuiUtils;
import galveRen.payloads.PayloadUtils;
import galveRen.payloads.calibrations.CalibrationPayload;

/**
 * This class is a Window that lets the user choose which kind of calibration to add to a sensor,
 * among those its type takes, and then opens the editor of that kind.
 */
public class NewCalibration {

	protected Shell shlNewCalibration;

	/*The list item selected when the window opens*/
	private int _selectedIndex;

	/*The window that gets the new calibration*/
	private CalibrationEditorOpener _opener;

	/*The sensor that we add a calibration to*/
	private Sensor _sensor;

	/*The editors of the kinds in the list, in its order*/
	private ArrayList<CalibrationEditor> _editors = new ArrayList<CalibrationEditor>();

	/*The editor chosen with OK; opened once this window has closed*/
	private CalibrationEditor _chosenEditor = null;

	List lstCalibrations;

	/**
	 * @param selectedIndex : the list item selected when the window opens.
	 * @param opener : gets the new calibration from the chosen editor.
	 */
	public NewCalibration(int selectedIndex, CalibrationEditorOpener opener, Sensor sensor)
	{
		_selectedIndex = selectedIndex;
		_opener = opener;
		_sensor = sensor;
	}

	/**
	 * Open the window; with OK, the chosen editor opens after it has closed.
	 */
	public void open() {
		Display display = Display.getDefault();
		createContents();
		fillData();
		if(_editors.isEmpty())
		{
			MessageBox messageBox = new MessageBox(shlNewCalibration, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText("New Calibration");
			messageBox.setMessage("This sensor does not support any calibration.");
			messageBox.open();
			shlNewCalibration.dispose();
			return;
		}
		// Sized once the list holds its items.
		shlNewCalibration.setSize(shlNewCalibration.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		shlNewCalibration.setLocation(GuiUtils.getMiddleLocation(shlNewCalibration, shlNewCalibration.getDisplay()));
		shlNewCalibration.open();
		shlNewCalibration.layout();
		// Blocks until the shell is disposed, so open returns only after the window has closed.
		while (!shlNewCalibration.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		if(_chosenEditor != null)
		{
			_chosenEditor.open();
		}
	}

	/**
	 * The editors of the calibration kinds the sensor's type takes that have one, in the order
	 * the calibration definitions list them.
	 */
	protected ArrayList<CalibrationEditor> getAvailableEditors()
	{
		ArrayList<CalibrationEditor> editors = new ArrayList<CalibrationEditor>();
		for(CalibrationPayload.PayloadFormatInfo info : CalibrationPayload.getCalibrationType(_sensor.getLuid(), -1, false))
		{
			if(info.dataType == CalibrationPayload.CALIBRATION_TYPE)
			{
				CalibrationEditor editor = PayloadUtils.getCalibrationEditor(info.format, _sensor, _opener);
				if(editor != null)
				{
					editors.add(editor);
				}
			}
		}
		return editors;
	}

	/**
	 * Lists the kinds the sensor takes by their names and selects the given item.
	 */
	public void fillData()
	{
		_editors = getAvailableEditors();
		for(CalibrationEditor editor : _editors)
		{
			lstCalibrations.add(editor.getCalibrationFormatName());
		}
		lstCalibrations.select(_selectedIndex);
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shlNewCalibration = new Shell(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE);
		shlNewCalibration.setImage(SWTResourceManager.getImage(NewCalibration.class, "/resources/Intel.ico"));
		shlNewCalibration.setText("New Calibration");
		GuiUtils.setGridLayoutToComposite(shlNewCalibration, 1);

		GuiUtils.addLabelToComposite("Calibration Type:", shlNewCalibration, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		lstCalibrations = new List(shlNewCalibration, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		lstCalibrations.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlNewCalibration, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
		Button btnOk = GuiUtils.addButtonToComposite("OK", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnCancel = GuiUtils.addButtonToComposite("Cancel", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = lstCalibrations.getSelectionIndex();
				if(index >= 0)
				{
					_chosenEditor = _editors.get(index);
					shlNewCalibration.close();
				}
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlNewCalibration.close();
			}
		});
	}
}
