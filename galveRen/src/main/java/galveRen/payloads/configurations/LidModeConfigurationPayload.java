/*
 * Names the Lid Mode configuration with type 0x64 and its display string. Reading, writing and
 * data are left to VersionOnlyConfigurationPayload. The reading constructor passes its arguments
 * to the parent unchanged, so any FeatureNotSupportedYetException comes from there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x64, Lid Mode.
 */
public class LidModeConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x64;
	public static final String CONFIGURATION_FORMAT_STRING = "Lid Mode Configuration";

	public LidModeConfigurationPayload()
	{
		super();
	}

	public LidModeConfigurationPayload(LidModeConfigurationPayload other)
	{
		super(other);
	}

	public LidModeConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public LidModeConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new LidModeConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
