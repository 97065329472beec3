/*
 * Configuration payload for type 0x67 that adds only its type constant, display name and copy to
 * VersionOnlyConfigurationPayload, which does all the reading, writing and validation.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x67, SDO.
 */
public class SdoConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x67;
	public static final String CONFIGURATION_FORMAT_STRING = "SDO Configuration";

	public SdoConfigurationPayload()
	{
		super();
	}

	public SdoConfigurationPayload(SdoConfigurationPayload other)
	{
		super(other);
	}

	/**
	 * Throws FeatureNotSupportedYetException when formatID is above 0, before any byte is read.
	 */
	public SdoConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public SdoConfigurationPayload clone()
	{
		// Copies through the copy constructor, so the version and format ID go with the clone.
		return new SdoConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
