/*
 * Models the Simple DMD calibration, whose fields depend on the format. Format 0 uses the slope
 * threshold, enter duration and median filter flag; any other accepted format uses the noise
 * threshold. The reading constructor rejects formats above LATEST_FORMAT_ID, reads Version, then
 * fills only that format's fields. writeToPdt makes the same choice on _formatID. Fields of the
 * other format keep their defaults or set values but are never written.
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
 * Calibration kind 6, Simple DMD. After Version (1), format 0 holds SlopeThreshold (1),
 * EnterDuration (2) and DisableMedianFilter (1); format 1 holds NoiseThreshold (1).
 */
public class SimpleDmdCalibrationPayload extends CalibrationPayload
{
	public static final int CALIBRATION_TYPE = 6;
	public static final int LATEST_FORMAT_ID = 1;
	public static final String CALIBRATION_FORMAT_STRING = "Simple DMD Calibration";

	/**
	 * A new payload starts at format 1, so it writes only NoiseThreshold until setFormatID(0) is
	 * called.
	 */
	private int _formatID = LATEST_FORMAT_ID;
	private int _version = 0;
	/**
	 * These starting values remain in effect for whichever fields the chosen format does not read.
	 */
	private int _slopeThreshold = 30;
	private int _enterDuration = 5000;
	private boolean _disableMedianFilter = false;
	private int _noiseThreshold = 3;

	public SimpleDmdCalibrationPayload()
	{
		super();
	}

	public SimpleDmdCalibrationPayload(SimpleDmdCalibrationPayload other)
	{
		super(other);
		_formatID = other._formatID;
		_version = other._version;
		_slopeThreshold = other._slopeThreshold;
		_enterDuration = other._enterDuration;
		_disableMedianFilter = other._disableMedianFilter;
		_noiseThreshold = other._noiseThreshold;
	}

	public SimpleDmdCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
		throws FeatureNotSupportedYetException
	{
		super(payloadXmlNode);
		_formatID = formatId;
		// Ids above 1 throw before any field is read. Ids of 1 or below pass this check.
		if (_formatID > LATEST_FORMAT_ID)
		{
			throw new FeatureNotSupportedYetException(this);
		}
		_version = reader.readNewField("Version", 1, false, payloadXmlNode).value;
		Element calibrationElement = reader.readNewField("SimpleDmdCalibration", payloadXmlNode).xmlElement;
		// Only 0 selects the three-field layout; every other id that gets this far reads
		// NoiseThreshold.
		if (_formatID == 0)
		{
			_slopeThreshold = reader.readNewField("SlopeThreshold", 1, false, calibrationElement).value;
			_enterDuration = reader.readNewField("EnterDuration", 2, false, calibrationElement).value;
			// Only a stored 1 means true, so 0 and 2 both read as false, and both are written back
			// as 0.
			_disableMedianFilter = reader.readNewField("DisableMedianFilter", 1, false, calibrationElement).value == 1;
		}
		else
		{
			_noiseThreshold = reader.readNewField("NoiseThreshold", 1, false, calibrationElement).value;
		}
	}

	public int getFormatID()
	{
		return _formatID;
	}

	public void setFormatID(int id)
	{
		// Changing the format changes which fields writeToPdt writes, not the values those fields
		// hold.
		_formatID = id;
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int version)
	{
		_version = version;
	}

	public int get_slopeThreshold()
	{
		return _slopeThreshold;
	}

	public void set_slopeThreshold(int slopeThreshold)
	{
		_slopeThreshold = slopeThreshold;
	}

	public int get_enterDuration()
	{
		return _enterDuration;
	}

	public void set_enterDuration(int enterDuration)
	{
		_enterDuration = enterDuration;
	}

	public boolean is_disableMedianFilter()
	{
		return _disableMedianFilter;
	}

	public void set_disableMedianFilter(boolean disableMedianFilter)
	{
		_disableMedianFilter = disableMedianFilter;
	}

	public int get_noiseThreshold()
	{
		return _noiseThreshold;
	}

	public void set_noiseThreshold(int noiseThreshold)
	{
		_noiseThreshold = noiseThreshold;
	}

	@Override
	public SimpleDmdCalibrationPayload clone()
	{
		return new SimpleDmdCalibrationPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		super.writeToPdt(writer, parentElement);
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);
		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writer.writeNewField("Version", VERSION_FIELD_SIZE, _version, parentElement);
		Element calibrationElement = writer.writeNewField("SimpleDmdCalibration", parentElement).xmlElement;
		// This must choose the same branch as the reading constructor, so that a read payload
		// writes back the same layout.
		if (_formatID == 0)
		{
			writer.writeNewField("SlopeThreshold", 1, _slopeThreshold, calibrationElement);
			writer.writeNewField("EnterDuration", 2, _enterDuration, calibrationElement);
			// The flag goes back to the byte form the constructor reads: 1 for true and 0 for
			// false.
			writer.writeNewField("DisableMedianFilter", 1, _disableMedianFilter ? 1 : 0, calibrationElement);
		}
		else
		{
			writer.writeNewField("NoiseThreshold", 1, _noiseThreshold, calibrationElement);
		}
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
		return "Relevant data";
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
	}
}
