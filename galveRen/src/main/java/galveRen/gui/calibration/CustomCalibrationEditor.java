package galveRen.gui.calibration;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import galveRen.Sensor;
import galveRen.payloads.calibrations.CustomCalibrationPayload;

/**
 * This class is a Window that allows the user to edit the data bytes, in hex, of an existing
 * calibration of a kind this program does not know.
 */
public class CustomCalibrationEditor extends CalibrationEditorWindow<CustomCalibrationPayload> {

	Text txtData;

	/**
	 * @param data : the calibration to edit; custom calibrations are never created here.
	 */
	public CustomCalibrationEditor(CalibrationEditorOpener parent, CustomCalibrationPayload data, Sensor sensor)
	{
		super(parent, data, sensor);
	}

	@Override
	protected void addFields(Group group)
	{
		txtData = addHexText("Data (hex):", group);
	}

	@Override
	protected void fillFields(CustomCalibrationPayload data)
	{
		txtData.setText(DatatypeConverter.printHexBinary(data.getData()));
	}

	@Override
	protected boolean isInputValid()
	{
		return parseHex(txtData) != null;
	}

	@Override
	protected void saveFields(CustomCalibrationPayload data)
	{
		data.setData(parseHex(txtData));
	}

	/**
	 * A custom calibration has no defaults to start from, so it is only edited.
	 */
	@Override
	protected CustomCalibrationPayload newPayload()
	{
		throw new UnsupportedOperationException("A custom calibration can only be edited.");
	}
}
