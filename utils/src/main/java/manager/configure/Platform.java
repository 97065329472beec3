package manager.configure;

/**
 * A supported platform as listed in platforms.xml.
 */
public class Platform {
    private final String _name;
    private final String _externalName;
    private final double _value;
    private final String _issVersion;
    private final String _alternativePlatform;

    public Platform(String name, String externalName, double value, String issVersion, String alternativePlatform) {
        _name = name;
        _externalName = externalName;
        _value = value;
        _issVersion = issVersion;
        _alternativePlatform = alternativePlatform;
    }

    public String getName() {
        return _name;
    }

    public String getExternalName() {
        return _externalName;
    }

    public double getValue() {
        return _value;
    }

    public String getIssVersion() {
        return _issVersion;
    }

    /**
     * The name of the platform to fall back on; empty when there is none.
     */
    public String getAlternativePlatform() {
        return _alternativePlatform;
    }
}
