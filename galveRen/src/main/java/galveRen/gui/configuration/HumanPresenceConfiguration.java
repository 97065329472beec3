/*
 * Edits a human presence configuration through eleven widgets. addFields builds them, fillFields
 * copies each public payload field into its widget, and saveFields copies each widget back into
 * the same field. The three methods must be kept in step: a widget that is added but never filled
 * shows its default, and one that is never saved leaves its payload field unchanged. A new
 * configuration starts from a fresh payload made by the factory given to the superclass, so its
 * values are the payload's defaults.
 */
package galveRen.gui.configuration;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;

import galveRen.Sensor;
import galveRen.gui.SensorModifier;
import galveRen.payloads.configurations.HumanPresenceConfigurationPayload;

import resources.CustomSpinner;

/**
 * Window that edits the public fields of a Human Presence configuration, those of format 0 and
 * those format 1 adds. The payload has no version accessor, so the version is not shown.
 */
public class HumanPresenceConfiguration extends ConfigurationWindow<HumanPresenceConfigurationPayload> {

	/**
	 * Each widget matches the payload field whose name it carries after its prefix.
	 */
	Button btnWakeEnable;
	CustomSpinner spnWakeDistance;
	CustomSpinner spnHingeAngleLow;
	CustomSpinner spnHingeAngleHigh;
	CustomSpinner spnPlmModeId;
	Button btnWakeOnPresenceAttentive;
	CustomSpinner spnWakeOnPresenceMinNoPresence;
	CustomSpinner spnWakeOnPresenceUserDistance;
	CustomSpinner spnWakeOnFaceBbxDistance;
	Button btnWakeOnMotionUsingIsh;
	CustomSpinner spnLivenessDetectionThreshold;

	/**
	 * A null data opens the window for a new configuration, and
	 * HumanPresenceConfigurationPayload::new supplies it.
	 */
	public HumanPresenceConfiguration(SensorModifier parent, HumanPresenceConfigurationPayload data, Sensor sensor) {
		super(parent, data, sensor, HumanPresenceConfigurationPayload::new);
	}

	@Override
	protected void addFields(Group group) {
		// The maximums follow the field sizes: 4-byte fields take any non-negative int, the face
		// box distance 2 bytes and the liveness threshold 1 byte.
		btnWakeEnable = addCheckBox("Wake enable", group);
		spnWakeDistance = addSpinner("Wake Distance:", Integer.MAX_VALUE, group);
		// Both hinge angle spinners run from 0 to 360 degrees.
		spnHingeAngleLow = addSpinner("Hinge Angle Low (degrees):", 360, group);
		spnHingeAngleHigh = addSpinner("Hinge Angle High (degrees):", 360, group);
		spnPlmModeId = addSpinner("PLM Mode ID:", Integer.MAX_VALUE, group);
		// -1 means no PLM mode ID is available.
		spnPlmModeId.setMinimum(HumanPresenceConfigurationPayload.PLM_MODE_ID_NOT_AVAILABLE_VALUE);
		btnWakeOnPresenceAttentive = addCheckBox("Wake on presence attentive", group);
		spnWakeOnPresenceMinNoPresence = addSpinner("Wake on Presence Min No Presence:", Integer.MAX_VALUE, group);
		spnWakeOnPresenceUserDistance = addSpinner("Wake on Presence User Distance:", Integer.MAX_VALUE, group);
		spnWakeOnFaceBbxDistance = addSpinner("Wake on Face Bounding Box Distance:", 0xFFFF, group);
		btnWakeOnMotionUsingIsh = addCheckBox("Wake on motion using ISH", group);
		spnLivenessDetectionThreshold = addSpinner("Liveness Detection Threshold:", 0xFF, group);
	}

	@Override
	protected void fillFields(HumanPresenceConfigurationPayload payload) {
		btnWakeEnable.setSelection(payload.wakeEnable);
		spnWakeDistance.setSelection(payload.wakeDistance);
		spnHingeAngleLow.setSelection(payload.hingeAngleLow);
		spnHingeAngleHigh.setSelection(payload.hingeAngleHigh);
		// A stored -1 can be shown only because addFields lowered this spinner's minimum, so
		// addFields must run before fillFields.
		spnPlmModeId.setSelection(payload.plmModeId);
		btnWakeOnPresenceAttentive.setSelection(payload.wakeOnPresenceAttentive);
		spnWakeOnPresenceMinNoPresence.setSelection(payload.wakeOnPresenceMinNoPresence);
		spnWakeOnPresenceUserDistance.setSelection(payload.wakeOnPresenceUserDistance);
		spnWakeOnFaceBbxDistance.setSelection(payload.wakeOnFaceBbxDistance);
		btnWakeOnMotionUsingIsh.setSelection(payload.wakeOnMotionUsingIsh);
		spnLivenessDetectionThreshold.setSelection(payload.livenessDetectionThreshold);
	}

	@Override
	protected void saveFields(HumanPresenceConfigurationPayload payload) {
		// Every field is overwritten from its widget on each save, whether or not the user changed
		// it.
		payload.wakeEnable = btnWakeEnable.getSelection();
		payload.wakeDistance = spnWakeDistance.getSelection();
		payload.hingeAngleLow = spnHingeAngleLow.getSelection();
		payload.hingeAngleHigh = spnHingeAngleHigh.getSelection();
		// A -1 left in the spinner is saved as is, so a configuration with no PLM mode ID keeps
		// that meaning.
		payload.plmModeId = spnPlmModeId.getSelection();
		payload.wakeOnPresenceAttentive = btnWakeOnPresenceAttentive.getSelection();
		payload.wakeOnPresenceMinNoPresence = spnWakeOnPresenceMinNoPresence.getSelection();
		payload.wakeOnPresenceUserDistance = spnWakeOnPresenceUserDistance.getSelection();
		payload.wakeOnFaceBbxDistance = spnWakeOnFaceBbxDistance.getSelection();
		payload.wakeOnMotionUsingIsh = btnWakeOnMotionUsingIsh.getSelection();
		payload.livenessDetectionThreshold = spnLivenessDetectionThreshold.getSelection();
	}
}
