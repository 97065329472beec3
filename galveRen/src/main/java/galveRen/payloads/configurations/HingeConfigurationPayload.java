/*
 * Holds a hinge configuration record made of a standby-disable flag, a standby sensitivity value
 * and a tablet-mode angle, plus a format id and version header. The reader constructor gets the
 * format id as an argument and parses from Version onward, mirroring each field into an XML node.
 * writeToPdt emits the same fields in the same order behind a DataLength and FormatId header, so
 * the read and write sequences must change together. clone goes through the copy constructor, and
 * equals and hashCode both use the same five fields.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.Sensor;
import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.validation.Validator;

public class HingeConfigurationPayload extends ConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x69;

	public static final String CONFIGURATION_FORMAT_STRING = "Hinge Configuration";

	//////////////////////////////////////////
	// MAX supported format
	//////////////////////////////////////////
	private static final int LATEST_FORMAT_ID = 2;

	//////////////////////////////////////////
	// Sensitivity Values
	//////////////////////////////////////////
	public static final int SENSITIVITY_MIN_VALUE = 0;
	public static final int SENSITIVITY_MAX_VALUE = 4000;
	/**
	 * 0xFFFF is the largest value that fits the 2-byte width SensitivityOnConnectedStandby is read
	 * and written with.
	 */
	public static final int SENSITIVITY_NO_VALUE = 0xFFFF;

	//////////////////////////////////////////
	// Fields
	//////////////////////////////////////////

	// header
	private int _formatID = LATEST_FORMAT_ID;
	private int _version = 0;

	/**
	 * A new instance starts with standby-disable on, sensitivity at the minimum 0 and an angle of
	 * 360.
	 */
	private boolean _disableOnConnectedStandby = true;
	private int _sensitivityOnConnectedStandby = SENSITIVITY_MIN_VALUE;
	private int _tabletModeAngle = 360;

	//////////////////////////////////////////
	// Methods
	//////////////////////////////////////////

	public HingeConfigurationPayload()
	{
		super();
	}

	/**
	 * Passes the source to the superclass copy constructor, then copies each field declared here,
	 * so a clone keeps base and hinge state together.
	 */
	public HingeConfigurationPayload(HingeConfigurationPayload hingeConfigurationData)
	{
		super(hingeConfigurationData);
		this._formatID = hingeConfigurationData._formatID;
		this._version = hingeConfigurationData._version;
		this._disableOnConnectedStandby = hingeConfigurationData._disableOnConnectedStandby;
		this._sensitivityOnConnectedStandby = hingeConfigurationData._sensitivityOnConnectedStandby;
		this._tabletModeAngle = hingeConfigurationData._tabletModeAngle;
	}

	/**
	 * The caller supplies formatID; the reader must be positioned at the Version field, since that
	 * is the first thing read here.
	 */
	public HingeConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(xmlNode);
		this._formatID = formatID;

		// Any format below 2 fails with an unchecked exception, while a newer one, such as 3,
		// raises the checked FeatureNotSupportedYetException, so only format 2 is parsed.
		if (_formatID < LATEST_FORMAT_ID)
		{
			throw new UnsupportedOperationException("Hinge Configuration has an old, unsupported, format.");
		}
		else if (_formatID > LATEST_FORMAT_ID)
		{
			throw new FeatureNotSupportedYetException(this);
		}

		this._version = reader.readNewField("Version", 1, false, xmlNode).value;

		// The three data fields are read as children of this group element, while Version sits
		// directly under xmlNode, matching the layout writeToPdt builds.
		Element configurationElement = reader.readNewField("HingeConfiguration", xmlNode).xmlElement;

		// Only a stored value of exactly 1 gives true; a stored 2 reads as false and is written
		// back as 0.
		_disableOnConnectedStandby = reader.readNewField("DisableOnConnectedStandby", 1, false, configurationElement).value == 1;
		_sensitivityOnConnectedStandby = reader.readNewField("SensitivityOnConnectedStandby", 2, false, configurationElement).value;
		_tabletModeAngle = reader.readNewField("TabletModeAngle", 2, false, configurationElement).value;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean toReturn;
		// Only this class's five fields are compared, not any superclass state.
		if (other == null || false == other instanceof HingeConfigurationPayload)
		{
			toReturn = false;
		}
		else
		{
			HingeConfigurationPayload otherConfiguration = (HingeConfigurationPayload) other;				
			toReturn = this._formatID == otherConfiguration._formatID;
			toReturn = toReturn && this._version == otherConfiguration._version;
			toReturn = toReturn && this._disableOnConnectedStandby == otherConfiguration._disableOnConnectedStandby;
			toReturn = toReturn && this._sensitivityOnConnectedStandby == otherConfiguration._sensitivityOnConnectedStandby;
			toReturn = toReturn && this._tabletModeAngle == otherConfiguration._tabletModeAngle;
		}
		return toReturn;
	}

	@Override
	public HingeConfigurationPayload clone()
	{
		return new HingeConfigurationPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element xmlNode)
	{
		// Base-class fields are written before DataLength, so they fall outside the counted span.
		super.writeToPdt(writer, xmlNode);

		// dataLength
		Common.Field dataLengthField = writer.writeNewField("DataLength", 2, 0, xmlNode);
		// DataLength starts as 0 and is registered as a size counter before FormatId, so FormatId,
		// Version and all three data fields fall inside the span it measures.
		writer.addSizeCounter(dataLengthField);

		// formatID
		writer.writeNewField("FormatId", 1, _formatID, xmlNode);

		// version
		writer.writeNewField("Version", 1, this._version, xmlNode);

		// data		
		Element configurationElement = writer.writeNewField("HingeConfiguration", xmlNode).xmlElement;

		writer.writeNewField("DisableOnConnectedStandby", 1, (this._disableOnConnectedStandby) ? (1) : (0), configurationElement);
		writer.writeNewField("SensitivityOnConnectedStandby", 2, this._sensitivityOnConnectedStandby, configurationElement);
		writer.writeNewField("TabletModeAngle", 2, this._tabletModeAngle, configurationElement);

		// Must come after the last data field; removing it earlier would leave later fields out of
		// DataLength.
		writer.removeSizeCounter(dataLengthField);
		return;
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}

	@Override
	public String getConfigurationDataString()
	{
		return "";
	}

	@Override
	public boolean controllsBusData()
	{
		return false;
	}

	@Override
	public boolean controllsGpioData()
	{
		return false;
	}

	public boolean isDisableOnConnectedStandby()
	{
		return this._disableOnConnectedStandby;
	}

	public void setDisableOnConnectedStandby(boolean disableOnConnectedStandby)
	{
		this._disableOnConnectedStandby = disableOnConnectedStandby;
	}

	public int getSensitivityOnConnectedStandby()
	{
		return this._sensitivityOnConnectedStandby;
	}

	public void setSensitivityOnConnectedStandby(int sensitivityOnConnectedStandby)
	{
		this._sensitivityOnConnectedStandby = sensitivityOnConnectedStandby;
	}

	public int getTabletModeAngle()
	{
		return this._tabletModeAngle;
	}

	public void setTabletModeAngle(int tabletModeAngle)
	{
		this._tabletModeAngle = tabletModeAngle;
	}

	/**
	 * No checks are made, so every hinge configuration passes validation.
	 */
	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
		// TODO: Is there anything we can check here....
		return;
	}

	@Override
	public int hashCode()
	{
		// Uses exactly the fields equals compares, so equal payloads hash alike.
		return java.util.Objects.hash(_formatID, _version, _disableOnConnectedStandby, _sensitivityOnConnectedStandby, _tabletModeAngle);
	}
}
