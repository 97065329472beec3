package galveRen.gui.calibration;

import org.eclipse.swt.widgets.Group;

import galveRen.Sensor;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.GeneralCalibrationPayload;

import resources.CustomSpinner;

/**
 * This class is a Window that allows the user to edit the version of a general calibration.
 */
public class GeneralCalibrationEditor extends CalibrationEditorWindow<GeneralCalibrationPayload> {

	CustomSpinner spnVersion;

	/**
	 * @param data : the calibration to edit, or null to create a new one on save.
	 */
	public GeneralCalibrationEditor(CalibrationEditorOpener parent, GeneralCalibrationPayload data, Sensor sensor)
	{
		super(parent, data, sensor);
	}

	@Override
	protected void addFields(Group group)
	{
		spnVersion = addSpinner("Calibration Version:", CalibrationPayload.VERSION_MAX_VALUE, group);
	}

	@Override
	protected void fillFields(GeneralCalibrationPayload data)
	{
		spnVersion.setSelection(data.getVersion());
	}

	@Override
	protected void saveFields(GeneralCalibrationPayload data)
	{
		data.setVersion(spnVersion.getSelection());
	}

	@Override
	protected GeneralCalibrationPayload newPayload()
	{
		return new GeneralCalibrationPayload();
	}
}
