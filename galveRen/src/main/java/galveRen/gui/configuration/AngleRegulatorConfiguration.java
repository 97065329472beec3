package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.AngleRegulatorConfigurationPayload;

/**
 * Window that edits the version of an Angle Regulator configuration; a null payload means a new one.
 */
public class AngleRegulatorConfiguration extends ConfigurationWindow<AngleRegulatorConfigurationPayload> {

	public AngleRegulatorConfiguration(SensorModifier parent, AngleRegulatorConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, AngleRegulatorConfigurationPayload::new);
	}
}
