package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.EcConfigurationPayload;

/**
 * Window that edits the version of an EC configuration; a null payload means a new one.
 */
public class EcConfiguration extends ConfigurationWindow<EcConfigurationPayload> {

	public EcConfiguration(SensorModifier parent, EcConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, EcConfigurationPayload::new);
	}
}
