package galveRen;

import java.util.ArrayList;

import manager.utils.ManagerEnums;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * The program's state: the current PDT file, its format version, how the program was started and
 * every sensor read.
 */
public class DataStore {

	public enum RunType {
		STANDALONE,
		FDK_RUN_PROJECT
	}

	/**
	 * Collects the outcome of a flow that goes on after a failure.
	 */
	public static class FlowResults {
		public boolean hasErrors;
	}

	/** The newest PDT format version this program reads and writes. */
	public static final int LATEST_PDT_FORMAT_VERSION = 5;

	private static DataStore _instance = new DataStore();

	private PdtFile _currentPdtFile = null;
	private int _pdtFormatVersion = LATEST_PDT_FORMAT_VERSION;
	private ArrayList<Sensor> _globalSensors = new ArrayList<Sensor>();
	private RunType _runType = RunType.STANDALONE;
	private ManagerEnums.ExecutionEnvironment _fdkExecutionEnv = null;

	public static DataStore getInstance() {
		return _instance;
	}

	public PdtFile getCurrentPdtFile() {
		return _currentPdtFile;
	}

	public void setCurrentPdtFile(PdtFile pdtFile) {
		_currentPdtFile = pdtFile;
	}

	public int getPdtFormatVersion() {
		return _pdtFormatVersion;
	}

	/**
	 * Stores the version. With a results object and a current file, every sensor of the file is
	 * moved from the old version to the new one; a sensor that fails is logged and the rest go on.
	 */
	public void setPdtFormatVersion(int version, FlowResults flowResults) {
		int oldVersion = _pdtFormatVersion;
		_pdtFormatVersion = version;
		if (flowResults == null || _currentPdtFile == null) {
			return;
		}
		for (Sensor sensor : _currentPdtFile.getSensors()) {
			try {
				sensor.onPdtFormatVersionUpdate(_currentPdtFile, oldVersion, version, flowResults);
			} catch (Exception e) {
				Logger.instance().log(Logger.LogLevel.ERROR, this, e.getMessage());
			}
		}
	}

	public void checkPDTFormatVersion(int version) throws FeatureNotSupportedYetException {
		if (version > LATEST_PDT_FORMAT_VERSION) {
			throw new FeatureNotSupportedYetException(this);
		}
	}

	public void addGlobalSensor(Sensor sensor) {
		_globalSensors.add(sensor);
	}

	public RunType getRunType() {
		return _runType;
	}

	public void setRunType(RunType runType) {
		_runType = runType;
	}

	public ManagerEnums.ExecutionEnvironment getFdkExcutionEnv() {
		return _fdkExecutionEnv;
	}

	public void setFdkExcutionEnv(ManagerEnums.ExecutionEnvironment fdkExecutionEnv) {
		_fdkExecutionEnv = fdkExecutionEnv;
	}
}
