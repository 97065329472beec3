/*
 * Shared reader and writer for the accelerometer and gyrometer virtual calibrations, which differ
 * only in the XML element name each subclass returns. The reading constructor receives the format
 * id as a parameter instead of reading it, refuses any format above LATEST_FORMAT_ID, then reads
 * Version and the Noise, SensorInBase, LidAngle group. writeToPdt first lets the parent write its
 * part, then writes a DataLength placeholder. The FormatId, Version and the group follow inside
 * that length's counted span.
 */
package galveRen.payloads.calibrations;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.Sensor;
import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.validation.Validator;

/**
 * The body that the virtual calibrated accelerometer and gyrometer calibrations share, the
 * magnetometer's without its offsets: Version (1), then Noise (4), SensorInBase (1) and LidAngle
 * (2) in the element the subclass names.
 */
public abstract class AcclGyroVirtualCalibrationPayload extends AgmVirtualCalibrationPayload
{
	public static final int LATEST_FORMAT_ID = 1;
	/**
	 * Noise kept by a payload that is built without reading, such as one made by the no-arg
	 * constructor.
	 */
	private static final int NOISE_DEFAULT_VALUE = 5000;

	private int _formatID = LATEST_FORMAT_ID;
	private int _version = 0;
	/** Kept as read; only 1 counts as in the base. */
	private int _sensorInBase;
	private int _lidAngle;
	private int _noise = NOISE_DEFAULT_VALUE;

	protected AcclGyroVirtualCalibrationPayload()
	{
		super();
	}

	protected AcclGyroVirtualCalibrationPayload(AcclGyroVirtualCalibrationPayload other)
	{
		super(other);
		_formatID = other._formatID;
		_version = other._version;
		_sensorInBase = other._sensorInBase;
		_lidAngle = other._lidAngle;
		_noise = other._noise;
	}

	protected AcclGyroVirtualCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
		throws FeatureNotSupportedYetException
	{
		super(payloadXmlNode);
		_formatID = formatId;
		// With LATEST_FORMAT_ID at 1, a format id of 2 throws before this constructor reads any
		// field.
		if (_formatID > LATEST_FORMAT_ID)
		{
			throw new FeatureNotSupportedYetException(this);
		}
		_version = reader.readNewField("Version", 1, false, payloadXmlNode).value;
		// getElementName is called from inside a constructor. This works because both subclasses
		// return constants that need none of their own fields.
		Element calibrationElement = reader.readNewField(getElementName(), payloadXmlNode).xmlElement;
		_noise = reader.readNewField("Noise", 4, false, calibrationElement).value;
		_sensorInBase = reader.readNewField("SensorInBase", 1, false, calibrationElement).value;
		_lidAngle = reader.readNewField("LidAngle", 2, false, calibrationElement).value;
	}

	/**
	 * @return name of the XML element that holds the calibration fields
	 */
	protected abstract String getElementName();

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		super.writeToPdt(writer, parentElement);
		// The 2-byte DataLength starts as 0. The fields written while it is registered as a size
		// counter are the ones it counts.
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);
		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writer.writeNewField("Version", VERSION_FIELD_SIZE, _version, parentElement);
		Element calibrationElement = writer.writeNewField(getElementName(), parentElement).xmlElement;
		writer.writeNewField("Noise", 4, _noise, calibrationElement);
		writer.writeNewField("SensorInBase", 1, _sensorInBase, calibrationElement);
		writer.writeNewField("LidAngle", 2, _lidAngle, calibrationElement);
		writer.removeSizeCounter(payloadDataLength);
	}

	@Override
	public int getFormatID()
	{
		return _formatID;
	}

	@Override
	public void setFormatID(int id)
	{
		_formatID = id;
	}

	@Override
	public int getVersion()
	{
		return _version;
	}

	@Override
	public void setVersion(int version)
	{
		_version = version;
	}

	@Override
	public boolean getSensorInBase()
	{
		// Any stored value other than 1 reports false, for example 2 as read. The raw value is
		// still written back unchanged until the setter is called.
		return _sensorInBase == 1;
	}

	@Override
	public void setSensorInBase(boolean sensorInBase)
	{
		// Setting normalizes the value to 1 or 0, replacing any other raw value that was read.
		_sensorInBase = sensorInBase ? 1 : 0;
	}

	@Override
	public int getLidAngle()
	{
		return _lidAngle;
	}

	@Override
	public void setLidAngle(int lidAngle)
	{
		_lidAngle = lidAngle;
	}

	@Override
	public int getWhiteNoise()
	{
		return _noise;
	}

	@Override
	public void setWhiteNoise(int whiteNoise)
	{
		_noise = whiteNoise;
	}

	@Override
	public String getCalibrationDataString()
	{
		return "Relevant data";
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
	}
}
