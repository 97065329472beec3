/*
 * Answers naming and dependency lookups from one XML file, parsed once into a shared root element.
 * Sensor type, vendor and model lookups return the entry's name attribute, or the number as
 * decimal text when no entry matches. setDependeciesInfoToSensor turns each dependency entry under
 * a sensor type into SensorData. getSensorTypeElement is the shared first step for type, model and
 * dependency lookups.
 */
package galveRen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import manager.sensor.SensorData;
import manager.utils.ManagerEnums;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Names of sensor types, vendors and models, firmware flags and dependencies, read from
 * sensor_information.xml in the working directory. Where the file has no name, the number is
 * given as text.
 */
public class InformationStore {

	public static final String INFORMATION_FILE = "sensor_information.xml";

	/**
	 * Stays null until the first getInstance call that parses successfully; a failed parse leaves
	 * it null, so the next call tries again.
	 */
	private static InformationStore _instance = null;

	private Element _root;

	/**
	 * The relative file name resolves against the process's working directory.
	 */
	private InformationStore() throws ParserConfigurationException, SAXException, IOException {
		_root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(INFORMATION_FILE)).getDocumentElement();
	}

	public static InformationStore getInstance() throws ParserConfigurationException, SAXException, IOException {
		if (_instance == null) {
			_instance = new InformationStore();
		}
		return _instance;
	}

	/**
	 * The sensor type entry of that id, for physical or virtual sensors where the entry says which.
	 */
	private Element getSensorTypeElement(int type, boolean physical) {
		// getElements searches all descendants, and the first match in document order wins. An
		// entry without a physical attribute matches both physical and virtual sensors.
		for (Element element : getElements(_root, "sensorType")) {
			if (intAttribute(element, "id") == type && (!element.hasAttribute("physical")
					|| (intAttribute(element, "physical") == 1) == physical)) {
				return element;
			}
		}
		return null;
	}

	public String getSensorTypeName(int type, boolean physical) {
		Element element = getSensorTypeElement(type, physical);
		// With no entry, type 65 gives the text "65".
		return element != null ? element.getAttribute("name") : String.valueOf(type);
	}

	public String getVendorName(int vendor) {
		for (Element element : getElements(_root, "vendor")) {
			if (intAttribute(element, "id") == vendor) {
				return element.getAttribute("name");
			}
		}
		return String.valueOf(vendor);
	}

	public String getModelName(boolean physical, int type, int vendor, int model) {
		// Passing -1 as flags means only model entries without a flags attribute, or with flags
		// -1, can match.
		return getModelName(physical, type, vendor, model, -1);
	}

	/**
	 * A model entry that gives flags matches only those flags.
	 */
	public String getModelName(boolean physical, int type, int vendor, int model, int flags) {
		Element typeElement = getSensorTypeElement(type, physical);
		if (typeElement != null) {
			// Searches the matching type entry's descendants only, so a model listed under another
			// type is never found.
			for (Element element : getElements(typeElement, "model")) {
				if (intAttribute(element, "vendor") == vendor && intAttribute(element, "id") == model
						&& (!element.hasAttribute("flags") || intAttribute(element, "flags") == flags)) {
					return element.getAttribute("name");
				}
			}
		}
		return String.valueOf(model);
	}

	/**
	 * The sensor types whose entry carries the firmware flag.
	 */
	public ArrayList<Integer> getSensorTypeWithFwFlag(String flag) {
		ArrayList<Integer> types = new ArrayList<Integer>();
		for (Element element : getElements(_root, "sensorType")) {
			// The attribute is split on commas without trimming, so the flag must match a listed
			// name exactly; in "a, b" the second name is " b".
			if (Arrays.asList(element.getAttribute("fwFlags").split(",")).contains(flag)) {
				types.add(intAttribute(element, "id"));
			}
		}
		return types;
	}

	/**
	 * Gives the sensor the dependencies that the file lists for its type.
	 */
	public void setDependeciesInfoToSensor(Sensor sensor) {
		ArrayList<SensorData> dependencies = new ArrayList<SensorData>();
		Element typeElement = getSensorTypeElement(sensor.getLuid().getSensorTypeId(), sensor.getLuid().getIsPhysical());
		if (typeElement != null) {
			for (Element element : getElements(typeElement, "dependency")) {
				int flags = intAttribute(element, "flags");
				ArrayList<ManagerEnums.Flags> flagList = new ArrayList<ManagerEnums.Flags>();
				for (ManagerEnums.Flags flag : ManagerEnums.Flags.values()) {
					// Each enum flag whose value has a bit in common with the entry's flags is
					// added; for example, flags 0x5 pick every constant whose value shares bit 0x1
					// or 0x4.
					if ((flags & flag.getValue()) != 0) {
						flagList.add(flag);
					}
				}
				SensorData dependency = new SensorData(intAttribute(element, "type"), intAttribute(element, "vendor"),
						intAttribute(element, "model"), intAttribute(element, "instance"), flagList);
				// dependencyType must spell an enum constant exactly, or valueOf throws
				// IllegalArgumentException.
				dependency.setDependencyType(ManagerEnums.DependencyType.valueOf(element.getAttribute("dependencyType")));
				dependencies.add(dependency);
			}
		}
		// Replaces the sensor's dependencies; the list is empty when its type has no entry.
		sensor.setDependencies(dependencies);
	}

	private static ArrayList<Element> getElements(Element parent, String name) {
		ArrayList<Element> elements = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	private static int intAttribute(Element element, String name) {
		// Integer.decode accepts decimal, 0x hex and leading-zero octal text, so ids may be
		// written either way.
		return Integer.decode(element.getAttribute(name));
	}
}
