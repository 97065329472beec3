/*
 * Shared body for configuration payloads that carry nothing but a one-byte FormatId and a one-byte
 * Version. Reading takes the FormatId from the caller and reads only Version, while writeToPdt
 * writes DataLength, FormatId and Version itself after the superclass's fields. Subclasses add
 * just their type and name; these payloads control no bus or GPIO data and report no validation
 * issues.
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

/**
 * The body of the configurations whose fields no file names: FormatId 0 and a Version byte.
 */
public abstract class VersionOnlyConfigurationPayload extends ConfigurationPayload
{
	private static final int LATEST_FORMAT_ID = 0;

	private int _formatID = LATEST_FORMAT_ID;
	private int _version = 0;

	protected VersionOnlyConfigurationPayload()
	{
		super();
	}

	protected VersionOnlyConfigurationPayload(VersionOnlyConfigurationPayload other)
	{
		super(other);
		_formatID = other._formatID;
		_version = other._version;
	}

	protected VersionOnlyConfigurationPayload(int formatID, BinReader reader, Node xmlNode) throws FeatureNotSupportedYetException
	{
		super(xmlNode);
		_formatID = formatID;
		// Only FormatId 0 is known here; any higher value throws before Version is read, so the
		// reader has not moved.
		if (_formatID > LATEST_FORMAT_ID)
		{
			throw new FeatureNotSupportedYetException(this);
		}
		_version = reader.readNewField("Version", 1, false, xmlNode).value;
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int version)
	{
		_version = version;
	}

	@Override
	public void writeToPdt(BinWriter writer, Element xmlNode)
	{
		super.writeToPdt(writer, xmlNode);
		// Written as 0 and then filled by the size counter with the bytes written until
		// removeSizeCounter, here FormatId and Version, so it ends up as 2.
		Common.Field dataLengthField = writer.writeNewField("DataLength", 2, 0, xmlNode);
		writer.addSizeCounter(dataLengthField);
		writer.writeNewField("FormatId", 1, _formatID, xmlNode);
		writer.writeNewField("Version", 1, _version, xmlNode);
		writer.removeSizeCounter(dataLengthField);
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

	@Override
	public void checkValidity(Validator validator, Sensor sensor)
	{
	}
}
