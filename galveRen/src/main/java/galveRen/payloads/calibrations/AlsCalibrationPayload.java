/*
 * Keeps an ambient light calibration as its version plus an opaque byte array, giving no meaning
 * to the bytes. The reading constructor takes the format id and the payload's data length from the
 * caller. It reads Version, then hands the remaining byte count to
 * CustomCalibrationPayload.readData. writeToPdt mirrors this through writeData, so both classes
 * use the same Data0, Data1, ... field naming.
 */
package galveRen.payloads.calibrations;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import javax.xml.bind.DatatypeConverter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.Sensor;
import galveRen.validation.Validator;

/**
 * Calibration kind 1, of the ambient light sensor: Version (1), then its data bytes, kept raw.
 */
public class AlsCalibrationPayload extends CalibrationPayload
{
	public static final int CALIBRATION_TYPE = 1;
	public static final int LATEST_FORMAT_ID = 0;
	public static final String CALIBRATION_FORMAT_STRING = "ALS Calibration";

	private int _formatID = LATEST_FORMAT_ID;
	private int _version = 0;
	/**
	 * Starts empty, so a payload that is not read from a file writes no data bytes.
	 */
	private byte[] _data = new byte[0];

	public AlsCalibrationPayload()
	{
		super();
	}

	public AlsCalibrationPayload(AlsCalibrationPayload other)
	{
		super(other);
		_formatID = other._formatID;
		_version = other._version;
		// The array is copied so that edits to one payload's bytes don't reach its clone.
		_data = other._data.clone();
	}

	/**
	 * dataLength counts the FormatId and Version bytes, so dataLength - 2 data bytes follow them.
	 */
	public AlsCalibrationPayload(int formatId, int dataLength, BinReader reader, Node payloadXmlNode)
	{
		super(payloadXmlNode);
		_formatID = formatId;
		_version = reader.readNewField("Version", 1, false, payloadXmlNode).value;
		// For example, a dataLength of 10 leaves 8 data bytes, Data0 to Data7. A dataLength below
		// 2 gives readData a negative size, and creating the array then throws
		// NegativeArraySizeException.
		_data = CustomCalibrationPayload.readData(dataLength - 2, reader, payloadXmlNode);
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int version)
	{
		_version = version;
	}

	public byte[] getData()
	{
		// Returns the live array, so changing it changes what writeToPdt writes.
		return _data;
	}

	public void setData(byte[] data)
	{
		// Stores the given array itself without copying it.
		_data = data;
	}

	@Override
	public AlsCalibrationPayload clone()
	{
		return new AlsCalibrationPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		super.writeToPdt(writer, parentElement);
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);
		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writer.writeNewField("Version", VERSION_FIELD_SIZE, _version, parentElement);
		CustomCalibrationPayload.writeData(_data, writer, parentElement);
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
		// Each byte becomes two uppercase hex digits; for example, bytes 0x0A and 0xFF give 0AFF.
		return DatatypeConverter.printHexBinary(_data);
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
	}
}
