package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.FaceDetectionConfigurationPayload;

/**
 * Window that edits the version of a Face Detection configuration; a null payload means a new one.
 */
public class FaceDetectionConfiguration extends ConfigurationWindow<FaceDetectionConfigurationPayload> {

	public FaceDetectionConfiguration(SensorModifier parent, FaceDetectionConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, FaceDetectionConfigurationPayload::new);
	}
}
