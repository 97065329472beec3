package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.LidModeConfigurationPayload;

/**
 * Window that edits the version of a Lid Mode configuration; a null payload means a new one.
 */
public class LidModeConfiguration extends ConfigurationWindow<LidModeConfigurationPayload> {

	public LidModeConfiguration(SensorModifier parent, LidModeConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, LidModeConfigurationPayload::new);
	}
}
