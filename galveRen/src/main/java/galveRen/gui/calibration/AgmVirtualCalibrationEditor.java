package galveRen.gui.calibration;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;

import galveRen.Sensor;
import galveRen.payloads.calibrations.AgmVirtualCalibrationPayload;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.VirtualAcclCalibrationPayload;
import galveRen.payloads.calibrations.VirtualGyroCalibrationPayload;
import galveRen.payloads.calibrations.VirtualMagCalibrationPayload;

import resources.CustomSpinner;

/**
 * This class is a Window that allows the user to edit a calibration of a virtual calibrated
 * accelerometer, gyrometer or magnetometer: version, sensor in base, lid angle and white noise.
 */
public class AgmVirtualCalibrationEditor extends CalibrationEditorWindow<AgmVirtualCalibrationPayload> {

	private static final int LID_ANGLE_MAX = 360;

	/*The calibration kind a new calibration gets: 2, 3 or 4*/
	private int _kind;

	CustomSpinner spnVersion;
	Button btnSensorInBase;
	CustomSpinner spnLidAngle;
	CustomSpinner spnWhiteNoise;

	/**
	 * Edits an existing calibration.
	 */
	public AgmVirtualCalibrationEditor(CalibrationEditorOpener parent, AgmVirtualCalibrationPayload data, Sensor sensor)
	{
		super(parent, data, sensor);
	}

	/**
	 * Creates a new calibration of the given kind on save: 2 accelerometer, 3 gyrometer,
	 * 4 magnetometer.
	 */
	public AgmVirtualCalibrationEditor(CalibrationEditorOpener parent, int kind, Sensor sensor)
	{
		super(parent, null, sensor);
		_kind = kind;
	}

	@Override
	protected void addFields(Group group)
	{
		spnVersion = addSpinner("Calibration Version:", CalibrationPayload.VERSION_MAX_VALUE, group);
		btnSensorInBase = addCheckBox("Sensor In Base", group);
		spnLidAngle = addSpinner("Lid Angle:", LID_ANGLE_MAX, group);
		spnWhiteNoise = addSpinner("White Noise:", Integer.MAX_VALUE, group);
	}

	@Override
	protected void fillFields(AgmVirtualCalibrationPayload data)
	{
		spnVersion.setSelection(data.getVersion());
		btnSensorInBase.setSelection(data.getSensorInBase());
		spnLidAngle.setSelection(data.getLidAngle());
		spnWhiteNoise.setSelection(data.getWhiteNoise());
	}

	@Override
	protected void saveFields(AgmVirtualCalibrationPayload data)
	{
		data.setVersion(spnVersion.getSelection());
		data.setSensorInBase(btnSensorInBase.getSelection());
		data.setLidAngle(spnLidAngle.getSelection());
		data.setWhiteNoise(spnWhiteNoise.getSelection());
	}

	@Override
	protected AgmVirtualCalibrationPayload newPayload()
	{
		switch(_kind)
		{
			case VirtualAcclCalibrationPayload.CALIBRATION_TYPE:
				return new VirtualAcclCalibrationPayload();
			case VirtualGyroCalibrationPayload.CALIBRATION_TYPE:
				return new VirtualGyroCalibrationPayload();
			case VirtualMagCalibrationPayload.CALIBRATION_TYPE:
				return new VirtualMagCalibrationPayload();
			default:
				throw new IllegalArgumentException("No virtual calibration of kind " + _kind + ".");
		}
	}
}
