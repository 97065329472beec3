/*
 * Passes only on a runtime that is neither Java 8 nor 11 and whose reported version matches
 * java.version.
 */
package manager.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class JREVersionTest {
	@Test
	public void flagsOnRunningJava17() {
		assertEquals(System.getProperty("java.version"), JREVersion.getJavaVersion());
		assertFalse(JREVersion.isJava8());
		assertFalse(JREVersion.isJava11());
	}
}
