/*
 * Names the Face Detection configuration with type 0x6D and its display string. Reading, writing
 * and data are left to VersionOnlyConfigurationPayload. The reading constructor passes the format
 * id, reader and node to the parent unchanged, so any FeatureNotSupportedYetException comes from
 * there.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Payload for configuration type 0x6D, Face Detection.
 */
public class FaceDetectionConfigurationPayload extends VersionOnlyConfigurationPayload
{
	public static final int CONFIGURATION_TYPE = 0x6D;
	public static final String CONFIGURATION_FORMAT_STRING = "Face Detection Configuration";

	public FaceDetectionConfigurationPayload()
	{
		super();
	}

	public FaceDetectionConfigurationPayload(FaceDetectionConfigurationPayload other)
	{
		super(other);
	}

	public FaceDetectionConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(formatID, reader, xmlNode);
	}

	@Override
	public FaceDetectionConfigurationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new FaceDetectionConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString()
	{
		return CONFIGURATION_FORMAT_STRING;
	}
}
