/*
 * Holds a calibration made of a noise value, a sensor-in-base flag and a lid angle, and moves it
 * between objects and the binary PDT stream, with each field mirrored under an XML element. The
 * reader constructor first checks the PDT format version held by DataStore, then the format id,
 * and then reads the fields in the order writeToPdt writes them. A block of offset fields is
 * stepped over on reading and written as zero defaults. equals and hashCode both use the same five
 * fields of this class.
 */
package galveRen.payloads.calibrations;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.DataStore;
import galveRen.Sensor;
import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.validation.Validator;

public class VirtualMagCalibrationPayload extends AgmVirtualCalibrationPayload
{
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// "Calibrated Magnetometer" CALIBRATION FIELDS
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private int _formatID;
	private int _version;
	/**
	 * Kept as an int so it can be written straight into a 1-byte field; getSensorInBase is true
	 * only for 1, so a read value of 2 reports false yet is written back as 2 and compared as 2 in
	 * equals.
	 */
	private int _sensorInBase;
	private int _lidAngle;
	/**
	 * Read from a 4-byte field with no range check; a new object starts at NOISE_DEFAULT_VALUE.
	 */
	private int _noise;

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
	public void setVersion(int _version)
	{
		this._version = _version;
	}

	@Override
	public boolean getSensorInBase()
	{
		return _sensorInBase == 1;
	}

	@Override
	public void setSensorInBase(boolean sensorInBase)
	{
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

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// DEFAULT VALUES
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final int CALIBRATION_TYPE = 4;
	
	public static final String CALIBRATION_FORMAT_STRING = "Calibrated Magnetometer Calibration";
	private static final String CALIBRATION_DATA_STRING = "Relevant data";
	
	public static final int LATEST_FORMAT_ID = 1;
	/**
	 * The reader constructor needs the DataStore PDT format version to be at least this; the
	 * default and copy constructors do not check it.
	 */
	public static final int MINIMAL_PDT_FORMAT_VERSION = 4;
	private static final int NOISE_DEFAULT_VALUE = 5000;
	public static final int OFFSET_INDEX_DEFAULT_VALUE = 0;
	/**
	 * Three rows of X, Y, Z written to Offset0 through Offset2; all nine are zero.
	 */
	private static final int[][] OFFSET_DEFAULT_VALUE = { {0,0,0} , {0,0,0} , {0,0,0} };

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// CTORs
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public VirtualMagCalibrationPayload()
    {
        super();

        // Sensor-in-base and lid angle stay 0, so a new object reports false and angle 0 and
        // writes Noise 5000.
        _formatID = LATEST_FORMAT_ID;
        _version = 0;
        _noise = NOISE_DEFAULT_VALUE;
    }

    public VirtualMagCalibrationPayload(VirtualMagCalibrationPayload other)
    {
        // Only the fields of this class are copied here, after the superclass copy; equals and
        // hashCode look only at these five.
        super(other);

        _formatID = other._formatID;
        _version = other._version;
        _sensorInBase = other._sensorInBase;
        _lidAngle = other._lidAngle;
        _noise = other._noise;
    }

    public VirtualMagCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
    	throws FeatureNotSupportedYetException
    {
        super(payloadXmlNode);

        // Runs before the format id is looked at, so with a PDT format version below 4 the
        // UnsupportedOperationException is thrown whatever formatId is, and nothing is read.
        checkPdtFormat();

        _formatID = formatId;

        // Only ids above LATEST_FORMAT_ID are rejected; an id of 0 or below goes on to be read
        // with this layout and is kept in _formatID, so writeToPdt writes it back.
        if( _formatID > LATEST_FORMAT_ID)
        {
			throw new FeatureNotSupportedYetException(this);
        }

        // The order and sizes from here on must match writeToPdt, or each later field is read from
        // the wrong bytes.
        _version = reader.readNewField("Version", 1, false, payloadXmlNode).value;

        Element virtualMagCalibrationElement = reader.readNewField("VirtualMagCalibration",payloadXmlNode).xmlElement;

        _noise = reader.readNewField("Noise",4, false, virtualMagCalibrationElement).value;
        _sensorInBase = reader.readNewField("SensorInBase",1, false, virtualMagCalibrationElement).value;
        _lidAngle = reader.readNewField("LidAngle",2, false, virtualMagCalibrationElement).value;

		// The offset index and the nine offsets are read only to step over them in order; none is
		// stored, and writeToPdt writes OFFSET_INDEX_DEFAULT_VALUE and OFFSET_DEFAULT_VALUE in
		// their place, so values read here do not survive a round trip.
		reader.readNewField("OffsetIndex", 1, false, virtualMagCalibrationElement);//TODO: check if needed
		reader.readNewField("Offset0X", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset0Y", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset0Z", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset1X", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset1Y", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset1Z", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset2X", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset2Y", 4, false, virtualMagCalibrationElement);
		reader.readNewField("Offset2Z", 4, false, virtualMagCalibrationElement);
    }

    @Override
    public boolean equals(Object obj)
    {
        // A subclass instance also passes this test, and only the five fields of this class are
        // compared, so state held by the superclass does not affect equality.
        if(obj == null || !(obj instanceof VirtualMagCalibrationPayload))
            return false;

		VirtualMagCalibrationPayload other = (VirtualMagCalibrationPayload)obj;

		if(_formatID   == other._formatID
			&& _version    == other._version
			&& _sensorInBase == other._sensorInBase
			&& _lidAngle     == other._lidAngle
			&& _noise        == other._noise)
			return true;
		else
			return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// METHODS
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public VirtualMagCalibrationPayload clone()
    {
        return new VirtualMagCalibrationPayload(this);
    }

	private void checkPdtFormat()
	{
	    // Reads the version from the DataStore singleton on each call, so it checks whatever
	    // version is set at the moment the reader constructor runs.
	    if(DataStore.getInstance().getPdtFormatVersion() < MINIMAL_PDT_FORMAT_VERSION )
		{
	        throw new UnsupportedOperationException("The '" + CALIBRATION_FORMAT_STRING + "' calibration is supported" +
                " in PDT format version " + MINIMAL_PDT_FORMAT_VERSION + " and above.");
		}
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		super.writeToPdt(writer, parentElement);

		// DataLength goes out as 0 and is handed to addSizeCounter; the fields written before
		// removeSizeCounter are FormatId and Version (1 byte each), Noise 4, SensorInBase 1,
		// LidAngle 2, OffsetIndex 1 and nine 4-byte offsets, 46 bytes in all.
		Common.Field payloadDataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(payloadDataLength);

		writer.writeNewField("FormatId", FORMAT_ID_FIELD_SIZE, _formatID, parentElement);
		writer.writeNewField("Version", VERSION_FIELD_SIZE, _version, parentElement);

		Element virtualMagCalibrationElement = writer.writeNewField("VirtualMagCalibration", parentElement).xmlElement;

		writer.writeNewField("Noise", 4, _noise, virtualMagCalibrationElement);
		writer.writeNewField("SensorInBase", 1, _sensorInBase, virtualMagCalibrationElement);
		writer.writeNewField("LidAngle", 2, _lidAngle, virtualMagCalibrationElement);

		// These ten fields keep the record the same size and layout as the one the reader
		// constructor steps through.
		writer.writeNewField("OffsetIndex", 1, OFFSET_INDEX_DEFAULT_VALUE, virtualMagCalibrationElement);
		writer.writeNewField("Offset0X", 4, OFFSET_DEFAULT_VALUE[0][0], virtualMagCalibrationElement);
		writer.writeNewField("Offset0Y", 4, OFFSET_DEFAULT_VALUE[0][1], virtualMagCalibrationElement);
		writer.writeNewField("Offset0Z", 4, OFFSET_DEFAULT_VALUE[0][2], virtualMagCalibrationElement);
		writer.writeNewField("Offset1X", 4, OFFSET_DEFAULT_VALUE[1][0], virtualMagCalibrationElement);
		writer.writeNewField("Offset1Y", 4, OFFSET_DEFAULT_VALUE[1][1], virtualMagCalibrationElement);
		writer.writeNewField("Offset1Z", 4, OFFSET_DEFAULT_VALUE[1][2], virtualMagCalibrationElement);
		writer.writeNewField("Offset2X", 4, OFFSET_DEFAULT_VALUE[2][0], virtualMagCalibrationElement);
		writer.writeNewField("Offset2Y", 4, OFFSET_DEFAULT_VALUE[2][1], virtualMagCalibrationElement);
		writer.writeNewField("Offset2Z", 4, OFFSET_DEFAULT_VALUE[2][2], virtualMagCalibrationElement);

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
		return CALIBRATION_DATA_STRING;
	}
	
	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{

	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same five fields that equals compares, so equal objects get equal hashes.
		return java.util.Objects.hash(_formatID, _version, _sensorInBase, _lidAngle, _noise);
	}
}
