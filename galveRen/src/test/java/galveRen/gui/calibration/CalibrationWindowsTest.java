/*
 * Checks the calibration editor windows through a Recorder opener that keeps added calibrations
 * and counts modified and refresh calls. save() runs createContents, fillData, a widget-setting
 * step and saveData. It reports whether saving closed the shell, then disposes it. The tests cover
 * the formats NewCalibration offers per sensor and new payloads from the general, ALS and three
 * virtual AGM editors. They also cover existing payloads edited in place and refused hex text.
 */
package galveRen.gui.calibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import binTools.BinReader;
import galveRen.DataStore;
import galveRen.Luid;
import galveRen.Sensor;
import galveRen.payloads.calibrations.AlsCalibrationPayload;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.CustomCalibrationPayload;
import galveRen.payloads.calibrations.GeneralCalibrationPayload;
import galveRen.payloads.calibrations.VirtualAcclCalibrationPayload;
import galveRen.payloads.calibrations.VirtualGyroCalibrationPayload;
import galveRen.payloads.calibrations.VirtualMagCalibrationPayload;

public class CalibrationWindowsTest {

	/** Records what the editors tell their opener. */
	static class Recorder implements CalibrationEditorOpener {
		/**
		 * One entry per new calibration, in save order, so tests can index the results.
		 */
		ArrayList<CalibrationPayload> added = new ArrayList<CalibrationPayload>();
		int modified, refreshed;

		@Override
		public void addNewCalibration(Sensor sensor, CalibrationPayload calibration) {
			added.add(calibration);
		}

		@Override
		public void setModified() {
			modified++;
		}

		@Override
		public void refreshCalibrationData() {
			refreshed++;
		}
	}

	/**
	 * Shared by every save within a test, so counts add up across editors; JUnit makes a fresh
	 * test instance per test method.
	 */
	private final Recorder _opener = new Recorder();
	private final Sensor _sensor = new Sensor(new Luid(115, 0, 0, 0, 0x01));

	/** Builds the window as open() does, sets its widgets, saves; tells whether it closed. */
	private boolean save(CalibrationEditorWindow<?> editor, Runnable setWidgets) {
		editor.createContents();
		editor.fillData();
		setWidgets.run();
		editor.saveData();
		// Read before the unconditional dispose below, which also frees a shell that a refused
		// save left open.
		boolean closed = editor.shlEditConfiguration.isDisposed();
		editor.shlEditConfiguration.dispose();
		return closed;
	}

	private static ArrayList<String> offered(Sensor sensor) {
		ArrayList<String> names = new ArrayList<String>();
		// NewCalibration gets no opener here; only its list of available editors for the sensor is
		// used.
		for (CalibrationEditor editor : new NewCalibration(0, null, sensor).getAvailableEditors())
			names.add(editor.getCalibrationFormatName());
		return names;
	}

	@Test
	public void newCalibrationOffersTheKindsTheSensorTypeTakes() {
		// The DataStore singleton is shared across tests, so the format version is set here rather
		// than left to whichever test ran before.
		DataStore.getInstance().setPdtFormatVersion(5, null);
		assertEquals("[" + VirtualAcclCalibrationPayload.CALIBRATION_FORMAT_STRING + "]", offered(_sensor).toString());
		assertEquals("[" + GeneralCalibrationPayload.CALIBRATION_FORMAT_STRING + "]", offered(new Sensor(new Luid(115, 1, 0, 0, 0x02))).toString());
		// Lid mode takes only a configuration.
		assertTrue(offered(new Sensor(new Luid(544, 0, 0, 0, 0))).isEmpty());
	}

	@Test
	public void newCalibrationsAreAddedThroughTheOpener() {
		GeneralCalibrationEditor general = new GeneralCalibrationEditor(_opener, null, _sensor);
		// Each of the five saves must close its window and call the opener once each for add,
		// modified and refresh, giving the counts of 5 below.
		assertTrue(save(general, () -> general.spnVersion.setSelection(7)));
		AlsCalibrationEditor als = new AlsCalibrationEditor(_opener, null, _sensor);
		assertTrue(save(als, () -> als.txtData.setText("0aFF")));
		// Kinds 2, 3 and 4 yield accelerometer, gyroscope and magnetometer payloads, in that
		// order, as the instanceof checks below assert.
		for (int kind = 2; kind <= 4; kind++) {
			AgmVirtualCalibrationEditor agm = new AgmVirtualCalibrationEditor(_opener, kind, _sensor);
			// Adds 90 to the spinner's starting value; the magnetometer payload reading 90 shows
			// that the value starts at 0 for that kind.
			assertTrue(save(agm, () -> agm.spnLidAngle.setSelection(90 + agm.spnLidAngle.getSelection())));
		}

		assertEquals(5, _opener.added.size());
		assertEquals(5, _opener.modified);
		assertEquals(5, _opener.refreshed);
		assertEquals(7, ((GeneralCalibrationPayload) _opener.added.get(0)).getVersion());
		// The hex text 0aFF parses case-insensitively into the bytes 0x0a and 0xff.
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, ((AlsCalibrationPayload) _opener.added.get(1)).getData());
		assertTrue(_opener.added.get(2) instanceof VirtualAcclCalibrationPayload);
		assertTrue(_opener.added.get(3) instanceof VirtualGyroCalibrationPayload);
		VirtualMagCalibrationPayload mag = (VirtualMagCalibrationPayload) _opener.added.get(4);
		assertEquals(90, mag.getLidAngle());
		// The fields not touched keep the new payload's defaults.
		assertEquals(new VirtualMagCalibrationPayload().getWhiteNoise(), mag.getWhiteNoise());
	}

	@Test
	public void existingCalibrationsAreChangedInPlace() {
		VirtualAcclCalibrationPayload accl = new VirtualAcclCalibrationPayload();
		accl.setVersion(3);
		accl.setLidAngle(180);
		// Passing a payload edits it: the spinner shows its lid angle 180, and version 3 stays as
		// it was.
		AgmVirtualCalibrationEditor agm = new AgmVirtualCalibrationEditor(_opener, accl, _sensor);
		assertTrue(save(agm, () -> {
			assertEquals(180, agm.spnLidAngle.getSelection());
			agm.btnSensorInBase.setSelection(true);
			agm.spnWhiteNoise.setSelection(12);
		}));
		// The two-byte reader gives the custom payload the data shown as 0102 in its text field.
		BinReader reader = new BinReader(new byte[] { 1, 2 });
		CustomCalibrationPayload custom = new CustomCalibrationPayload(200, 3, reader, reader.getHeadElement());
		CustomCalibrationEditor customEditor = new CustomCalibrationEditor(_opener, custom, _sensor);
		assertTrue(save(customEditor, () -> {
			assertEquals("0102", customEditor.txtData.getText());
			// The surrounding spaces are dropped, so the text saves as the single byte 0x7f.
			customEditor.txtData.setText(" 7f ");
		}));

		assertTrue(_opener.added.isEmpty());
		// Two in-place edits count two modified calls and add nothing.
		assertEquals(2, _opener.modified);
		assertEquals(3, accl.getVersion());
		assertEquals(180, accl.getLidAngle());
		assertTrue(accl.getSensorInBase());
		assertEquals(12, accl.getWhiteNoise());
		assertArrayEquals(new byte[] { 0x7f }, custom.getData());
	}

	@Test
	public void invalidHexIsRefusedAndTheWindowStaysOpen() {
		AlsCalibrationEditor als = new AlsCalibrationEditor(_opener, null, _sensor);
		// 0g has a non-hex digit and abc an odd digit count; both saves are refused and the window
		// stays open.
		assertFalse(save(als, () -> als.txtData.setText("0g")));
		AlsCalibrationPayload existing = new AlsCalibrationPayload();
		AlsCalibrationEditor alsEditor = new AlsCalibrationEditor(_opener, existing, _sensor);
		assertFalse(save(alsEditor, () -> {
			alsEditor.spnVersion.setSelection(4);
			alsEditor.txtData.setText("abc");
		}));

		assertTrue(_opener.added.isEmpty());
		assertEquals(0, _opener.modified);
		// The version 4 set before the refused save never reaches the existing payload, which
		// keeps 0.
		assertEquals(0, existing.getVersion());
	}
}
