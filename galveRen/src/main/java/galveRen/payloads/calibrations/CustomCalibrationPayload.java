/*
 * Holds a calibration payload whose contents are not interpreted: its format id and every byte
 * after it, kept as an array. It also supplies the package-level readData and writeData helpers,
 * which the ambient light class reuses. Both helpers map byte i to a one-byte XML field named Data
 * followed by i. writeToPdt writes the parent's part, a DataLength placeholder, FormatId and then
 * the bytes.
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
 * A calibration of a kind this program does not know: the bytes after its FormatId, kept raw.
 */
public class CustomCalibrationPayload extends CalibrationPayload
{
	public static final String CALIBRATION_FORMAT_STRING = "Custom Calibration";

	private int _formatID;
	private byte[] _data;

	public CustomCalibrationPayload(CustomCalibrationPayload other)
	{
		super(other);
		_formatID = other._formatID;
		_data = other._data.clone();
	}

	/**
	 * dataLength counts the FormatId byte, so dataLength - 1 bytes follow it.
	 */
	public CustomCalibrationPayload(int formatId, int dataLength, BinReader reader, Node payloadXmlNode)
	{
		super(payloadXmlNode);
		_formatID = formatId;
		// For example, a dataLength of 5 gives 4 bytes, Data0 to Data3, and a dataLength of 1
		// gives an empty array.
		_data = readData(dataLength - 1, reader, payloadXmlNode);
	}

	public byte[] getData()
	{
		return _data;
	}

	public void setData(byte[] data)
	{
		_data = data;
	}

	@Override
	public CustomCalibrationPayload clone()
	{
		return new CustomCalibrationPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		super.writeToPdt(writer, parentElement);
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);
		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writeData(_data, writer, parentElement);
		writer.removeSizeCounter(payloadDataLength);
	}

	/**
	 * Reads length raw bytes, one Data field each.
	 */
	static byte[] readData(int length, BinReader reader, Node payloadXmlNode)
	{
		// A length of 0 gives an empty array and the loop never runs.
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
		{
			// The cast keeps only the low 8 bits, so a read value of 200 is stored as -56.
			data[i] = (byte) reader.readNewField("Data" + i, 1, false, payloadXmlNode).value;
		}
		return data;
	}

	static void writeData(byte[] data, BinWriter writer, Element parentElement)
	{
		for (int i = 0; i < data.length; i++)
		{
			// The byte is passed as the signed Java value, the reverse of the cast in readData.
			writer.writeNewField("Data" + i, 1, data[i], parentElement);
		}
	}

	@Override
	public String getCalibrationFormatString()
	{
		return CALIBRATION_FORMAT_STRING;
	}

	@Override
	public String getCalibrationDataString()
	{
		// Shows the raw bytes as uppercase hex, two digits per byte.
		return DatatypeConverter.printHexBinary(_data);
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
	}
}
