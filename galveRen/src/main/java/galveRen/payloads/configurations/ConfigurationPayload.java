package galveRen.payloads.configurations;

import binTools.BinWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.payloads.Payload;

/**
 * Base for configuration payloads. Subclasses call writeToPdt here first, then append their own
 * length, format and data fields.
 */
public abstract class ConfigurationPayload implements Payload
{
	public static final int INFO_ID = 2;

	public ConfigurationPayload()
	{
		super();
	}

	public ConfigurationPayload(ConfigurationPayload payload)
	{
		super();
	}

	public ConfigurationPayload(Node payloadXmlNode)
	{
		super();
	}

	@Override
	public abstract ConfigurationPayload clone();

	public abstract String getConfigurationFormatString();

	public abstract String getConfigurationDataString();

	/**
	 * @return whether the configuration sets the sensor's bus data
	 */
	public abstract boolean controllsBusData();

	/**
	 * @return whether the configuration sets the sensor's GPIO data
	 */
	public abstract boolean controllsGpioData();

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		writer.addComment("Configuration", parentElement);
		writer.writeNewField("InfoId", 1, INFO_ID, parentElement);
		writer.writeNewField("Reserved", 1, 0, parentElement);
	}
}
