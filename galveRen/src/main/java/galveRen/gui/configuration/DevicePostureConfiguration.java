package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.DevicePostureConfigurationPayload;

/**
 * Window that edits the version of a Device Posture configuration; a null payload means a new one.
 */
public class DevicePostureConfiguration extends ConfigurationWindow<DevicePostureConfigurationPayload> {

	public DevicePostureConfiguration(SensorModifier parent, DevicePostureConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, DevicePostureConfigurationPayload::new);
	}
}
