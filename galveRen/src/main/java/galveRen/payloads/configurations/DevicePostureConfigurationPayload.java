/*
 * Names the Device Posture configuration with type 0x6A and its display string. Reading, writing
 * and data are left to VersionOnlyConfigurationPayload. The reading constructor passes the format
 * id, reader and node to the parent unchanged, so any FeatureNotSupportedYetException comes from
 * there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x6A, Device Posture.
 */
public class DevicePostureConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x6A;
	public static final String CONFIGURATION_FORMAT_STRING = "Device Posture Configuration";

	public DevicePostureConfigurationPayload()
	{
		super();
	}

	public DevicePostureConfigurationPayload(DevicePostureConfigurationPayload other)
	{
		super(other);
	}

	public DevicePostureConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public DevicePostureConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new DevicePostureConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
