/*
 * Round-trips PDT payloads. PdtBytes wraps a hex body and info id into bytes, and
 * PayloadUtils.createNewPayload parses them for a Luid built from a type and flags. writeToPdt
 * then serialises the payload back through a BinWriter. Every test first sets PDT format version 5
 * in the shared DataStore, since the magnetometer constructor depends on it, as the last failure
 * case shows. Other tests check raw threshold preservation, a format upgrade, rejected inputs,
 * calibration type lookup by model id and hashing of equal payloads.
 */
package galveRen.payloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import binTools.BinReader;
import binTools.BinWriter;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import galveRen.DataStore;
import galveRen.Luid;
import galveRen.PdtBytes;
import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.OnTableDetectionCalibrationPayload;
import galveRen.payloads.calibrations.SimpleDmdCalibrationPayload;
import galveRen.payloads.calibrations.VirtualMagCalibrationPayload;
import galveRen.payloads.configurations.HingeConfigurationPayload;
import galveRen.payloads.configurations.HumanPresenceConfigurationPayload;
import galveRen.payloads.configurations.LidModeConfigurationPayload;

public class PayloadsTest {

	/**
	 * Built by concatenation so the nine repeated zero groups need not be typed out.
	 */
	private static final String MAG_BODY = "01 00 88130000 01 5A00 00" + "00000000".repeat(9);
	/**
	 * The upgrade test replaces its first byte with 01 in the expected output and appends the
	 * format 1 fields.
	 */
	private static final String HUMAN_PRESENCE_V0 = "00 00 01 E8030000 0000 6801 FFFFFFFF";

	@Before
	public void latestFormat() {
		DataStore.getInstance().setPdtFormatVersion(5, null);
	}

	/**
	 * The reader starts at the first byte of the framed payload that PdtBytes builds from the id
	 * and body.
	 */
	private static BinReader reader(int infoId, String body) {
		return new BinReader(new PdtBytes().payload(infoId, body).bytes());
	}

	/**
	 * Model id is fixed at 1 and flags come from the caller; together with the type and info id
	 * they decide which payload class is built.
	 */
	private static Payload read(int type, int flags, int infoId, String body) throws Exception {
		BinReader reader = reader(infoId, body);
		return PayloadUtils.createNewPayload(new Luid(type, 1, 0, 0, flags), reader, reader.getHeadElement());
	}

	/**
	 * Writes under a fresh document's root element; getBytes returns exactly the bytes written,
	 * without the buffer's spare room.
	 */
	private static byte[] write(Payload payload) {
		BinWriter writer = new BinWriter();
		payload.writeToPdt(writer, writer.getDocument().getDocumentElement());
		return writer.getBytes();
	}

	@Test
	public void everyKindIsWrittenBackAsRead() throws Exception {
		// Each row holds the sensor type, Luid flags, info id, hex body and expected class name
		// without its Payload suffix. Type 65 maps to bus, GPIO, GUID or ALS calibration depending
		// only on the info id.
		Object[][] cases = {
				{65, 2, 0, "00 01 1E00", "Bus"}, {65, 2, 1, "02 00010702 00020503", "Gpio"},
				{65, 2, 3, "00112233445566778899AABBCCDDEEFF", "Guid"}, {115, 2, 2, "00 03", "GeneralCalibration"},
				{65, 2, 2, "00 02 AABB", "AlsCalibration"}, {115, 1, 2, "01 00 88130000 01 5A00", "VirtualAcclCalibration"},
				{118, 1, 2, "01 03 10270000 00 B400", "VirtualGyroCalibration"}, {131, 1, 2, MAG_BODY, "VirtualMagCalibration"},
				{555, 0, 2, "01 00 983A0000 50C30000 F0490200 14000000 1400 0000", "OnTableDetectionCalibration"},
				{556, 0, 2, "00 00 1E 8813 01", "SimpleDmdCalibration"}, {556, 0, 2, "01 00 03", "SimpleDmdCalibration"},
				{999, 0, 2, "07 0102", "CustomCalibration"}, {548, 0, 2, "02 00 01 0A00 6801", "HingeConfiguration"},
				{551, 0, 2, "01 00 01 E8030000 0000 6801 FFFFFFFF 01 88130000 D0070000 1400 00 05", "HumanPresenceConfiguration"},
				{544, 0, 2, "00 05", "LidModeConfiguration"}, {545, 0, 2, "00 05", "EcConfiguration"},
				{546, 0, 2, "00 05", "SdoConfiguration"}, {547, 0, 2, "00 05", "AngleRegulatorConfiguration"},
				{549, 0, 2, "00 05", "DevicePostureConfiguration"}, {550, 0, 2, "00 05", "DynamicSarConfiguration"},
				{552, 0, 2, "00 05", "FaceDetectionConfiguration"}, {553, 0, 2, "00 05", "DynamicKeyboardLighting"},
				{554, 0, 2, "00 05", "HingeAngleConfiguration"}};
		for (Object[] c : cases) {
			String body = (String) c[3];
			Payload payload = read((int) c[0], (int) c[1], (int) c[2], body);
			assertEquals(c[4] + "Payload", payload.getClass().getSimpleName());
			// The expected bytes are rebuilt from the same id and body, so any byte the payload
			// drops or changes fails, with the body as the message.
			assertArrayEquals(body, new PdtBytes().payload((int) c[2], body).bytes(), write(payload));
		}
	}

	@Test
	public void onTableDetectionThresholdsKeepTheirRawValues() throws Exception {
		String body = "01 00 20CB0000 B77A0000 F7490200 21000000 1400 0000";
		OnTableDetectionCalibrationPayload payload = (OnTableDetectionCalibrationPayload) read(555, 0, 2, body);
		// Reading then writing without changes must give identical bytes, so the thresholds keep
		// their stored raw form.
		assertArrayEquals(new PdtBytes().payload(2, body).bytes(), write(payload));
		// Changing the step factor alters only that one four-byte group; every other byte stays as
		// read.
		payload.setStepFactor(0.57);
		assertArrayEquals(new PdtBytes().payload(2, body.replace("21000000", "44160000")).bytes(), write(payload));
	}

	@Test
	public void humanPresenceFormatZeroIsWrittenAsFormatOneWithDefaults() throws Exception {
		// The expected bytes replace the first byte of the format 0 body with 01 and append the
		// format 1 fields at their defaults.
		assertArrayEquals(new PdtBytes().payload(2, "01" + HUMAN_PRESENCE_V0.substring(2) + "01 88130000 D0070000 1400 00 05").bytes(),
				write(read(551, 0, 2, HUMAN_PRESENCE_V0)));
	}

	@Test
	public void unsupportedFormatsAndInfoIdsFail() {
		// Info id 4 is refused for type 65 with a RuntimeException; the same reader then goes to
		// payload constructors whose first arguments they reject, some as not yet supported and
		// some as unsupported.
		BinReader reader = reader(4, "00");
		assertThrows(RuntimeException.class, () -> PayloadUtils.createNewPayload(new Luid(65, 0, 0, 0, 0), reader, reader.getHeadElement()));
		assertThrows(FeatureNotSupportedYetException.class, () -> new SimpleDmdCalibrationPayload(2, reader, reader.getHeadElement()));
		assertThrows(FeatureNotSupportedYetException.class, () -> new HumanPresenceConfigurationPayload(2, reader, reader.getHeadElement()));
		assertThrows(FeatureNotSupportedYetException.class, () -> new LidModeConfigurationPayload(1, reader, reader.getHeadElement()));
		assertThrows(UnsupportedOperationException.class, () -> new OnTableDetectionCalibrationPayload(0, reader, reader.getHeadElement()));
		assertThrows(UnsupportedOperationException.class, () -> new HingeConfigurationPayload(1, reader, reader.getHeadElement()));
		// Dropping to format version 3 makes the magnetometer constructor refuse; the @Before step
		// sets 5 again for the next test.
		DataStore.getInstance().setPdtFormatVersion(3, null);
		assertThrows(UnsupportedOperationException.class, () -> new VirtualMagCalibrationPayload(1, reader, reader.getHeadElement()));
	}

	private static int firstKind(int type, int model, int flags) {
		// Passes -1 and false for the other two lookup arguments and takes the format of the first
		// candidate returned.
		return CalibrationPayload.getCalibrationType(new Luid(type, model, 0, 0, flags), -1, false).get(0).format;
	}

	@Test
	public void calibrationTypeFollowsTheModelId() {
		// For these types, model ids 1 and 0 give formats 0 and 1, while models 3 and 7 fall to
		// 9999.
		assertEquals(0, firstKind(115, 1, 0x02));
		assertEquals(9999, firstKind(115, 3, 0x02));
		assertEquals(1, firstKind(65, 0, 0x02));
		assertEquals(9999, firstKind(65, 7, 0x02));
	}

	@Test
	public void equalPayloadsAreOneKeyInAHashSet() throws Exception {
		HashSet<Payload> keys = new HashSet<Payload>();
		// Instances with all defaults are equal, so fresh instances are found as keys.
		keys.add(new HingeConfigurationPayload());
		keys.add(new VirtualMagCalibrationPayload());
		OnTableDetectionCalibrationPayload onTable = new OnTableDetectionCalibrationPayload();
		onTable.setEnterThresh(1.5);
		keys.add(onTable);
		assertTrue(keys.contains(new HingeConfigurationPayload()));
		assertTrue(keys.contains(new VirtualMagCalibrationPayload()));
		OnTableDetectionCalibrationPayload nearlyTheSame = new OnTableDetectionCalibrationPayload();
		// Differs from 1.5 by 1e-7 yet still counts as the same key, so hashing and equality
		// tolerate that small a difference in the threshold.
		nearlyTheSame.setEnterThresh(1.5000001);
		assertTrue(keys.contains(nearlyTheSame));
	}
}
