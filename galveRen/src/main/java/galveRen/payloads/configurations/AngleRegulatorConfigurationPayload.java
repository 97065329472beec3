/*
 * Names the Angle Regulator configuration with type 0x68 and its display string. Reading, writing
 * and data are left to VersionOnlyConfigurationPayload. The reading constructor passes the format
 * id, reader and node to the parent unchanged, so any FeatureNotSupportedYetException comes from
 * there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x68, Angle Regulator.
 */
public class AngleRegulatorConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x68;
	public static final String CONFIGURATION_FORMAT_STRING = "Angle Regulator Configuration";

	public AngleRegulatorConfigurationPayload()
	{
		super();
	}

	public AngleRegulatorConfigurationPayload(AngleRegulatorConfigurationPayload other)
	{
		super(other);
	}

	public AngleRegulatorConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public AngleRegulatorConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new AngleRegulatorConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
