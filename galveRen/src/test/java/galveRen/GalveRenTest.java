/*
 * End-to-end tests that write small PDT files to a temporary folder and run the program's main
 * entry point or main window on them. pdt() builds the input with PdtBytes, and run() captures
 * what main prints. The asserts check the printed issues, the written PDT and its XML, format
 * moves and the platform ID setting. DataStore is a shared singleton, so the run type and
 * execution environment are reset after every test.
 */
package galveRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalveRenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void standalone() {
		DataStore.getInstance().setRunType(DataStore.RunType.STANDALONE);
		DataStore.getInstance().setFdkExcutionEnv(null);
	}

	/**
	 * A PDT of the format with one device holding one sensor, and an SDT entry when payloads are
	 * given; above format 3 with a platform ID table of 12345678.
	 */
	private File pdt(int format, int type, int flags, String... payloads) throws Exception {
		PdtBytes bytes = new PdtBytes().f(1, format, 1, 0).open(2);
		if (format > 3) {
			// Above format 3 a table block comes first, here one table of type 6 holding the
			// platform ID, and the devices and sensor entries are wrapped in a block of their own
			// that is closed before the outer length.
			bytes.f(1, 0).open(2).f(1, 1, 1, 6).open(2).f(4, 0x12345678).close().close().f(1, 1).open(2);
		}
		bytes.f(1, 1, 1, 0).open(2).f(2, 1, 2, 0, 2, 0, 2, 0, 1, 0, 1, 1).luid(type, 0, 0, 0, flags).close()
				.f(1, payloads.length > 0 ? 1 : 0, 1, 0);
		if (payloads.length > 0) {
			// The entry's DataLength is the payload body plus 4 for its InfoId, Reserved and its
			// own two-byte length: "00 00 1E00" has 8 hex digits, which is 4 bytes, so the value
			// is 8.
			bytes.luid(type, 0, 0, 0, flags).f(2, payloads[0].replace(" ", "").length() / 2 + 4, 1, 0, 1, 1).payload(0, payloads[0]);
		}
		if (format > 3) {
			bytes.close();
		}
		File file = folder.newFile();
		// The last close() ends the length opened right after the format and SKU fields, so it
		// covers the whole rest of the file.
		Files.write(file.toPath(), bytes.close().bytes());
		return file;
	}

	/** Runs the program and returns what it printed. */
	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GalveRen.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void silentValidationPrintsIssuesAndWritesThePdt() throws Exception {
		File input = pdt(5, 65, 0x02);
		String output = input.getPath() + ".out";

		String printed = run("INPUT_PDT_PATH=" + input, "OUTPUT_PDT_PATH=" + output, "silent_validation");

		// The second column is the sensor's LUID bytes in file order, so type 65 shows as 4100,
		// then zeros, then the flags 02.
		assertTrue(printed, printed.contains("CRITICAL\t4100000000000002\tThere is currently no way to receive data from this sensor."));
		assertArrayEquals(Files.readAllBytes(input.toPath()), Files.readAllBytes(new File(output).toPath()));
		assertTrue(new String(Files.readAllBytes(new File(output + ".xml").toPath())).contains("<SensorType>65</SensorType>"));
	}

	@Test
	public void setFormatMovesThePdtToTheNewVersion() throws Exception {
		String output = folder.getRoot() + "/out.pdt";

		run("INPUT_PDT_PATH=" + pdt(3, 118, 0x09), "OUTPUT_PDT_PATH=" + output, "set_format=5", "silent_validation");

		PdtFile written = PdtReaderTest.read(Files.readAllBytes(new File(output).toPath()));
		assertEquals(5, DataStore.getInstance().getPdtFormatVersion());
		// Type 118 with flags 0x09 becomes type 577 in format 5 and is reported as calibrated.
		assertEquals(577, written.getSensors().get(0).getLuid().getSensorTypeId());
		assertEquals("Yes", written.getSensors().get(0).getCalibrationStatus());
	}

	@Test
	public void setFormatThatWouldDuplicateALuidEndsInAnError() throws Exception {
		File input = folder.newFile();
		Files.write(input.toPath(), new PdtBytes().f(1, 3, 1, 0).open(2).f(1, 1, 1, 0).open(2).f(2, 1, 2, 0, 2, 0, 2, 0, 1, 0, 1, 2)
				.luid(118, 0, 0, 0, 0x09).luid(577, 0, 0, 0, 0x01).close().f(1, 0, 1, 0).close().bytes());
		File output = new File(folder.getRoot(), "out.pdt");

		// The second sensor already has the LUID the first would get, so the move fails, main
		// throws and no output is written.
		Exception e = assertThrows(Exception.class, () -> run("INPUT_PDT_PATH=" + input, "OUTPUT_PDT_PATH=" + output, "set_format=5", "silent_validation"));
		assertEquals("The PDT could not be moved to format 5", e.getMessage());
		assertFalse(output.exists());
	}

	@Test
	public void fdkRunChecksTheBusInstanceOfTheExecutionEnvironment() throws Exception {
		String printed = run("INPUT_PDT_PATH=" + pdt(5, 65, 0x02, "00 00 1E00"), "FDK_RUN", "ex_env=SIMICS", "silent_validation");

		assertTrue(printed, printed.contains("There is a mismatch between the bus instance number and the execution environment."));
	}

	@Test
	public void mainWindowListsSensorsAndIssuesAndSetsThePlatformIdPolicy() throws Exception {
		GalveRen galveRen = new GalveRen(new String[] {"INPUT_PDT_PATH=" + pdt(5, 65, 0x02)});
		galveRen.createContents();
		galveRen.fillData();
		// The widgets are found by their place among the shell's children, so changing the order
		// of the window's widgets breaks these casts.
		Table sensors = (Table) galveRen.shlGalveRen.getChildren()[1];
		Table issues = (Table) galveRen.shlGalveRen.getChildren()[3];
		assertEquals("No", sensors.getItem(0).getText(1));
		assertEquals("CRITICAL", issues.getItem(0).getText(0));
		assertTrue(((Button) galveRen.shlGalveRen.getChildren()[4]).getText().contains("12345678"));

		galveRen.setPlatformIdPolicy(true);
		galveRen.fillData();
		// Enabling the policy changes the shown platform ID from 12345678 to FFFFFFFE, the value
		// fullPdt uses for an enabled table.
		assertTrue(((PlatformIdTable) DataStore.getInstance().getCurrentPdtFile().getBdtObjects().get(0)).isEnablePlatformId());
		assertTrue(((Button) galveRen.shlGalveRen.getChildren()[4]).getText().contains("FFFFFFFE"));
		galveRen.shlGalveRen.dispose();
	}
}
