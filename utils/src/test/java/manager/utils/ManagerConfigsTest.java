/*
 * Exercises ManagerConfigs against the shipped platform list and the firmware file. The lookup
 * test expects exactly two platforms, CNL and NEXT. The firmware test clears both platforms first
 * and checks that the changes survive a fresh reload of the file. The last test expects seven
 * calls with a null or empty argument each to throw with one shared message.
 */
package manager.utils;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import manager.configure.Firmware;
import manager.configure.ISSFirmwareConfiguration;
import manager.configure.Platform;

public class ManagerConfigsTest {
	@Test
	public void looksUpShippedPlatforms() {
		Platform cnl = ManagerConfigs.getDefaultPlatform();
		assertEquals("CNL", cnl.getName());
		Platform next = ManagerConfigs.getPlatformByName("NEXT");
		// NEXT names CNL as its fallback, while CNL names none, so its lookup returns null.
		assertSame(cnl, ManagerConfigs.getAlternativePlatform(next));
		assertNull(ManagerConfigs.getAlternativePlatform(cnl));
		assertSame(next, ManagerConfigs.getPlatformByValue(2.0));
		assertSame(next, ManagerConfigs.getPlatformByIssVersion("5.0"));
		assertSame(cnl, ManagerConfigs.getPlatformByExternalName("CNL Platform"));
		assertArrayEquals(new String[] { "CNL", "NEXT" }, ManagerConfigs.getPlatformNames());
		assertArrayEquals(new String[] { "CNL Platform", "Next Platform" }, ManagerConfigs.getPlatformExternalNames());
		assertEquals(Arrays.asList(cnl, next), ManagerConfigs.getPlatforms());
		assertNull(ManagerConfigs.getPlatformByName("none"));
		assertNull(ManagerConfigs.getPlatformByValue(3.0));
		assertNull(ManagerConfigs.getPlatformByIssVersion("9.9"));
		assertNull(ManagerConfigs.getPlatformByExternalName("none"));
	}

	@Test
	public void keepsFirmwaresInFile() throws Exception {
		Platform cnl = ManagerConfigs.getDefaultPlatform();
		Platform next = ManagerConfigs.getPlatformByName("NEXT");
		// Clearing both lists first discards firmwares an earlier run left in the file.
		ManagerConfigs.removeAllFirmwares(cnl);
		ManagerConfigs.removeAllFirmwares(next);

		ManagerConfigs.addFirmware(next, new Firmware("1.0", "NEXT", "/fw/1.0", false));
		// The batch also holds a CNL firmware; it lands on CNL because each firmware is filed
		// under its own platform name.
		ManagerConfigs.addFirmwares(Arrays.asList(new Firmware("2.0", "NEXT", "/fw/2.0", true),
				new Firmware("3.0", "NEXT", "/fw/3.0", true), new Firmware("7.0", "CNL", "/fw/7.0", true)));
		assertEquals(Arrays.asList("1.0", "2.0", "3.0"), ManagerConfigs.getFirmwareVersions(next));
		assertEquals(Arrays.asList("7.0"), ManagerConfigs.getFirmwareVersions(cnl));
		assertTrue(ManagerConfigs.isFirmwareInstalled(next, "2.0"));
		assertFalse(ManagerConfigs.isFirmwareInstalled(cnl, "2.0"));
		// Only 2.0 and 3.0 were added with the no-FDK flag set.
		assertEquals(2, ManagerConfigs.getNoFDKFirmwares(next).size());

		ManagerConfigs.setDefaultFirmwareVersion("2.0", next);
		assertEquals("/fw/2.0", ManagerConfigs.getDefaultFirmwareVersion(next).getPath());
		ManagerConfigs.removeFirmware(next, ManagerConfigs.getFirmwareByVersion(next, "3.0"));
		assertEquals(Arrays.asList("1.0", "2.0"), ManagerConfigs.getFirmwareVersions(next));
		ManagerConfigs.removeAllNoFDKFirmwares(next);
		assertEquals(Arrays.asList("1.0"), ManagerConfigs.getFirmwareVersions(next));
		// The default is still 2.0, but removing the no-FDK firmwares deleted that firmware, so
		// the lookup finds nothing.
		assertNull(ManagerConfigs.getDefaultFirmwareVersion(next));
		ManagerConfigs.setDefaultFirmwareVersion("1.0", next);

		// a fresh instance reads back what was saved
		Field instance = ISSFirmwareConfiguration.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// Clearing the private singleton field forces getInstance to parse the file again rather
		// than reuse the cached maps.
		instance.set(null, null);
		ISSFirmwareConfiguration fresh = ISSFirmwareConfiguration.getInstance();
		assertEquals(Arrays.asList("1.0"), fresh.getFirmwareVersions("NEXT"));
		assertEquals("/fw/1.0", fresh.getDefaultFirmwareVersion(next).getPath());
		// CNL's 7.0, never removed, must come back from the file with its path and platform name
		// intact.
		List<Firmware> noFdk = fresh.getNoFDKFirmwares(cnl);
		assertEquals("/fw/7.0", noFdk.get(0).getPath());
		assertEquals("CNL", noFdk.get(0).getPlatformName());
	}

	@Test
	public void rejectsInvalidArguments() {
		Platform cnl = ManagerConfigs.getDefaultPlatform();
		List<ThrowingRunnable> calls = Arrays.asList(
				() -> ManagerConfigs.setDefaultFirmwareVersion("", cnl),
				() -> ManagerConfigs.setDefaultFirmwareVersion("1.0", null),
				() -> ManagerConfigs.removeFirmware(cnl, null),
				() -> ManagerConfigs.removeAllFirmwares(null),
				() -> ManagerConfigs.addFirmware(null, new Firmware("1.0", "CNL", "p", false)),
				() -> ManagerConfigs.addFirmwares(null),
				() -> ManagerConfigs.removeAllNoFDKFirmwares(null));
		for (ThrowingRunnable call : calls)
			assertEquals("invalid arguments", assertThrows(Exception.class, call).getMessage());
	}
}
