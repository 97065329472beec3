/*
 * Names the Hinge Angle configuration with type 0x6F and its display string. Reading, writing and
 * data are left to VersionOnlyConfigurationPayload. The reading constructor passes the format id,
 * reader and node to the parent unchanged, so any FeatureNotSupportedYetException comes from
 * there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x6F, Hinge Angle.
 */
public class HingeAngleConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x6F;
	public static final String CONFIGURATION_FORMAT_STRING = "Hinge Angle Configuration";

	public HingeAngleConfigurationPayload()
	{
		super();
	}

	public HingeAngleConfigurationPayload(HingeAngleConfigurationPayload other)
	{
		super(other);
	}

	public HingeAngleConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public HingeAngleConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new HingeAngleConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
