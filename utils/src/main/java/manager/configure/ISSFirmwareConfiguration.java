/*
 * Keeps a list of installed firmwares and a default version for each platform, loaded once from an
 * XML file and rewritten whole after every change. getInstance builds the single shared instance.
 * Its constructor parses any existing file into two insertion-ordered maps keyed by platform name.
 * Lookups scan a platform's list by version string. Each mutator edits the in-memory list and then
 * calls save, which rebuilds the document from both maps and writes it over the file.
 */
package manager.configure;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import manager.utils.ManagerConstants;

/**
 * The installed firmwares and the default firmware version of each platform, kept in
 * firmwares.xml in the folder named by the environment variable ManagerConstants.ENV_USER_FDK_DIR
 * and saved after each change.
 */
public class ISSFirmwareConfiguration {
    /**
     * These element and attribute names are used only by this class; the shared tag names come
     * from ManagerConstants.
     */
    private static final String fileName = "firmwares.xml";
    private static final String tagFirmwares = "Firmwares";
    private static final String tagDefault = "Default";
    private static final String tagNoFDK = "NoFDK";

    /**
     * Created lazily by getInstance and reused by every later call; nothing in this class resets
     * it.
     */
    private static ISSFirmwareConfiguration _instance = null;

    private final File _file;
    /** Firmwares by platform name. */
    private final Map<String, List<Firmware>> _firmwares = new LinkedHashMap<>();
    /** Default firmware version by platform name. */
    private final Map<String, String> _defaults = new LinkedHashMap<>();

    /**
     * A missing file leaves both maps empty, so the first save creates the file. A platform listed
     * twice adds to the same list, and its later Default attribute wins.
     */
    private ISSFirmwareConfiguration(File file) throws Exception {
        _file = file;
        if (!file.exists())
            return;

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList platforms = doc.getElementsByTagName(ManagerConstants.tagPlatform);
        for (int i = 0; i < platforms.getLength(); i++) {
            Element p = (Element) platforms.item(i);
            String name = p.getAttribute(ManagerConstants.tagName);
            if (p.hasAttribute(tagDefault))
                _defaults.put(name, p.getAttribute(tagDefault));
            NodeList firmwares = p.getElementsByTagName(ManagerConstants.tagFirmware);
            for (int j = 0; j < firmwares.getLength(); j++) {
                Element f = (Element) firmwares.item(j);
                // A NoFDK attribute that is not "true", in any letter case, reads as false.
                list(name).add(new Firmware(f.getAttribute(ManagerConstants.tagVersion), name,
                        f.getAttribute(ManagerConstants.tagPath), Boolean.parseBoolean(f.getAttribute(tagNoFDK))));
            }
        }
    }

    /**
     * Reads firmwares.xml on the first call (nothing is installed when the file is absent).
     */
    public static ISSFirmwareConfiguration getInstance() throws Exception {
        if (_instance == null) {
            String dir = System.getenv(ManagerConstants.ENV_USER_FDK_DIR);
            // Without the variable no path can be built, so getInstance throws and leaves
            // _instance null, and a later call tries again.
            if (dir == null)
                throw new Exception(ManagerConstants.ENV_USER_FDK_DIR + " is not set");
            _instance = new ISSFirmwareConfiguration(new File(dir, fileName));
        }
        return _instance;
    }

    /** The platform's own list, created when missing. */
    private List<Firmware> list(String platformName) {
        // Any lookup, even a getter, adds an empty entry for an unknown platform name, and the
        // next save then writes an empty platform element for it.
        return _firmwares.computeIfAbsent(platformName, k -> new ArrayList<>());
    }

    public List<Firmware> getFirmwares(String platformName) {
        // Returns a copy, so callers can reorder or trim it without touching the stored list.
        return new ArrayList<>(list(platformName));
    }

    public List<String> getFirmwareVersions(String platformName) {
        return list(platformName).stream().map(Firmware::getVersion).collect(Collectors.toList());
    }

    public Firmware getFirmwareByVersion(Platform plat, String version) {
        // The first firmware with an equal version wins; a null version matches nothing and yields
        // null.
        for (Firmware f : list(plat.getName()))
            if (f.getVersion().equals(version))
                return f;
        return null;
    }

    /**
     * The installed firmware whose version is the platform's default, or null.
     */
    public Firmware getDefaultFirmwareVersion(Platform plat) {
        // Both an unset default and a default whose firmware was removed give null; for example,
        // default 2.0 after 2.0 was removed.
        return getFirmwareByVersion(plat, _defaults.get(plat.getName()));
    }

    public List<Firmware> getNoFDKFirmwares(Platform plat) {
        return list(plat.getName()).stream().filter(Firmware::isNoFDK).collect(Collectors.toList());
    }

    public boolean isFirmwareInstalled(Platform plat, String version) {
        return getFirmwareByVersion(plat, version) != null;
    }

    public void setDefaultFirmwareVersion(String version, Platform plat) throws Exception {
        list(plat.getName()); // so that save writes the platform
        // The version is stored without checking that it is installed, so
        // getDefaultFirmwareVersion may return null for it.
        _defaults.put(plat.getName(), version);
        save();
    }

    /**
     * Removes the platform's firmwares of fm's version.
     */
    public void removeFirmware(Platform plat, Firmware fm) throws Exception {
        // Matches by version string, not by object, so every entry of that version is removed.
        list(plat.getName()).removeIf(f -> f.getVersion().equals(fm.getVersion()));
        save();
    }

    public void removeAllFirmwares(Platform plat) throws Exception {
        list(plat.getName()).clear();
        save();
    }

    /**
     * Adds fm to the platform's list, replacing a firmware of the same version.
     */
    public void addFirmware(Platform plat, Firmware fm) throws Exception {
        put(plat.getName(), fm);
        save();
    }

    /**
     * Adds each firmware to the platform its platform name gives.
     */
    public void addFirmwares(List<Firmware> firmwares) throws Exception {
        // Each firmware goes to the list of its own platform name, so one batch can touch several
        // platforms; the file is written once, after all are added.
        for (Firmware fm : firmwares)
            put(fm.getPlatformName(), fm);
        save();
    }

    public void removeAllNoFDKFirmwares(Platform plat) throws Exception {
        list(plat.getName()).removeIf(Firmware::isNoFDK);
        save();
    }

    private void put(String platformName, Firmware fm) {
        List<Firmware> firmwares = list(platformName);
        // Removing before adding keeps versions unique but moves a replaced version to the end:
        // with [1.0, 2.0], adding 1.0 gives [2.0, 1.0].
        firmwares.removeIf(f -> f.getVersion().equals(fm.getVersion()));
        firmwares.add(fm);
    }

    /**
     * Writes every platform's firmwares and default version to the file, creating its folder.
     */
    private void save() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement(tagFirmwares);
        doc.appendChild(root);
        // Platforms are written in first-seen order because both maps are LinkedHashMaps. A
        // default whose platform has no entry in _firmwares is not written.
        for (Map.Entry<String, List<Firmware>> entry : _firmwares.entrySet()) {
            Element p = doc.createElement(ManagerConstants.tagPlatform);
            p.setAttribute(ManagerConstants.tagName, entry.getKey());
            if (_defaults.containsKey(entry.getKey()))
                p.setAttribute(tagDefault, _defaults.get(entry.getKey()));
            for (Firmware fm : entry.getValue()) {
                Element f = doc.createElement(ManagerConstants.tagFirmware);
                f.setAttribute(ManagerConstants.tagVersion, fm.getVersion());
                f.setAttribute(ManagerConstants.tagPath, fm.getPath());
                f.setAttribute(tagNoFDK, String.valueOf(fm.isNoFDK()));
                p.appendChild(f);
            }
            root.appendChild(p);
        }

        // The parent is the environment folder given in getInstance; it is created here if
        // missing, before the file is written.
        _file.getParentFile().mkdirs();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(_file));
    }
}
