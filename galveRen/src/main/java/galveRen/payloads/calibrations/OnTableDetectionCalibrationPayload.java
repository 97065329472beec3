/*
 * Holds a calibration of an enter threshold, a base and a maximum exit threshold, a step factor
 * and two hysteresis counts, and moves it between objects and the binary PDT stream, where each
 * field is also mirrored under an XML element. The reader constructor and writeToPdt use the same
 * field order and sizes, with the four doubles stored as integers scaled by 10000. Copying goes
 * through the copy constructor, which clone calls, and equals compares the doubles within EPSILON.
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

public class OnTableDetectionCalibrationPayload extends CalibrationPayload
{

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ON TABLE DETECTION CALIBRATION FIELDS
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private int _formatID;
	/**
	 * writeToPdt stores this in a field of VERSION_FIELD_SIZE bytes, whose largest value is
	 * VERSION_MAX_VALUE (255); _formatID uses FORMAT_ID_FIELD_SIZE the same way.
	 */
	private int _version;
	/**
	 * Kept unscaled here; the PDT field holds the value times 10000, so 1.5 is stored as 15000.
	 */
	private double _enterThresh;
	private double _exitThreshBase;
	private double _exitThreshMax;
	private double _stepFactor;
	/**
	 * Both counts come from 2-byte fields and are cast to short, so a stored 40000 comes back as
	 * -25536.
	 */
	private short _enterHysteresis;
	private short _exitHysteresis;

	public int getFormatID()
	{
		return _formatID;
	}

	public void setFormatID(int id)
	{
		_formatID = id;
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int _version)
	{
		this._version = _version;
	}

	public double getEnterThresh()
	{
		return _enterThresh;
	}

	public void setEnterThresh(double _enterThresh)
	{
		this._enterThresh = _enterThresh;
	}

	public double getExitThreshBase()
	{
		return _exitThreshBase;
	}

	public void setExitThreshBase(double _exitThreshBase)
	{
		this._exitThreshBase = _exitThreshBase;
	}

	public double getExitThreshMax()
	{
		return _exitThreshMax;
	}

	public void setExitThreshMax(double _exitThreshMax)
	{
		this._exitThreshMax = _exitThreshMax;
	}

	public double getStepFactor()
	{
		return _stepFactor;
	}

	public void setStepFactor(double _stepFactor)
	{
		this._stepFactor = _stepFactor;
	}

	public short getEnterHysteresis()
	{
		return _enterHysteresis;
	}

	public void setEnterHysteresis(short _enterHysteresis)
	{
		this._enterHysteresis = _enterHysteresis;
	}

	public short getExitHysteresis()
	{
		return _exitHysteresis;
	}

	public void setExitHysteresis(short _exitHysteresis)
	{
		this._exitHysteresis = _exitHysteresis;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// DEFAULT VALUES
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final int CALIBRATION_TYPE = 5;
	
	/**
	 * The only format the reader constructor accepts: a lower id throws
	 * UnsupportedOperationException and a higher one throws FeatureNotSupportedYetException.
	 */
	public static final int LATEST_FORMAT_ID = 1;
	
	/**
	 * Through the 10000 scale these defaults are written as 15000, 50000, 150000 and 20.
	 */
	public static final double ENTER_THRESHOLD_DEFAULT_VALUE = 1.5;	
	public static final double EXIT_THRESHOLD_BASE_DEFAULT_VALUE = 5.0;
	public static final double EXIT_THRESHOLD_MAX_DEFAULT_VALUE = 15.0;
	public static final double STEP_FACTOR_DEFAULT_VALUE = 0.002;
	public static final short ENTER_HYSTERESIS_DEFAULT_VALUE = 20;
	public static final short EXIT_HYSTERESIS_DEFAULT_VALUE = 0;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// CTORs
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public OnTableDetectionCalibrationPayload()
	{
		_enterThresh = ENTER_THRESHOLD_DEFAULT_VALUE;
		_exitThreshBase = EXIT_THRESHOLD_BASE_DEFAULT_VALUE;
		_exitThreshMax = EXIT_THRESHOLD_MAX_DEFAULT_VALUE;
		_stepFactor = STEP_FACTOR_DEFAULT_VALUE;
		_enterHysteresis = ENTER_HYSTERESIS_DEFAULT_VALUE;
		_exitHysteresis = EXIT_HYSTERESIS_DEFAULT_VALUE;

		// New objects take the latest format and version 0, so writeToPdt emits FormatId 1 and
		// Version 0 unless the setters change them.
		_formatID = LATEST_FORMAT_ID;
		_version = 0;
	}

	//Cloner
	public OnTableDetectionCalibrationPayload(OnTableDetectionCalibrationPayload other)
	{
		// The base copy constructor holds no state, so every field of this class is copied here; a
		// field added to the class must also be copied here or clone drops it.
		super(other);

		_formatID = other._formatID;
		_version = other._version;
		_enterThresh = other._enterThresh;
		_exitThreshBase = other._exitThreshBase;
		_exitThreshMax = other._exitThreshMax;
		_stepFactor = other._stepFactor;
		_enterHysteresis = other._enterHysteresis;
		_exitHysteresis = other._exitHysteresis;
	}
	
	//Reader
	public OnTableDetectionCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
		throws FeatureNotSupportedYetException
	{
		super(payloadXmlNode);
		
		// The format is checked before anything is read, so a rejected format throws without
		// consuming any field from the reader.
		_formatID = formatId;
		if(_formatID < LATEST_FORMAT_ID)
		{
			throw new UnsupportedOperationException("On Table Detection Calibration has an old, unsupported, format.");
		}
		else if(_formatID > LATEST_FORMAT_ID)
		{			
			throw new FeatureNotSupportedYetException(this);
		}		
		// Reading starts at Version because the format id arrives as a parameter; the order and
		// sizes below must stay the same as in writeToPdt or each later field is taken from the
		// wrong bytes.
		_version = reader.readNewField("Version", 1, false, payloadXmlNode).value;

		
		Element configuration = reader.readNewField("OnTableDetectionConfiguration", payloadXmlNode).xmlElement;
		// The raw int is divided as a double, e.g. 15000 / 10000.0 = 1.5. Such values can differ
		// slightly from the doubles they were written from, and equals compares them within EPSILON.
		_enterThresh = reader.readNewField("EnterThresh", 4, false, configuration).value / 10000.0;
		_exitThreshBase = reader.readNewField("ExitThreshBase", 4, false, configuration).value / 10000.0;
		_exitThreshMax = reader.readNewField("ExitThreshMax", 4, false, configuration).value / 10000.0;
		_stepFactor = reader.readNewField("StepFactor", 4, false, configuration).value / 10000.0;
		_enterHysteresis = (short)reader.readNewField("EnterHysteresis", 2, false, configuration).value;
		_exitHysteresis = (short)reader.readNewField("ExitHysteresis", 2, false, configuration).value;
	}
	

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// METHODS
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public OnTableDetectionCalibrationPayload clone()
	{
		return new OnTableDetectionCalibrationPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		// The base call writes InfoId and Reserved, so both sit ahead of DataLength.
		super.writeToPdt(writer, parentElement);

		// DataLength is written as 0 and handed to addSizeCounter; the fields written before
		// removeSizeCounter are FormatId and Version (1 byte each), four 4-byte thresholds and two
		// 2-byte hysteresis counts, 22 bytes in all.
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);

		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writer.writeNewField("Version", VERSION_FIELD_SIZE, _version, parentElement);
		
		Element configuration = writer.writeNewField("OnTableDetectionConfiguration", parentElement).xmlElement;
		// Rounded to the nearest unit, so a value read back is written as the same raw number and
		// 0.57 becomes 5700; precision finer than 0.0001 is lost.
		writer.writeNewField("EnterThresh", 4, Math.round(_enterThresh * 10000), configuration);
		writer.writeNewField("ExitThreshBase", 4, Math.round(_exitThreshBase * 10000), configuration);
		writer.writeNewField("ExitThreshMax", 4, Math.round(_exitThreshMax * 10000), configuration);
		writer.writeNewField("StepFactor", 4, Math.round(_stepFactor * 10000), configuration);
		writer.writeNewField("EnterHysteresis", 2, _enterHysteresis, configuration);
		writer.writeNewField("ExitHysteresis", 2, _exitHysteresis, configuration);
		
		// Called only after ExitHysteresis, so every field of this payload is written while the
		// counter is registered.
		writer.removeSizeCounter(payloadDataLength);
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof OnTableDetectionCalibrationPayload))
			return false;
		
		OnTableDetectionCalibrationPayload other = (OnTableDetectionCalibrationPayload)obj;
		
		// EPSILON (0.000001) lies far below the 0.0001 step of the stored values, so a difference
		// of 0.0000005 counts as equal while 0.0001 does not; format, version and both hysteresis
		// counts must match exactly.
		return _formatID == other._formatID
			&& _version == other._version
			&& (Math.abs(_enterThresh - other._enterThresh) < EPSILON)
			&& (Math.abs(_exitThreshBase - other._exitThreshBase) < EPSILON)
			&& (Math.abs(_exitThreshMax - other._exitThreshMax) < EPSILON)
			&& (Math.abs(_stepFactor - other._stepFactor) < EPSILON)
			&& _enterHysteresis == other._enterHysteresis
			&& _exitHysteresis == other._exitHysteresis;
	}
	
	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
		//TODO:Add validator for on table calibration
	}

	/**
	 * @return short type name of the calibration, displayed under the operation mode entry in the registry
	 */
	@Override
	public String getCalibrationFormatString()
	{
		return CALIBRATION_FORMAT_STRING;
	}

	/**
	 * @return string representation of calibration data, displayed under the operation mode entry in the registry
	 */
	@Override
	public String getCalibrationDataString()
	{		
		//TODO:Upate to I don't known what's important
		return CALIBRATION_DATA_STRING;
	}
		
	public static final String CALIBRATION_FORMAT_STRING = "On Table Detection Calibration";
	/**
	 * Returned by getCalibrationDataString for every instance, whatever the field values are.
	 */
	private static final String CALIBRATION_DATA_STRING = "Relevant data";	
	
	private static final double EPSILON = 0.000001;
	
	@Override
	public int hashCode()
	{
		// The thresholds match within EPSILON in equals, so they stay out of the hash.
		return java.util.Objects.hash(_formatID, _version, _enterHysteresis, _exitHysteresis);
	}
}
