/*
 * Tests PdtReader on byte images built with PdtBytes: a full format 5 file whose fields are
 * checked table by table and sensor by sensor, an SDT entry whose device is missing, and two
 * inputs that must fail. PdtWriterTest shares fullPdt() and read(), writes the read file back and
 * expects the same bytes.
 */
package galveRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import binTools.BinReader;

import org.junit.Test;

import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.payloads.BusPayload;
import galveRen.payloads.calibrations.GeneralCalibrationPayload;

public class PdtReaderTest {

	/**
	 * A format 5 PDT with a form factor, a platform ID and a custom data table, a detachable device
	 * with a physical accelerometer and a virtual compass, and an SDT entry for each (its DataLength
	 * counts the payloads' bytes).
	 */
	static PdtBytes fullPdt() {
		// The second byte is the SKU ID, 7 here, and the table block holds a count of 3 and then
		// tables of type 2, 6 and 4, each with its own length. The SDT DataLength values are
		// written by hand: 23 is 8 + 9 + 6 for the three payloads (body plus 4 each), and 50 is
		// the 46-byte body plus 4, so changing a payload means changing these numbers.
		return new PdtBytes().f(1, 5, 1, 7).open(2)
				.f(1, 0).open(2).f(1, 3)
				.f(1, 2).open(2).f(1, 1, 1, 3, 1, 1, 2, 180, 1, 2, 1, 1).close()
				.f(1, 6).open(2).f(4, 0xFFFFFFFEL).close()
				.f(1, 4).open(2).hex("010203").close()
				.close()
				.f(1, 1).open(2).f(1, 1, 1, 0)
				.open(2).f(2, 1, 2, 0x10, 2, 0, 2, 0, 1, 1, 1, 2).luid(115, 0, 1, 0, 0x02).luid(131, 0, 0, 0, 0x01)
				.f(1, 0, 1, 1, 1, 5, 1, 2, 1, 3, 1, 4).close()
				.f(1, 2, 1, 0)
				.luid(115, 0, 1, 0, 0x02).f(2, 23, 1, 0x19, 1, 3)
				.payload(0, "00 01 1E00").payload(1, "01 00010702").payload(2, "00 03")
				.luid(131, 0, 0, 0, 0x01).f(2, 50, 1, 0, 1, 1)
				.payload(2, "01 00 88130000 01 5A00 00" + "00000000".repeat(9))
				.close().close();
	}

	static PdtFile read(byte[] bytes) throws FeatureNotSupportedYetException {
		PdtFile pdtFile = new PdtFile();
		// parsePdtContent fills the given PdtFile in place, so the file is returned only after the
		// reader has finished.
		new PdtReader(new BinReader(bytes), pdtFile).parsePdtContent();
		return pdtFile;
	}

	@Test
	public void readsTablesDevicesAndSensorEntries() throws Exception {
		PdtFile pdtFile = read(fullPdt().bytes());

		assertEquals(7, pdtFile.getSkuId());
		assertEquals(3, pdtFile.getBdtObjects().size());
		assertEquals(FormFactorTable.FormFactorType.TABLET, pdtFile.getFormFactorTable().getFormFactorType());
		assertEquals(180, pdtFile.getFormFactorTable().getAdvancedConfiguration().maxHingeAngle);
		assertTrue(((PlatformIdTable) pdtFile.getBdtObjects().get(1)).isEnablePlatformId());
		assertTrue(pdtFile.getBdtObjects().get(2) instanceof CustomDataEntryTable);

		Device device = pdtFile.getDevices().get(0);
		assertTrue(device.getDetachable());
		assertEquals(5, device.getInterruptPinNumber());
		assertEquals(4, device.getControlValue());

		Sensor accelerometer = device.getSensors().get(0);
		assertEquals(3, accelerometer.getPayloads().size());
		assertEquals(0x1E, ((BusPayload) accelerometer.getPayloads().get(0)).getAddress());
		assertEquals("1", accelerometer.getUsedGPIOsStr());
		assertEquals(3, ((GeneralCalibrationPayload) accelerometer.getPayloads().get(2)).getVersion());
		assertEquals(PdtUpdateModes.BusGpioUpdateMode.OVERRIDE, accelerometer.getSensorUpdateMode().busUpdateMode);
		assertEquals(PdtUpdateModes.BusGpioUpdateMode.REMOVE, accelerometer.getSensorUpdateMode().gpioUpdateMode);
		assertEquals("Yes", device.getSensors().get(1).getCalibrationStatus());
	}

	@Test
	public void sensorEntryWithoutDeviceIsSkippedWhole() throws Exception {
		PdtFile pdtFile = read(new PdtBytes().f(1, 3, 1, 0).open(2)
				.f(1, 1, 1, 0).open(2).f(2, 1, 2, 0, 2, 0, 2, 0, 1, 0, 1, 1).luid(65, 0, 0, 0, 0x02).close()
				.f(1, 2, 1, 0).luid(65, 0, 0, 1, 0x02).open(2).f(1, 0, 1, 1).payload(2, "00 00").close()
				.luid(65, 0, 0, 0, 0x02).open(2).f(1, 0, 1, 1).payload(2, "00 00").close()
				.close().bytes());

		// The first entry names instance 1, which no device has, and is skipped by its length, so
		// the second entry, for the existing sensor, is still read and calibrates it.
		assertEquals(1, pdtFile.getSensors().size());
		assertEquals("Yes", pdtFile.getSensors().get(0).getCalibrationStatus());
	}

	@Test(expected = RuntimeException.class)
	public void unknownBdtTypeFails() throws Exception {
		// One BDT table of type 5, which the reader does not accept, inside otherwise consistent
		// lengths.
		read(new PdtBytes().f(1, 5, 1, 0).open(2).f(1, 0).open(2).f(1, 1, 1, 5).open(2).f(1, 0).close().close().close().bytes());
	}

	@Test(expected = FeatureNotSupportedYetException.class)
	public void formatVersionAboveFiveFails() throws Exception {
		// Format 6 with SKU 0 and an empty length: the file is refused on its format byte.
		read(new PdtBytes().f(1, 6, 1, 0, 2, 0).bytes());
	}
}
