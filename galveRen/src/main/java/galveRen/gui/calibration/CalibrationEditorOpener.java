package galveRen.gui.calibration;

import galveRen.Sensor;
import galveRen.payloads.calibrations.CalibrationPayload;

/**
 * What opens a calibration editor: it takes the new calibration an editor saves and hears of
 * changes.
 */
public interface CalibrationEditorOpener {

	void addNewCalibration(Sensor sensor, CalibrationPayload calibration);

	void setModified();

	void refreshCalibrationData();
}
