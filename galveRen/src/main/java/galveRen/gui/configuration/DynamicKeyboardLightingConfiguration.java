package galveRen.gui.configuration;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.DynamicKeyboardLightingPayload;

/**
 * Window that edits the version of a Dynamic Keyboard Lighting configuration; a null payload means a new one.
 */
public class DynamicKeyboardLightingConfiguration extends ConfigurationWindow<DynamicKeyboardLightingPayload> {

	public DynamicKeyboardLightingConfiguration(SensorModifier parent, DynamicKeyboardLightingPayload data, Sensor sensor) {
		super(parent, data, sensor, DynamicKeyboardLightingPayload::new);
	}
}
