/*
 * Names the EC configuration with type 0x65 and its display string. Reading, writing and data are
 * left to VersionOnlyConfigurationPayload. The reading constructor passes its arguments to the
 * parent unchanged, so any FeatureNotSupportedYetException comes from there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x65, EC.
 */
public class EcConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x65;
	public static final String CONFIGURATION_FORMAT_STRING = "EC Configuration";

	public EcConfigurationPayload()
	{
		super();
	}

	public EcConfigurationPayload(EcConfigurationPayload other)
	{
		super(other);
	}

	public EcConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public EcConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new EcConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
