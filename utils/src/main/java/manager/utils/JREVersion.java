/*
 * Reads the java.version system property once, when the class initializes, and caches it along
 * with two flags set by plain substring tests for "1.8." and "11.".
 */
package manager.utils;

public final class JREVersion {
    private static final String javaVersion;
    private static final boolean isJava8;
    private static final boolean isJava11;

    static {
        javaVersion = System.getProperty("java.version");
        isJava8 = javaVersion.contains("1.8.");
        isJava11 = javaVersion.contains("11.");
    }

    public static String getJavaVersion() {
        return javaVersion;
    }

    public static boolean isJava8() {
        return isJava8;
    }

    public static boolean isJava11() {
        return isJava11;
    }
}
