/*
 * An immutable record of one installed firmware: its version, owning platform name, path and FDK
 * flag, all fixed at construction. ISSFirmwareConfiguration builds these from firmwares.xml and
 * writes each field back as an attribute.
 */
package manager.configure;

/**
 * An installed firmware of a platform.
 */
public class Firmware {
    private final String _version;
    private final String _platformName;
    private final String _path;
    private final boolean _noFDK;

    public Firmware(String version, String platformName, String path, boolean noFDK) {
        _version = version;
        _platformName = platformName;
        _path = path;
        _noFDK = noFDK;
    }

    public String getVersion() {
        return _version;
    }

    public String getPlatformName() {
        return _platformName;
    }

    public String getPath() {
        return _path;
    }

    /**
     * Whether the firmware was installed without an FDK.
     */
    public boolean isNoFDK() {
        return _noFDK;
    }
}
