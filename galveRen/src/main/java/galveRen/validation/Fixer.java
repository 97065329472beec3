package galveRen.validation;

import galveRen.Sensor;
import galveRen.gui.calibration.CalibrationEditorOpener;
import galveRen.payloads.calibrations.CalibrationPayload;

/**
 * Fixes an issue of a sensor, usually by opening the window where the user enters what is
 * missing. A calibration window opened by the fixer adds its payload to the sensor directly.
 */
public abstract class Fixer implements CalibrationEditorOpener {

	protected Sensor _sensor;
	protected Issue _issue;

	public Fixer(Sensor sensor, Issue issue) {
		_sensor = sensor;
		_issue = issue;
	}

	public Fixer(Sensor sensor) {
		this(sensor, null);
	}

	public abstract void fix();

	public abstract String getFixDescription();

	@Override
	public void addNewCalibration(Sensor sensor, CalibrationPayload payload) {
		sensor.addPayload(payload);
	}

	@Override
	public void setModified() {
		// Nothing to mark: the fixed sensor is validated again instead.
	}

	@Override
	public void refreshCalibrationData() {
		_sensor.checkValidity();
	}
}
