package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.SdoConfigurationPayload;

/**
 * Window that edits the version of an SDO configuration; a null payload means a new one.
 */
public class SdoConfiguration extends ConfigurationWindow<SdoConfigurationPayload> {

	public SdoConfiguration(SensorModifier parent, SdoConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, SdoConfigurationPayload::new);
	}
}
