/*
 * Command-line arguments decide the flow. The constructor parses name=value pairs, loads a PdtFile
 * that DataStore also holds as its current file, and validates it. main then either prints and
 * saves, or runs the SWT window. In the window, each action that may change the file ends by
 * refilling the tables from that same PdtFile, and refresh validates first so the issue list
 * matches. Saving goes through PdtWriter, which takes the format version from DataStore.
 */
package galveRen;

import binTools.BinReader;
import binTools.BinWriter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import manager.utils.ManagerConstants;
import manager.utils.ManagerEnums;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

import galveRen.gui.DeviceProperties;
import galveRen.gui.FormFactor;
import galveRen.gui.GuiUtils;
import galveRen.gui.SensorModifier;
import galveRen.validation.Issue;

/**
 * The start of the PDT editor. Reads the input PDT (or starts a new one), validates its sensors,
 * then either prints the issues and writes the output (silent validation) or opens the main
 * window: the sensors, their issues, the platform ID policy, the form factor and Save.
 */
public class GalveRen {

	/**
	 * The one PdtFile this class reads and changes; it starts empty, so without an input path the
	 * editor works on a new file.
	 */
	private PdtFile _pdtFile = new PdtFile();
	private String _inputPath = null;
	private String _outputPath = null;
	/**
	 * Set by the silent argument; then no window is created.
	 */
	private boolean _silent = false;

	protected Shell shlGalveRen;
	private Display display;
	private Table _sensorsTable;
	private Table _issuesTable;
	private Button _btnPlatformId;

	public static void main(String[] args) throws Exception {
		GalveRen galveRen = new GalveRen(args);
		// Issues are printed either way, but nothing is written unless an output path was given.
		if (galveRen._silent) {
			galveRen.printIssues();
			if (galveRen._outputPath != null) {
				galveRen.save(galveRen._outputPath);
			}
		} else {
			galveRen.open();
		}
	}

	/**
	 * Takes the arguments, reads the input into a new current PDT file, gives each sensor its
	 * dependencies, applies the format version asked for (failing when the move has errors) and
	 * validates every sensor.
	 */
	public GalveRen(String[] args) throws Exception {
		Integer newFormatVersion = null;
		for (String arg : args) {
			// The split is at the first '=' only, so a value may itself contain '='; an argument
			// with no '=' gets a null value.
			String[] nameAndValue = arg.split("=", 2);
			String value = nameAndValue.length > 1 ? nameAndValue[1] : null;
			switch (nameAndValue[0]) {
			case ManagerConstants.argPdtInputPath:
				_inputPath = value;
				break;
			case ManagerConstants.argPdtOutputPath:
				_outputPath = value;
				break;
			case ManagerConstants.argPdtSetFormat:
				newFormatVersion = Integer.valueOf(value);
				break;
			case ManagerConstants.argPdtFdkRun:
				DataStore.getInstance().setRunType(DataStore.RunType.FDK_RUN_PROJECT);
				break;
			case ManagerConstants.argPdtExecutionEnv:
				DataStore.getInstance().setFdkExcutionEnv(ManagerEnums.ExecutionEnvironment.valueOf(value));
				break;
			case ManagerConstants.argPdtSilent:
				_silent = true;
				break;
			default:
				// Any unmatched name stops start-up before any file is read.
				throw new IllegalArgumentException("Unknown argument: " + arg);
			}
		}

		// This must happen before the format change below, since setPdtFormatVersion moves only
		// the sensors of DataStore's current file.
		DataStore.getInstance().setCurrentPdtFile(_pdtFile);
		if (_inputPath != null) {
			// PdtReader fills _pdtFile in place from the whole file's bytes.
			new PdtReader(new BinReader(Files.readAllBytes(Paths.get(_inputPath))), _pdtFile).parsePdtContent();
		}
		for (Sensor sensor : _pdtFile.getSensors()) {
			// If sensor_information.xml cannot be read, getInstance throws on each call, and the
			// catch leaves each sensor without dependencies.
			try {
				InformationStore.getInstance().setDependeciesInfoToSensor(sensor);
			} catch (Exception e) {
				// A sensor without dependency information is still edited and checked.
			}
		}
		if (newFormatVersion != null) {
			// Versions above LATEST_PDT_FORMAT_VERSION throw here, before anything changes; for
			// example, asking for 6 fails while 3 goes on.
			DataStore.getInstance().checkPDTFormatVersion(newFormatVersion);
			DataStore.FlowResults flowResults = new DataStore.FlowResults();
			DataStore.getInstance().setPdtFormatVersion(newFormatVersion, flowResults);
			// DataStore has already stored the new version by this point, so this exception is
			// what stops start-up after a failed move.
			if (flowResults.hasErrors) {
				throw new Exception("The PDT could not be moved to format " + newFormatVersion);
			}
		}
		// Runs last, so the issues take in the dependencies and the format version set above.
		validate();
	}

	private void validate() {
		for (Sensor sensor : _pdtFile.getSensors()) {
			// Each sensor keeps its own issue list, which printIssues and fillData read
			// afterwards.
			sensor.checkValidity();
		}
	}

	private void printIssues() {
		for (Sensor sensor : _pdtFile.getSensors()) {
			for (Issue issue : sensor.getIssues()) {
				// Prints one tab-separated line per issue (type, element, message), with sensors
				// in device order.
				System.out.println(issue._issueType + "\t" + issue.element + "\t" + issue.getMessage());
			}
		}
	}

	/**
	 * Writes the PDT to the path and its XML representation beside it, as path.xml.
	 */
	public void save(String path) throws Exception {
		BinWriter writer = new BinWriter();
		// The whole binary is built in memory before Files.write, so an encoding failure writes
		// nothing.
		new PdtWriter(writer, _pdtFile).writePdtContent();
		Files.write(Paths.get(path), writer.getBytes());
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// The XML goes beside the binary, with .xml appended to the whole name; for example,
		// out.bin gives out.bin.xml. It is written only after the binary write succeeded.
		transformer.transform(new DOMSource(writer.getDocument()), new StreamResult(new File(path + ".xml")));
	}

	/**
	 * Open the window.
	 */
	public void open() {
		display = Display.getDefault();
		// createContents must run first, because fillData fills the tables and the check box it
		// creates.
		createContents();
		fillData();
		shlGalveRen.open();
		shlGalveRen.layout();
		// Dispatches pending events and sleeps when there are none, until the shell is disposed.
		while (!shlGalveRen.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Fills the tables and the platform ID check box from the file.
	 */
	public void fillData() {
		// Both tables are cleared first, so each refresh rebuilds them instead of adding duplicate
		// rows.
		_sensorsTable.removeAll();
		for (Sensor sensor : _pdtFile.getSensors()) {
			TableItem item = new TableItem(_sensorsTable, SWT.NONE);
			item.setText(new String[] {sensor.toString(), sensor.getCalibrationStatus(), sensor.getUsedGPIOsStr(), sensor.getMissingReportersStr()});
			// The row keeps the Sensor itself, so the double-click handler can pass it to
			// SensorModifier.
			item.setData(sensor);
		}
		_issuesTable.removeAll();
		for (Sensor sensor : _pdtFile.getSensors()) {
			for (Issue issue : sensor.getIssues()) {
				TableItem item = new TableItem(_issuesTable, SWT.NONE);
				item.setText(new String[] {String.valueOf(issue._issueType), issue.element, issue.getMessage()});
				// Keeping the Issue lets the double-click and hover handlers reach its fixer.
				item.setData(issue);
			}
		}
		// When the file has no platform ID table, a fresh one is used only to show default values;
		// it joins the file only through setPlatformIdPolicy.
		PlatformIdTable platformIdTable = getPlatformIdTable() != null ? getPlatformIdTable() : new PlatformIdTable();
		_btnPlatformId.setSelection(platformIdTable.isEnablePlatformId());
		_btnPlatformId.setText("Platform ID policy (" + platformIdTable.getCurrentPlatformIdString() + ")");
	}

	private PlatformIdTable getPlatformIdTable() {
		for (BoardDescriptionTable table : _pdtFile.getBdtObjects()) {
			if (table instanceof PlatformIdTable) {
				return (PlatformIdTable) table;
			}
		}
		return null;
	}

	/**
	 * Sets the platform ID policy, adding a platform ID table when the file has none.
	 */
	public void setPlatformIdPolicy(boolean enabled) {
		PlatformIdTable platformIdTable = getPlatformIdTable();
		if (platformIdTable == null) {
			platformIdTable = new PlatformIdTable();
			// The new table is appended after the existing BDT tables, so it is written last in
			// the BDT entry.
			_pdtFile.addBdtObject(platformIdTable);
		}
		platformIdTable.setEnablePlatformId(enabled);
	}

	/**
	 * Validates again and refreshes the window after a window it opened has closed.
	 */
	private void refresh() {
		validate();
		fillData();
	}

	/**
	 * Saves to the output path, else the input path, else a path the user chooses.
	 */
	private void saveData() {
		// The output path wins, so the input file is overwritten only when no output path was
		// given.
		String path = _outputPath != null ? _outputPath : _inputPath;
		if (path == null) {
			FileDialog dialog = new FileDialog(shlGalveRen, SWT.SAVE);
			path = dialog.open();
			// A cancelled dialog returns null, and nothing is saved.
			if (path == null) {
				return;
			}
		}
		try {
			save(path);
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(shlGalveRen, SWT.ICON_ERROR | SWT.OK);
			messageBox.setText("Save failed");
			// String.valueOf turns a null exception message into the text null instead of failing.
			messageBox.setMessage(String.valueOf(e.getMessage()));
			messageBox.open();
		}
	}

	private static Table addTableToComposite(Composite composite, String[] columns) {
		Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The same small height for both tables, so that they share the window's height and each
		// scrolls, whatever the number of rows.
		gridData.heightHint = 100;
		table.setLayoutData(gridData);
		table.setHeaderVisible(true);
		for (String name : columns) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(name);
			// Sensor and Message columns get 420 pixels, and every other column gets 130.
			column.setWidth(name.equals("Sensor") || name.equals("Message") ? 420 : 130);
		}
		return table;
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shlGalveRen = new Shell();
		shlGalveRen.setImage(SWTResourceManager.getImage(DeviceProperties.class, "/resources/Intel.ico"));
		// The title adds the input path when one was given, for example "GalveRen - in.pdt".
		shlGalveRen.setText("GalveRen" + (_inputPath != null ? " - " + _inputPath : ""));
		GuiUtils.setGridLayoutToComposite(shlGalveRen, 1);

		GuiUtils.addLabelToComposite("Sensors (double-click a sensor to modify it):", shlGalveRen, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		_sensorsTable = addTableToComposite(shlGalveRen, new String[] {"Sensor", "Calibration", "GPIOs", "Missing reporters"});
		GuiUtils.addLabelToComposite("Issues (double-click an issue to fix it):", shlGalveRen, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		_issuesTable = addTableToComposite(shlGalveRen, new String[] {"Type", "Element", "Message"});
		_btnPlatformId = GuiUtils.addButtonToComposite("", "", shlGalveRen, SWT.CHECK, SWT.LEFT, SWT.CENTER, false, false, 1, 1);

		Composite compositeShellButton = GuiUtils.addCompositeToComposite(shlGalveRen, SWT.NONE, SWT.RIGHT, SWT.CENTER, false, false, 1, 1, 2);
		Button btnFormFactor = GuiUtils.addButtonToComposite("Form Factor...", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		Button btnSave = GuiUtils.addButtonToComposite("Save", "", compositeShellButton, SWT.NONE, SWT.RIGHT, SWT.CENTER, true, false, 1, 1);

		_sensorsTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				if (_sensorsTable.getSelectionCount() == 1) {
					new SensorModifier(null, shlGalveRen, (Sensor) _sensorsTable.getSelection()[0].getData(), true).open();
					refresh();
				}
			}
		});
		_issuesTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				if (_issuesTable.getSelectionCount() == 1) {
					Issue issue = (Issue) _issuesTable.getSelection()[0].getData();
					// An issue without a fixer ignores the double-click, and nothing is refreshed.
					if (issue.fixer != null) {
						issue.fixer.fix();
						refresh();
					}
				}
			}
		});
		_issuesTable.addListener(SWT.MouseHover, event -> {
			TableItem item = _issuesTable.getItem(new org.eclipse.swt.graphics.Point(event.x, event.y));
			Issue issue = item != null ? (Issue) item.getData() : null;
			// A null tip clears the tooltip over empty space or over an issue that has no fixer.
			_issuesTable.setToolTipText(issue != null && issue.fixer != null ? issue.fixer.getFixDescription() : null);
		});
		_btnPlatformId.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPlatformIdPolicy(_btnPlatformId.getSelection());
				// Only fillData runs here, not validate; it refreshes the check box text for the
				// new policy.
				fillData();
			}
		});
		btnFormFactor.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				new FormFactor().open();
				refresh();
			}
		});
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveData();
			}
		});

		shlGalveRen.setSize(900, 600);
		shlGalveRen.setLocation(GuiUtils.getMiddleLocation(shlGalveRen, display));
	}
}
