/*
 * Runs each configuration window's createContents, fillData, widget edits and saveData with a null
 * parent, then checks the payload left on the sensor. With a null payload the window builds a new
 * one and adds it to the sensor. With an existing payload it writes into that same object, leaving
 * a single payload on the sensor. _window remembers the last built window, so the @After step can
 * dispose a shell that saving left open.
 */
package galveRen.gui.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import galveRen.Luid;
import galveRen.Sensor;
import galveRen.payloads.configurations.HingeConfigurationPayload;
import galveRen.payloads.configurations.HumanPresenceConfigurationPayload;
import galveRen.payloads.configurations.LidModeConfigurationPayload;

/**
 * Builds the windows as open() does, without entering its event loop, and saves with a null parent.
 */
public class ConfigurationWindowTest {

	/**
	 * Null until build() runs, hence the null check in dispose().
	 */
	private ConfigurationWindow<?> _window;

	/**
	 * Generic so each test gets back the concrete window type and reaches its spinners and buttons
	 * without a cast.
	 */
	private <W extends ConfigurationWindow<?>> W build(W window) {
		_window = window;
		window.createContents();
		window.fillData();
		return window;
	}

	@After
	public void dispose() {
		if (_window != null && !_window.shlEditConfiguration.isDisposed())
			_window.shlEditConfiguration.dispose();
	}

	@Test
	public void versionOnlyWindowAddsNewPayloadToSensor() {
		Sensor sensor = new Sensor(new Luid(544, 0, 0, 0, 0));
		// Only the version spinner changes; saving adds a LidModeConfigurationPayload with version
		// 7 and closes the shell.
		LidModeConfiguration window = build(new LidModeConfiguration(null, null, sensor));
		window.spnVersion.setSelection(7);
		window.saveData();
		assertEquals(7, ((LidModeConfigurationPayload) sensor.getPayloadByClass(LidModeConfigurationPayload.class)).getVersion());
		assertTrue(window.shlEditConfiguration.isDisposed());
	}

	@Test
	public void hingeSavesNewPayload() {
		Sensor sensor = new Sensor(new Luid(548, 0, 0, 0, 0));
		HingeConfiguration window = build(new HingeConfiguration(null, null, sensor));
		// All three widgets are set explicitly, so the assertions do not depend on the window's
		// defaults.
		window.btnDisableOnConnectedStandby.setSelection(false);
		window.spnSensitivity.setSelection(1234);
		window.spnTabletModeAngle.setSelection(180);
		window.saveData();
		HingeConfigurationPayload saved = (HingeConfigurationPayload) sensor.getPayloadByClass(HingeConfigurationPayload.class);
		assertFalse(saved.isDisableOnConnectedStandby());
		assertEquals(1234, saved.getSensitivityOnConnectedStandby());
		assertEquals(180, saved.getTabletModeAngle());
	}

	@Test
	public void hingeChangesExistingPayloadInPlace() {
		Sensor sensor = new Sensor(new Luid(548, 0, 0, 0, 0));
		HingeConfigurationPayload payload = new HingeConfigurationPayload();
		payload.setDisableOnConnectedStandby(false);
		// The SENSITIVITY_NO_VALUE marker must survive a save that only touches the tablet angle.
		payload.setSensitivityOnConnectedStandby(HingeConfigurationPayload.SENSITIVITY_NO_VALUE);
		payload.setTabletModeAngle(90);
		sensor.addPayload(payload);
		HingeConfiguration window = build(new HingeConfiguration(null, payload, sensor));
		// fillData put 90 in the spinner, so adding 100 gives the 190 asserted below.
		window.spnTabletModeAngle.setSelection(window.spnTabletModeAngle.getSelection() + 100);
		window.saveData();
		assertEquals(1, sensor.getPayloads().size());
		assertFalse(payload.isDisableOnConnectedStandby());
		assertEquals(HingeConfigurationPayload.SENSITIVITY_NO_VALUE, payload.getSensitivityOnConnectedStandby());
		assertEquals(190, payload.getTabletModeAngle());
	}

	@Test
	public void humanPresenceSavesNewPayload() {
		Sensor sensor = new Sensor(new Luid(551, 0, 0, 0, 0));
		HumanPresenceConfiguration window = build(new HumanPresenceConfiguration(null, null, sensor));
		window.btnWakeEnable.setSelection(true);
		window.spnWakeDistance.setSelection(70000);
		// PLM_MODE_ID_NOT_AVAILABLE_VALUE ends up as -1 in plmModeId, as asserted below.
		window.spnPlmModeId.setSelection(HumanPresenceConfigurationPayload.PLM_MODE_ID_NOT_AVAILABLE_VALUE);
		window.spnLivenessDetectionThreshold.setSelection(9);
		window.saveData();
		HumanPresenceConfigurationPayload saved = (HumanPresenceConfigurationPayload) sensor.getPayloadByClass(HumanPresenceConfigurationPayload.class);
		assertTrue(saved.wakeEnable);
		assertEquals(70000, saved.wakeDistance);
		assertEquals(-1, saved.plmModeId);
		assertEquals(9, saved.livenessDetectionThreshold);
	}

	@Test
	public void humanPresenceKeepsUnchangedFieldsOfExistingPayload() {
		Sensor sensor = new Sensor(new Luid(551, 0, 0, 0, 0));
		// Every field gets a non-default value, so a save that reset any of them would change the
		// joined string asserted below.
		HumanPresenceConfigurationPayload payload = new HumanPresenceConfigurationPayload();
		payload.wakeEnable = true;
		payload.wakeDistance = 1000;
		payload.hingeAngleLow = 10;
		payload.hingeAngleHigh = 170;
		payload.plmModeId = 3;
		payload.wakeOnPresenceAttentive = true;
		payload.wakeOnPresenceMinNoPresence = 5000;
		payload.wakeOnPresenceUserDistance = 2000;
		payload.wakeOnFaceBbxDistance = 20;
		payload.wakeOnMotionUsingIsh = true;
		payload.livenessDetectionThreshold = 5;
		sensor.addPayload(payload);
		HumanPresenceConfiguration window = build(new HumanPresenceConfiguration(null, payload, sensor));
		// Only the upper hinge angle changes, to 300; the other ten fields must read back exactly
		// as set above.
		window.spnHingeAngleHigh.setSelection(300);
		window.saveData();
		// assertSame requires the very same object to stay on the sensor, not an equal
		// replacement.
		assertSame(payload, sensor.getPayloadByClass(HumanPresenceConfigurationPayload.class));
		assertEquals(1, sensor.getPayloads().size());
		assertEquals("true 1000 10 300 3 true 5000 2000 20 true 5", payload.wakeEnable + " " + payload.wakeDistance + " "
				+ payload.hingeAngleLow + " " + payload.hingeAngleHigh + " " + payload.plmModeId + " " + payload.wakeOnPresenceAttentive
				+ " " + payload.wakeOnPresenceMinNoPresence + " " + payload.wakeOnPresenceUserDistance + " "
				+ payload.wakeOnFaceBbxDistance + " " + payload.wakeOnMotionUsingIsh + " " + payload.livenessDetectionThreshold);
	}
}
