/*
 * Models a calibration whose body after FormatId is only a one-byte Version. Reading takes the
 * format id from the caller and then reads Version. writeToPdt writes the parent's part, a
 * DataLength placeholder, FormatId and Version, so nothing else falls inside the counted span.
 */
package galveRen.payloads.calibrations;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.Sensor;
import galveRen.validation.Validator;

/**
 * Calibration kind 0, whose fields no file names: its body is its Version byte.
 */
public class GeneralCalibrationPayload extends CalibrationPayload
{
	public static final int CALIBRATION_TYPE = 0;
	public static final int LATEST_FORMAT_ID = 0;
	public static final String CALIBRATION_FORMAT_STRING = "General Calibration";

	private int _formatID = LATEST_FORMAT_ID;
	private int _version = 0;

	public GeneralCalibrationPayload()
	{
		super();
	}

	public GeneralCalibrationPayload(GeneralCalibrationPayload other)
	{
		super(other);
		_formatID = other._formatID;
		_version = other._version;
	}

	public GeneralCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
	{
		super(payloadXmlNode);
		// No check against LATEST_FORMAT_ID is made here, so any format id is accepted and written
		// back as it was read.
		_formatID = formatId;
		_version = reader.readNewField("Version", 1, false, payloadXmlNode).value;
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int version)
	{
		_version = version;
	}

	@Override
	public GeneralCalibrationPayload clone()
	{
		return new GeneralCalibrationPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		super.writeToPdt(writer, parentElement);
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);
		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writer.writeNewField("Version", VERSION_FIELD_SIZE, _version, parentElement);
		writer.removeSizeCounter(payloadDataLength);
	}

	@Override
	public String getCalibrationFormatString()
	{
		return CALIBRATION_FORMAT_STRING;
	}

	@Override
	public String getCalibrationDataString()
	{
		// For example, version 3 is shown as Version 3.
		return "Version " + _version;
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
	}
}
