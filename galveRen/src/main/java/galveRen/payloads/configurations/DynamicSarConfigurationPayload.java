/*
 * Names the Dynamic SAR configuration with type 0x6B and its display string. Reading, writing and
 * data are left to VersionOnlyConfigurationPayload. The reading constructor passes the format id,
 * reader and node to the parent unchanged, so any FeatureNotSupportedYetException comes from
 * there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x6B, Dynamic SAR.
 */
public class DynamicSarConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x6B;
	public static final String CONFIGURATION_FORMAT_STRING = "Dynamic SAR Configuration";

	public DynamicSarConfigurationPayload()
	{
		super();
	}

	public DynamicSarConfigurationPayload(DynamicSarConfigurationPayload other)
	{
		super(other);
	}

	public DynamicSarConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public DynamicSarConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new DynamicSarConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
