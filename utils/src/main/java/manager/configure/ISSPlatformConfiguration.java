/*
 * Loads the supported platforms once from an XML file and answers lookups by name, value, ISS
 * version or external name. getInstance builds the single shared instance on first use. The
 * constructor turns each platform element into a Platform in document order, and every lookup
 * returns the first match or null.
 */
package manager.configure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import manager.utils.ManagerConstants;

/**
 * The supported platforms, read once from platforms.xml in the folder named by the environment
 * variable ManagerConstants.ENV_FDK_DIR.
 */
public class ISSPlatformConfiguration {
    private static final String fileName = "platforms.xml";
    private static final String tagExternalName = "ExternalName";
    private static final String tagAlternativePlatform = "AlternativePlatform";

    private static ISSPlatformConfiguration _instance = null;

    private final List<Platform> _platforms = new ArrayList<>();

    private ISSPlatformConfiguration(File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList nodes = doc.getElementsByTagName(ManagerConstants.tagPlatform);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            // A missing or non-numeric value attribute makes Double.parseDouble throw, which
            // aborts loading, so getInstance throws and creates no instance.
            _platforms.add(new Platform(e.getAttribute(ManagerConstants.tagName), e.getAttribute(tagExternalName),
                    Double.parseDouble(e.getAttribute(ManagerConstants.tagValue)),
                    e.getAttribute(ManagerConstants.tagISSVersion), e.getAttribute(tagAlternativePlatform)));
        }
    }

    /**
     * Reads platforms.xml on the first call; throws when the file cannot be read.
     */
    public static ISSPlatformConfiguration getInstance() throws Exception {
        if (_instance == null)
            _instance = new ISSPlatformConfiguration(new File(System.getenv(ManagerConstants.ENV_FDK_DIR), fileName));
        return _instance;
    }

    public List<Platform> getSupportedPlatforms() {
        // Returns the stored list itself, so changes a caller makes affect every later lookup.
        return _platforms;
    }

    public Platform getPlatformByName(String name) {
        for (Platform p : _platforms)
            if (p.getName().equals(name))
                return p;
        return null;
    }

    public String[] getPlatformNames() {
        return _platforms.stream().map(Platform::getName).toArray(String[]::new);
    }

    public String[] getPlatformExternalNames() {
        return _platforms.stream().map(Platform::getExternalName).toArray(String[]::new);
    }

    public Platform getPlatformByValue(double value) {
        for (Platform p : _platforms)
            if (p.getValue() == value)
                return p;
        return null;
    }

    public Platform getPlatformByIssVersion(String issVersion) {
        for (Platform p : _platforms)
            if (p.getIssVersion().equals(issVersion))
                return p;
        return null;
    }

    public Platform getPlatformByExternalName(String externalName) {
        for (Platform p : _platforms)
            if (p.getExternalName().equals(externalName))
                return p;
        return null;
    }
}
