/*
 * Names the Dynamic Keyboard Lighting configuration with type 0x6E and its display string.
 * Reading, writing and data are left to VersionOnlyConfigurationPayload. The reading constructor
 * passes the format id, reader and node to the parent unchanged, so any
 * FeatureNotSupportedYetException comes from there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x6E, Dynamic Keyboard Lighting.
 */
public class DynamicKeyboardLightingPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x6E;
	public static final String CONFIGURATION_FORMAT_STRING = "Dynamic Keyboard Lighting Configuration";

	public DynamicKeyboardLightingPayload()
	{
		super();
	}

	public DynamicKeyboardLightingPayload(DynamicKeyboardLightingPayload other)
	{
		super(other);
	}

	public DynamicKeyboardLightingPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public DynamicKeyboardLightingPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new DynamicKeyboardLightingPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
