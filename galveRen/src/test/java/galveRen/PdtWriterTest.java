/*
 * Tests PdtWriter on two cases. A file read from fullPdt() must write back to identical bytes with
 * the expected XML values. A format 3 file moved to format 5 through DataStore must keep its
 * remapped LUIDs and its added calibration when written.
 */
package galveRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import binTools.BinWriter;

import org.junit.Test;

import galveRen.payloads.calibrations.VirtualGyroCalibrationPayload;

public class PdtWriterTest {

	private static BinWriter write(PdtFile pdtFile) {
		BinWriter writer = new BinWriter();
		new PdtWriter(writer, pdtFile).writePdtContent();
		return writer;
	}

	@Test
	public void readAndWrittenBackGivesTheSameBytes() throws Exception {
		byte[] bytes = PdtReaderTest.fullPdt().bytes();
		BinWriter writer = write(PdtReaderTest.read(bytes));

		assertArrayEquals(bytes, writer.getBytes());
		assertEquals("180", writer.getDocument().getElementsByTagName("MaxHingeAngle").item(0).getTextContent());
		assertEquals("5000", writer.getDocument().getElementsByTagName("Noise").item(0).getTextContent());
	}

	/**
	 * A format 3 PDT with a virtual calibrated gyrometer with the Android flag, and a sensor that
	 * already has the LUID the gyrometer would get.
	 */
	@Test
	public void movingToFormatFiveRemapsLuidsAndAddsVirtualCalibrations() throws Exception {
		PdtFile pdtFile = PdtReaderTest.read(new PdtBytes().f(1, 3, 1, 0).open(2)
				.f(1, 1, 1, 0).open(2).f(2, 1, 2, 0, 2, 0, 2, 0, 1, 0, 1, 3)
				.luid(118, 0, 0, 0, 0x09).luid(118, 0, 0, 1, 0x09).luid(577, 0, 0, 1, 0x01).close()
				.f(1, 0, 1, 0).close().bytes());
		DataStore.getInstance().setCurrentPdtFile(pdtFile);
		DataStore.FlowResults flowResults = new DataStore.FlowResults();

		// The move works on DataStore's current PDT file, so setCurrentPdtFile must come first;
		// conflicts are reported in flowResults instead of being thrown.
		DataStore.getInstance().setPdtFormatVersion(5, flowResults);

		Sensor moved = pdtFile.getSensors().get(0);
		assertEquals(577, moved.getLuid().getSensorTypeId());
		assertFalse(moved.getLuid().getIsAndroidExt());
		assertTrue(moved.getPayloadByClass(VirtualGyroCalibrationPayload.class) != null);
		// The second gyrometer's new LUID would equal the third sensor's, so it stays type 118 and
		// the move reports an error, while the first sensor is still moved.
		assertTrue(flowResults.hasErrors);
		assertEquals(118, pdtFile.getSensors().get(1).getLuid().getSensorTypeId());
		assertNotNull(write(pdtFile).getDocument().getElementsByTagName("VirtualGyroCalibration").item(0));
	}
}
