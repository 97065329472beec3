package galveRen.gui.calibration;

/**
 * A window that edits one kind of calibration.
 */
public interface CalibrationEditor {

	/**
	 * Opens the window and returns when it is closed.
	 */
	void open();

	String getCalibrationFormatName();
}
