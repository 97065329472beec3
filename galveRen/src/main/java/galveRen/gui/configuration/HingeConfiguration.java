package galveRen.gui.configuration;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.HingeConfigurationPayload;

import resources.CustomSpinner;

/**
 * Window that edits a Hinge configuration: disabling on connected standby, the sensitivity on
 * connected standby and the tablet mode angle. The payload has no version accessor, so the version
 * is not shown.
 */
public class HingeConfiguration extends ConfigurationWindow<HingeConfigurationPayload> {

	Button btnDisableOnConnectedStandby;
	CustomSpinner spnSensitivity;
	CustomSpinner spnTabletModeAngle;
	/*The sensitivity the spinner showed when filled*/
	private int _shownSensitivity;

	public HingeConfiguration(SensorModifier parent, HingeConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, HingeConfigurationPayload::new);
	}

	@Override
	protected void addFields(Group group) {
		btnDisableOnConnectedStandby = addCheckBox("Disable on connected standby", group);
		spnSensitivity = addSpinner("Sensitivity on Connected Standby:", HingeConfigurationPayload.SENSITIVITY_MAX_VALUE, group);
		spnTabletModeAngle = addSpinner("Tablet Mode Angle (degrees):", 360, group);
	}

	@Override
	protected void fillFields(HingeConfigurationPayload payload) {
		btnDisableOnConnectedStandby.setSelection(payload.isDisableOnConnectedStandby());
		spnSensitivity.setSelection(payload.getSensitivityOnConnectedStandby());
		_shownSensitivity = spnSensitivity.getSelection();
		spnTabletModeAngle.setSelection(payload.getTabletModeAngle());
	}

	@Override
	protected void saveFields(HingeConfigurationPayload payload) {
		payload.setDisableOnConnectedStandby(btnDisableOnConnectedStandby.getSelection());
		// Left as shown, the payload keeps its value, which the spinner may not hold
		// (SENSITIVITY_NO_VALUE is above its maximum).
		if (spnSensitivity.getSelection() != _shownSensitivity)
			payload.setSensitivityOnConnectedStandby(spnSensitivity.getSelection());
		payload.setTabletModeAngle(spnTabletModeAngle.getSelection());
	}
}
