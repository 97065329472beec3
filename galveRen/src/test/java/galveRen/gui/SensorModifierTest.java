/*
 * Drives SensorModifier through its create, fill and save steps on a Sensor, then checks the
 * payloads left on that sensor and the calls made on a counting opener. Each test builds its own
 * modifier, and the @After step disposes the shell only if saving did not already close it. The
 * cases cover three paths. Bus details taken from sensor metadata clear a critical issue. Choosing
 * None drops the bus payload while GPIO text becomes a GPIO payload. An unparsable address leaves
 * the window open and the sensor unchanged.
 */
package galveRen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import manager.sensor.SensorData;
import manager.utils.ManagerEnums;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Test;

import galveRen.Luid;
import galveRen.Sensor;
import galveRen.gui.calibration.CalibrationEditorOpener;
import galveRen.payloads.BusPayload;
import galveRen.payloads.GpioPayload;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.GeneralCalibrationPayload;
import galveRen.validation.Issue;

/**
 * Builds the window as open() does, without entering its event loop.
 */
public class SensorModifierTest {

	/** Counts the calls a save makes to its opener. */
	private static class RecordingOpener implements CalibrationEditorOpener {
		/**
		 * Raised by setModified and refreshCalibrationData; tests read them after saveData to
		 * count how often a save reported to its opener, zero when the save was refused.
		 */
		int modified, refreshed;
		public void addNewCalibration(Sensor sensor, CalibrationPayload calibration) {}
		public void setModified() { modified++; }
		public void refreshCalibrationData() { refreshed++; }
	}

	private SensorModifier _modifier;
	private RecordingOpener _opener = new RecordingOpener();

	/**
	 * Mirrors open() up to its event loop: createContents runs first so the widgets exist for
	 * fillData to fill.
	 */
	private void build() {
		_modifier.createContents();
		_modifier.fillData();
	}

	/**
	 * A successful saveData disposes the shell, hence the check; a refused save leaves it open to
	 * be disposed here.
	 */
	@After
	public void dispose() {
		if (!_modifier.shlSensorModifier.isDisposed())
			_modifier.shlSensorModifier.dispose();
	}

	/**
	 * checkValidity runs first so getIssues reflects the sensor's current payloads; only CRITICAL
	 * issues are counted.
	 */
	private static int criticalIssues(Sensor sensor) {
		sensor.checkValidity();
		int count = 0;
		for (Issue issue : sensor.getIssues())
			if (issue._issueType == Issue.IssueType.CRITICAL)
				count++;
		return count;
	}

	@Test
	public void metadataBusIsSavedAndFixesIssue() {
		// Metadata offers one I2C bus at address 0x1d; with only a general calibration payload,
		// the sensor starts with exactly one critical issue.
		SensorData data = new SensorData(115, 0, 1, 0, Arrays.asList(ManagerEnums.Flags.SC_LUID_FLAG_PHYSICAL));
		data.setBusOptions(new ArrayList<>(Arrays.asList(ManagerEnums.BusTypes.I2C)), new ArrayList<>(Arrays.asList(0x1d)));
		Sensor sensor = new Sensor(data);
		sensor.addPayload(new GeneralCalibrationPayload());
		assertEquals(1, criticalIssues(sensor));

		_modifier = new SensorModifier(_opener, null, sensor, true);
		// Both settings come before build(), so fillData shows the metadata bus and paints the
		// address field red.
		_modifier.setBusInfoFromMetadata(true);
		_modifier.highlightBusInfo(Issue.IssueType.CRITICAL);
		build();
		assertEquals(Display.getDefault().getSystemColor(SWT.COLOR_RED), _modifier.txtAddress.getBackground());
		// Saving turns the metadata bus into a new BusPayload, which clears the critical issue and
		// reports once as modified and once for refresh.
		_modifier.saveData();

		BusPayload bus = (BusPayload) sensor.getPayloadByClass(BusPayload.class);
		assertEquals(ManagerEnums.BusTypes.I2C.getValue(), bus.getBusType());
		assertEquals(0x1d, bus.getAddress());
		assertEquals(0, criticalIssues(sensor));
		assertEquals(1, _opener.modified);
		assertEquals(1, _opener.refreshed);
	}

	@Test
	public void noneRemovesBusAndPinsBecomeGpioPayload() {
		Sensor sensor = new Sensor(new Luid(115, 1, 0, 0, 0x02));
		sensor.addPayload(new BusPayload(0, 1, 0x1d));
		_modifier = new SensorModifier(null, null, sensor, true);
		build();
		// None removes the BusPayload added above, and the comma-separated pins become one
		// GpioPayload holding 3 and 5 in typed order.
		_modifier.cmbBusType.setText("None");
		_modifier.txtGpio.setText("3, 5");
		_modifier.saveData();

		assertNull(sensor.getPayloadByClass(BusPayload.class));
		GpioPayload gpio = (GpioPayload) sensor.getPayloadByClass(GpioPayload.class);
		assertEquals(2, gpio.getGpios().size());
		assertEquals(3, gpio.getGpios().get(0).getPinNumber());
		assertEquals(5, gpio.getGpios().get(1).getPinNumber());
	}

	@Test
	public void invalidAddressRefusesSave() {
		Sensor sensor = new Sensor(new Luid(115, 1, 0, 0, 0x02));
		_modifier = new SensorModifier(_opener, null, sensor, true);
		build();
		_modifier.cmbBusType.setText("I2C");
		// 1g is not a valid hex address, so the save is refused: the shell stays open, no payload
		// is added and the opener is never called.
		_modifier.txtAddress.setText("1g");
		_modifier.saveData();

		assertFalse(_modifier.shlSensorModifier.isDisposed());
		assertTrue(sensor.getPayloads().isEmpty());
		assertEquals(0, _opener.modified);
	}
}
