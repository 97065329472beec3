/*
 * Exposes a static front over two configuration singletons, one for platforms and one for
 * firmware, fetched once by the static initializer. Platform lookups forward to sPlatformConfig,
 * and firmware queries and changes forward to sFirmwareConfig. Query methods return null, or
 * false, on a null platform or a null or empty version. The mutating methods throw a plain
 * Exception with the message "invalid arguments" instead. Some firmware calls pass the platform's
 * name and others pass the Platform object itself, matching what each configuration method takes.
 */
package manager.utils;

import java.util.List;

import manager.configure.Firmware;
import manager.configure.ISSFirmwareConfiguration;
import manager.configure.ISSPlatformConfiguration;
import manager.configure.Platform;

public class ManagerConfigs {
    /**
     * Both fields are assigned only in the static initializer below and are never reassigned by
     * this class afterwards.
     */
    private static ISSPlatformConfiguration sPlatformConfig = null;
    private static ISSFirmwareConfiguration sFirmwareConfig = null;

    static {
        // Platform config loads first, so if it throws, firmware config is never loaded. Any
        // exception is printed with its cause and the field stays null, and the methods below do
        // not check for that.
        try {
            sPlatformConfig = ISSPlatformConfiguration.getInstance();
            sFirmwareConfig = ISSFirmwareConfiguration.getInstance();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Platform> getPlatforms() {
        return sPlatformConfig.getSupportedPlatforms();
    }

    public static Platform getPlatformByName(String plat) {
        return sPlatformConfig.getPlatformByName(plat);
    }

    public static String[] getPlatformNames() {
        return sPlatformConfig.getPlatformNames();
    }

    public static String[] getPlatformExternalNames() {
        return sPlatformConfig.getPlatformExternalNames();
    }

    public static Platform getPlatformByValue(double value) {
        return sPlatformConfig.getPlatformByValue(value);
    }

    public static Platform getPlatformByIssVersion(String issStr) {
        return sPlatformConfig.getPlatformByIssVersion(issStr);
    }

    public static Platform getPlatformByExternalName(String externalName) {
        return sPlatformConfig.getPlatformByExternalName(externalName);
    }

    /**
     * The alternative is found by name through getPlatformByName, so the result is whatever that
     * lookup gives for plat.getAlternativePlatform(). A null plat throws NullPointerException
     * here, unlike the firmware getters, which guard against null.
     */
    public static Platform getAlternativePlatform(Platform plat) {
        return getPlatformByName(plat.getAlternativePlatform());
    }

    /**
     * The default is the platform registered under the fixed name "CNL". If the configuration has
     * no such entry, the result is whatever getPlatformByName returns for an unknown name.
     */
    public static Platform getDefaultPlatform() {
        return getPlatformByName("CNL");
    }

    //Firmware
    public static List<Firmware> getFirmwares(Platform plat) {
        if (plat == null)
            return null;

        return sFirmwareConfig.getFirmwares(plat.getName());
    }

    public static List<String> getFirmwareVersions(Platform plat) {
        if (plat == null)
            return null;

        return sFirmwareConfig.getFirmwareVersions(plat.getName());
    }

    public static Firmware getFirmwareByVersion(Platform plat, String version) {
        if (plat == null || version == null || version.isEmpty())
            return null;

        return sFirmwareConfig.getFirmwareByVersion(plat, version);
    }

    public static Firmware getDefaultFirmwareVersion(Platform plat) {
        if (plat == null)
            return null;

        return sFirmwareConfig.getDefaultFirmwareVersion(plat);
    }

    public static List<Firmware> getNoFDKFirmwares(Platform plat) {
        if (plat == null) {
            return null;
        }

        return sFirmwareConfig.getNoFDKFirmwares(plat);
    }

    /**
     * The input is checked in a different order than in the other methods, but the outcome is the
     * same: false rather than an exception for any missing argument.
     */
    public static boolean isFirmwareInstalled(Platform plat, String version) {
        if (version == null || version.isEmpty() || plat == null)
            return false;

        return sFirmwareConfig.isFirmwareInstalled(plat, version);
    }

    //Set
    public static void setDefaultFirmwareVersion(String version, Platform plat) throws Exception {
        if (plat == null || version == null || version.isEmpty())
            throw new Exception("invalid arguments");

        sFirmwareConfig.setDefaultFirmwareVersion(version, plat);

    }

    public static void removeFirmware(Platform plat, Firmware fm) throws Exception {
        if (plat == null || fm == null)
            throw new Exception("invalid arguments");

        sFirmwareConfig.removeFirmware(plat, fm);
    }

    public static void removeAllFirmwares(Platform plat) throws Exception {
        if (plat == null)
            throw new Exception("invalid arguments");

        sFirmwareConfig.removeAllFirmwares(plat);
    }

    /**
     * Only plat is checked here; a null fm is passed to the firmware configuration unchanged.
     */
    public static void addFirmware(Platform plat, Firmware fm) throws Exception {
        if (plat == null)
            throw new Exception("invalid arguments");

        sFirmwareConfig.addFirmware(plat, fm);
    }

    /**
     * Only a null list is rejected; an empty list is forwarded as is. No Platform argument is
     * taken.
     */
    public static void addFirmwares(List<Firmware> firmwares) throws Exception {
        if (firmwares == null)
            throw new Exception("invalid arguments");

        sFirmwareConfig.addFirmwares(firmwares);
    }

    public static void removeAllNoFDKFirmwares(Platform plat) throws Exception {
        if (plat == null)
            throw new Exception("invalid arguments");

        sFirmwareConfig.removeAllNoFDKFirmwares(plat);
    }
}
