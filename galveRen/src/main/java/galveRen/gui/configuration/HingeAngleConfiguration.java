package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.HingeAngleConfigurationPayload;

/**
 * Window that edits the version of a Hinge Angle configuration; a null payload means a new one.
 */
public class HingeAngleConfiguration extends ConfigurationWindow<HingeAngleConfigurationPayload> {

	public HingeAngleConfiguration(SensorModifier parent, HingeAngleConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, HingeAngleConfigurationPayload::new);
	}
}
