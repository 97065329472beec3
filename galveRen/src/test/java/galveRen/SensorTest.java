/*
 * Unit tests of Sensor validation, LUID text and equality, and dependency lookup. validated()
 * builds a sensor from a type, model and flags with vendor and instance 0, adds the payloads and
 * runs checkValidity. issues() turns each issue into one line, so an empty string means no issues.
 * The FDK checks read the DataStore singleton, so the run type and execution environment are reset
 * after each test.
 */
package galveRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;

import manager.common.Interrupt;
import manager.utils.ManagerEnums;

import org.junit.After;
import org.junit.Test;

import galveRen.payloads.BusPayload;
import galveRen.payloads.GpioPayload;
import galveRen.payloads.calibrations.GeneralCalibrationPayload;
import galveRen.validation.Issue;

public class SensorTest {

	@After
	public void standalone() {
		DataStore.getInstance().setRunType(DataStore.RunType.STANDALONE);
		DataStore.getInstance().setFdkExcutionEnv(null);
	}

	private static Sensor validated(int type, int model, int flags, Object... payloads) {
		// The Luid arguments are type, model, vendor, instance and flags, as the toString test
		// shows.
		Sensor sensor = new Sensor(new Luid(type, model, 0, 0, flags));
		for (Object payload : payloads) {
			sensor.addPayload((galveRen.payloads.Payload) payload);
		}
		sensor.checkValidity();
		return sensor;
	}

	private static String issues(Sensor sensor) {
		String text = "";
		for (Issue issue : sensor.getIssues()) {
			text += issue._issueType + ": " + issue.getMessage() + "\n";
		}
		return text;
	}

	@Test
	public void physicalSensorNeedsBusOrGpio() {
		assertEquals("CRITICAL: There is currently no way to receive data from this sensor.\n", issues(validated(65, 7, 0x02)));

		ArrayList<Interrupt> gpios = new ArrayList<Interrupt>();
		gpios.add(new Interrupt(0, 3, 0));
		assertEquals("WARNING: This sensor has GPIO interrupts defined but no bus information.\n",
				issues(validated(65, 7, 0x02, new GpioPayload(gpios))));
		// A bus payload alone clears the issue, while GPIOs without a bus only lower it to a
		// warning.
		assertEquals("", issues(validated(65, 7, 0x02, new BusPayload(0, 0, 0x1E))));
	}

	@Test
	public void busInstanceMustMatchTheExecutionEnvironmentInAnFdkRun() {
		BusPayload i2cOnInstanceOne = new BusPayload(ManagerEnums.BusTypes.I2C.getValue(), 1, 0x1E);
		DataStore.getInstance().setFdkExcutionEnv(ManagerEnums.ExecutionEnvironment.GALILEO_LITE);
		// While the run type is still STANDALONE the execution environment is not checked, so
		// instance 1 raises nothing.
		assertEquals("", issues(validated(65, 7, 0x02, i2cOnInstanceOne)));

		DataStore.getInstance().setRunType(DataStore.RunType.FDK_RUN_PROJECT);
		Sensor sensor = validated(65, 7, 0x02, i2cOnInstanceOne);
		assertEquals("CRITICAL: There is a mismatch between the bus instance number and the execution environment.\n", issues(sensor));
		// The element is the LUID in file order, each field little-endian: type 0x41, vendor 0,
		// model 7, instance 0 and flags 2.
		assertEquals("4100000007000002", sensor.getIssues().get(0).element);
	}

	@Test
	public void calibrationAndLidModeConfigurationAreRequired() {
		assertEquals("CRITICAL: You must provide calibration data for this sensor.\n", issues(validated(115, 1, 0x01)));
		assertEquals("", issues(validated(115, 1, 0x01, new GeneralCalibrationPayload())));
		assertEquals("CRITICAL: You must provide configuration data for this sensor.\n", issues(validated(544, 0, 0)));
	}

	@Test
	public void dependenciesAreMetBySensorsOfTheFile() throws Exception {
		PdtFile pdtFile = new PdtFile();
		Device device = new Device(1, 0, 0, 0, DataStore.getInstance());
		pdtFile.addDevice(device);
		Sensor compass = new Sensor(new Luid(131, 0, 0, 1, 0x01));
		device.addSensor(compass);
		// Loads the compass's dependencies from InformationStore before any lookup.
		InformationStore.getInstance().setDependeciesInfoToSensor(compass);
		device.addSensor(new Sensor(new Luid(115, 0, 0, 0, 0x02)));
		// An accelerometer with model 0 and instance 0 leaves one dependency open; adding one with
		// model 3 and instance 1 closes it.
		assertEquals(1, pdtFile.getUnfulfilledDependecies(compass).size());

		device.addSensor(new Sensor(new Luid(115, 3, 0, 1, 0x02)));
		assertTrue(pdtFile.getUnfulfilledDependecies(compass).isEmpty());
	}

	@Test
	public void luidNamesComeFromTheInformationStore() {
		assertEquals("type: 115 (ACCELEROMETER_3D), model: 1 (Reference accelerometer), vendor: 0 (Intel), instance: 0, flags: {Physical}",
				new Luid(115, 1, 0, 0, 0x02).toString());
		// Values the store does not know are shown as numbers only, and each set flag bit is
		// named.
		assertEquals("type: 999, model: 5, vendor: 300, instance: 2, flags: {Calibrated, Custom}",
				new Luid(999, 5, 300, 2, 0x81).toString());
	}

	@Test
	public void equalLuidsAndSensorsAreOneKeyInAHashSet() {
		HashSet<Object> keys = new HashSet<Object>();
		keys.add(new Luid(115, 1, 1, 0, 0x82));
		keys.add(new Sensor(new Luid(115, 1, 1, 0, 0x82)));
		// New but equal objects are found, so equality and hashing follow the LUID values and not
		// object identity.
		assertTrue(keys.contains(new Luid(115, 1, 1, 0, 0x82)));
		assertTrue(keys.contains(new Sensor(new Luid(115, 1, 1, 0, 0x82))));
	}
}
