package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.DynamicSarConfigurationPayload;

/**
 * Window that edits the version of a Dynamic SAR configuration; a null payload means a new one.
 */
public class DynamicSarConfiguration extends ConfigurationWindow<DynamicSarConfigurationPayload> {

	public DynamicSarConfiguration(SensorModifier parent, DynamicSarConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, DynamicSarConfigurationPayload::new);
	}
}
