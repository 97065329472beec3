package galveRen.gui.calibration;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import galveRen.Sensor;
import galveRen.payloads.calibrations.AlsCalibrationPayload;
import galveRen.payloads.calibrations.CalibrationPayload;

import resources.CustomSpinner;

/**
 * This class is a Window that allows the user to edit an ALS calibration: its version and its
 * data bytes in hex.
 */
public class AlsCalibrationEditor extends CalibrationEditorWindow<AlsCalibrationPayload> {

	CustomSpinner spnVersion;
	Text txtData;

	/**
	 * @param data : the calibration to edit, or null to create a new one on save.
	 */
	public AlsCalibrationEditor(CalibrationEditorOpener parent, AlsCalibrationPayload data, Sensor sensor)
	{
		super(parent, data, sensor);
	}

	@Override
	protected void addFields(Group group)
	{
		spnVersion = addSpinner("Calibration Version:", CalibrationPayload.VERSION_MAX_VALUE, group);
		txtData = addHexText("Data (hex):", group);
	}

	@Override
	protected void fillFields(AlsCalibrationPayload data)
	{
		spnVersion.setSelection(data.getVersion());
		txtData.setText(DatatypeConverter.printHexBinary(data.getData()));
	}

	@Override
	protected boolean isInputValid()
	{
		return parseHex(txtData) != null;
	}

	@Override
	protected void saveFields(AlsCalibrationPayload data)
	{
		data.setVersion(spnVersion.getSelection());
		data.setData(parseHex(txtData));
	}

	@Override
	protected AlsCalibrationPayload newPayload()
	{
		return new AlsCalibrationPayload();
	}
}
