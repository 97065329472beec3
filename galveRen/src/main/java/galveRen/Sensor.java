/*
 * Sensor models one sensor entry: a LUID, an ordered list of payloads, three update-mode fields,
 * and options taken from metadata (bus types, addresses, GPIO interrupts, calibration formats,
 * dependencies). It reads and writes its SDT block through BinReader and BinWriter as a two-byte
 * length, an update-mode byte packing three 2-bit fields, a payload count, then each payload in
 * list order. checkValidity builds a fresh Validator, gathers issues from the LUID, the payloads
 * and sensor-level rules, attaches fixers that open GUI editors, and replaces the stored issue
 * list. A static counter shared by all instances stamps each sensor with the order of its latest
 * payload addition, and SdtOrderComparator sorts by that stamp.
 */
package galveRen;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import java.util.ArrayList;
import java.util.Comparator;

import manager.common.Interrupt;
import manager.sensor.SensorData;
import manager.utils.ManagerEnums;

import org.w3c.dom.Element;

import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.gui.SensorModifier;
import galveRen.gui.calibration.NewCalibration;
import galveRen.gui.configuration.LidModeConfiguration;
import galveRen.payloads.BusPayload;
import galveRen.payloads.GpioPayload;
import galveRen.payloads.GuidPayload;
import galveRen.payloads.Payload;
import galveRen.payloads.PayloadUtils;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.VirtualAcclCalibrationPayload;
import galveRen.payloads.calibrations.VirtualGyroCalibrationPayload;
import galveRen.payloads.calibrations.VirtualMagCalibrationPayload;
import galveRen.payloads.configurations.ConfigurationPayload;
import galveRen.validation.Fixer;
import galveRen.validation.Issue;
import galveRen.validation.Validator;

public class Sensor extends AbstractValidatable implements IComponent {


	/**
	 * Sorts ascending by SDT order index, so a sensor whose latest payload was added earlier comes
	 * first. Integer.compareTo avoids the overflow that subtracting Integer.MAX_VALUE stamps could
	 * cause.
	 */
	public static class SdtOrderComparator implements Comparator<Sensor> {
		@Override
		public int compare(Sensor s1, Sensor s2) {
			return s1.getSdtOrderIndex().compareTo(s2.getSdtOrderIndex());
		}
	}

	private Luid _luid = null;
	private ArrayList<Payload> _payloads = new ArrayList<Payload>();
	private PdtUpdateModes.SensorUpdateModes _updateModes = new PdtUpdateModes.SensorUpdateModes();
	/**
	 * Shared by every Sensor and never reset; each addPayload takes the next value. Example: A
	 * gets payloads at 0 and 1, then B at 2, so A=1 and B=2; adding one more payload to A makes
	 * A=3 and moves it after B.
	 */
	private static int sortingCounter = 0;
	/**
	 * A sensor that never received a payload sorts after all others.
	 */
	private int _sdtOrder = Integer.MAX_VALUE;

	// data from metadata:
	private boolean _metaDataAvalible = false;
	/**
	 * These stay null for sensors built from a Luid or copied from another Sensor; only the
	 * SensorData constructor or updateMetaData fills them.
	 */
	private ArrayList<ManagerEnums.BusTypes> _possibleBusTypes = null;
	private String[] _possibleBusAdresses = null;
	private ArrayList<Interrupt> _possibleGpio = null;
	private ArrayList<Integer> _possibleCalibrationFormats = null;
	/**
	 * Holds the result of the last checkValidity plus anything added through addIssue since then.
	 */
	private ArrayList<Issue> _issues = new ArrayList<Issue>();

	public Sensor(Luid luid) {
		_luid = luid;
	}

	/**
	 * Marks metadata as available, so updateMetaData can later copy these options from this
	 * instance into another sensor.
	 */
	public Sensor(SensorData sensorData) {
		_metaDataAvalible = true;
		_luid = new Luid(sensorData);
		_dependencies = sensorData.getDependencies();

		// initializing possible bus types/addresses/gpio interrupt options
		// data from the metadata SensorData object and initialize for IHM:
		_possibleBusTypes = sensorData.getBusTypes();
		// Addresses lose a leading "0x" prefix, so "0x1E" is stored as "1E"; strings without it
		// are kept as they are. A null list leaves the field null.
		String[] busAddressesToCopy = sensorData.getAddressesAsHexStringList();
		if (busAddressesToCopy != null) {
			_possibleBusAdresses = new String[busAddressesToCopy.length];
			for (int i = 0; i < busAddressesToCopy.length; i++) {
				_possibleBusAdresses[i] = busAddressesToCopy[i].startsWith("0x") ? busAddressesToCopy[i].substring(2) : busAddressesToCopy[i];
			}
		}

		// combine interrupt info from possible Gpio inputs and outputs:
		_possibleGpio = new ArrayList<Interrupt>();
		if (sensorData.getGPInputs() != null) {
			_possibleGpio.addAll(sensorData.getGPInputs());
		}

		if (sensorData.getGPOutputs() != null) {
			_possibleGpio.addAll(sensorData.getGPOutputs());
		}

		_possibleCalibrationFormats = sensorData.getCalibrationFormats();
	}

	/**
	 * Payloads are cloned and re-added through addPayload, so the copy gets a new order stamp from
	 * the shared counter rather than the source's stamp. Dependencies go into a new list holding
	 * the same SensorData elements. Update modes start at a fresh default, and metadata options
	 * and issues are not carried over.
	 */
	public Sensor(Sensor other) {
		_luid = other._luid.clone();
		for (Payload payload : other._payloads) {
			this.addPayload(payload.clone());
		}
		this._dependencies = new ArrayList<SensorData>();
		if (other._dependencies != null) {
			this._dependencies.addAll(other._dependencies);
		}
	}

	/**
	 * Two sensors are equal when their LUIDs match (or are both null) and their payload lists are
	 * element-wise equal; update modes, order stamps and metadata play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof Sensor) {
			Sensor otherSens = (Sensor)obj;
			if ((this.getLuid() == null && otherSens.getLuid() == null) || (this.getLuid() != null && this.getLuid().equals(otherSens.getLuid()))) {
				if ((this._payloads == null && otherSens._payloads == null) || (this._payloads != null && this._payloads.equals(otherSens._payloads))) {
					return true;	
				} 
				return false;
			} 
			return false;
		} 
		return false;
	}

	/**
	 * Builds the text attached as a comment next to the update-mode byte in both reading and
	 * writing; it returns "Error" when no update modes are set.
	 */
	private String getComponentUpdateModeText() {
		if (_updateModes == null) {
			return "Error";
		}
		return "updateModeByte content:\n"
				+ "busUpdateMode=" + _updateModes.busUpdateMode.getValue() + " (" + _updateModes.busUpdateMode.getFriendlyName() + ")\n"
				+ "gpioUpdateMode=" + _updateModes.gpioUpdateMode.getValue() + " (" + _updateModes.gpioUpdateMode.getFriendlyName() + ")\n"
				+ "calibrationUpdateMode=" + _updateModes.calibrationUpdateMode.getValue() + " (" + _updateModes.calibrationUpdateMode.getFriendlyName() + ")\n";
	}

	/**
	 * The DataLength value is read but not used; the payload count alone drives how many payloads
	 * are parsed.
	 */
	public void readSdtInfo(BinReader reader, Element parent) throws FeatureNotSupportedYetException {
		reader.readNewField("DataLength",
				2,
				false,
				parent);
		int updateModeByte = reader.readNewField("updateModeByte", 1, false, parent).value;
		// The bit layout mirrors writeSdtInfo: bits 0-1 hold the bus mode, bits 2-3 the GPIO mode,
		// and bits 4-5 the calibration mode. For example, 0x19 (binary 011001) gives bus=1, gpio=2
		// and calibration=1.
		_updateModes.busUpdateMode = PdtUpdateModes.BusGpioUpdateMode.getObjectOfValue(Common.getSubValueFromValue(updateModeByte, 0, 2));
		_updateModes.gpioUpdateMode = PdtUpdateModes.BusGpioUpdateMode.getObjectOfValue(Common.getSubValueFromValue(updateModeByte, 2, 2));
		_updateModes.calibrationUpdateMode = PdtUpdateModes.CalibrationUpdateMode.getObjectOfValue(Common.getSubValueFromValue(updateModeByte, 4, 2));
		reader.addComment(getComponentUpdateModeText(), parent);

		int numOfPayloads = reader.readNewField("NumPayloads", 1, false, parent).value;
		// Fields are named Payload1 to PayloadN. Each one is built by PayloadUtils from this
		// sensor's LUID, and adding it bumps the order stamp and keeps any trailing GUID payload
		// last.
		for (int j = 1; j <= numOfPayloads; j++) {
			Element payloadElement = reader.readNewField("Payload" + j, parent).xmlElement;
			this.addPayload(reader, payloadElement);
		}
	}
	
	public void writeSdtInfo(BinWriter writer, Element parent) {
		// Written as 0 at first. The size counter is registered only after updateModeByte and
		// NumPayloads are written and removed after the last payload, so only the bytes written in
		// between feed it.
		Common.Field allDataLength = writer.writeNewField("DataLength", 2, 0, parent);
		int updateModeByte = 0;
		// With null update modes the byte stays 0.
		if (_updateModes != null) {
			updateModeByte |= (_updateModes.busUpdateMode.getValue() << 0);
			updateModeByte |= (_updateModes.gpioUpdateMode.getValue() << 2);
			updateModeByte |= (_updateModes.calibrationUpdateMode.getValue() << 4);
		}
		writer.writeNewField("updateModeByte", 1, updateModeByte, parent);
		writer.addComment(getComponentUpdateModeText(), parent);

		ArrayList<Payload> payloads = getPayloads();

		writer.writeNewField("NumPayloads", 1, payloads.size(), parent);

		writer.addSizeCounter(allDataLength); // all the payloads are inside this counter

		for (int j = 1; j <= payloads.size(); j++) {
			Payload payload = payloads.get(j - 1);
			Element payloadElement = writer.writeNewField("Payload" + j, parent).xmlElement;
			payload.writeToPdt(writer, payloadElement);
		}

		writer.removeSizeCounter(allDataLength);
	}

	@Override
	public Sensor clone() {
		return new Sensor(this);
	}

	public Luid getLuid() {
		return _luid;
	}

	public void setLuid(Luid luid) {
		_luid = luid;
	}

	public boolean hasPayloads() {
		return _payloads != null && _payloads.size() > 0;
	}

	public ArrayList<Payload> getPayloads() {
		return _payloads;
	}

	/**
	 * Keeps a GUID payload at the end of the list. Example: [Bus, Guid] plus Gpio becomes [Bus,
	 * Gpio, Guid]. Only the last element is checked.
	 */
	public void addPayload(Payload payload) {
		this._sdtOrder = sortingCounter++;
		// if the last one is Guid payload --> insert before it.
		if (_payloads.size() > 0 && _payloads.get(_payloads.size() - 1) instanceof GuidPayload)  {
			_payloads.add(_payloads.size() - 1, payload);
		}else{
			_payloads.add(payload);
		}
	}

	public void addPayload(BinReader reader, Element payloadXmlNode) throws FeatureNotSupportedYetException {
		this.addPayload(PayloadUtils.createNewPayload(_luid, reader, payloadXmlNode));
	}

	/**
	 * Any subclass of CalibrationPayload counts, including the virtual calibration payloads.
	 */
	public String getCalibrationStatus() {
		for (Payload payload : _payloads) {
			if (payload instanceof CalibrationPayload) {
				return "Yes";
			}
		}
		return "No";
	}

	/**
	 * Returns the first payload that is an instance of the class or of a subclass, or null when
	 * there is none.
	 */
	public Payload getPayloadByClass(Class<?> payloadClass) {
		for (Payload payload : _payloads) {
			if (payloadClass.isInstance(payload)) {
				return payload;
			}
		}
		return null;
	}

	public void removeAllPayloadsByClass(Class<?> payloadClass) {
		// Matches are collected first and removed afterwards, because removing while iterating
		// over _payloads would throw a ConcurrentModificationException.
		ArrayList<Payload> toRemove = new ArrayList<Payload>();
		for (Payload payload : _payloads) {
			if (payloadClass.isInstance(payload)) {
				toRemove.add(payload);
			}
		}

		_payloads.removeAll(toRemove);
	}

	/**
	 * The last element equal to toRemove is replaced in place, so list order is kept. When there
	 * is no match, toAdd is appended directly, without the GUID-last rule and without a new order
	 * stamp.
	 */
	public void replacePayload(Payload toRemove, Payload toAdd) {
		if (_payloads.contains(toRemove)) {
			int index = _payloads.lastIndexOf(toRemove);
			_payloads.remove(index);
			_payloads.add(index, toAdd);
		}else{
			_payloads.add(toAdd);
		}
	}

	/**
	 * Only the first GPIO payload is used; "0" is returned when none exists.
	 */
	public String getUsedGPIOsStr() {
		for (Payload payload : _payloads) {
			if (payload instanceof GpioPayload) {
				return ((GpioPayload)payload).getGPIOsString();
			}
		}
		return "0";
	}

	public Integer getSdtOrderIndex() {
		return _sdtOrder;
	}

	public void setSdtOrderIndex(int index) {
		this._sdtOrder = index;
	}

	/**
	 * Copies references, not copies, so both sensors then share the same metadata lists and array.
	 * Metadata flags given on the other LUID are applied even when the other sensor has no
	 * metadata.
	 */
	public void updateMetaData(Sensor other) {
		if (other._metaDataAvalible) {
			_dependencies = other._dependencies;
			_possibleBusAdresses = other._possibleBusAdresses;
			_possibleBusTypes = other._possibleBusTypes;
			_possibleCalibrationFormats = other._possibleCalibrationFormats;
			_possibleGpio = other._possibleGpio;
			_metaDataAvalible = true;
		}
		if (other.getLuid().getGivenMetadata() != null) {
			this._luid.setMetadataFlags(other.getLuid().getGivenMetadata());
		}
	}

	public ArrayList<ManagerEnums.BusTypes> getPossibleBusTypes() {
		return _possibleBusTypes;
	}

	public String[] getPossibleBusAddresses() {
		return _possibleBusAdresses;
	}


	public ArrayList<Interrupt> getPossibleGpio() {
		return _possibleGpio;
	}

	public ArrayList<Integer> getPossibleCalibrationFormats() {
		return _possibleCalibrationFormats;
	}

	public PdtUpdateModes.SensorUpdateModes getSensorUpdateMode() {
		return _updateModes;
	}
	/**
	 * Accepts null; writeSdtInfo then writes an update-mode byte of 0, and the comment text
	 * becomes "Error".
	 */
	public void setSensorUpdateMode(PdtUpdateModes.SensorUpdateModes updateModes) {
		_updateModes = updateModes;
	}

	public boolean isMetadataAvalible() {
		return _metaDataAvalible;
	}

	/**
	 * May be null: it is taken as is from SensorData, set through setDependencies, and set to null
	 * when reloading fails after a LUID upgrade.
	 */
	private ArrayList<SensorData> _dependencies;
	/**
	 * Created on first use and then reused; each call to getMissingReporters refills this same
	 * list.
	 */
	private ArrayList<SensorData> _missingReporters;
	
	public ArrayList<SensorData> getDependencies() {
		return _dependencies;
	}

	public void setDependencies(ArrayList<SensorData> dependencies) {
		this._dependencies = dependencies;
	}

	/**
	 * Returns null when no PDT file is current. Otherwise it returns the shared cached list, so a
	 * list a caller kept from an earlier call changes when this method runs again.
	 */
	public ArrayList<SensorData> getMissingReporters() {
		if (_missingReporters == null) {
			_missingReporters = new ArrayList<SensorData>();
		}
		PdtFile pdt = DataStore.getInstance().getCurrentPdtFile(); 
		if (pdt == null) {
			return null;
		}
		
		_missingReporters.clear();
		_missingReporters.addAll(pdt.getUnfulfilledDependecies(this));
		return _missingReporters;
	}
	
	public String getMissingReportersStr() {
		 ArrayList<SensorData> missingReporters = getMissingReporters();
		 if (missingReporters != null && missingReporters.size() > 0) {
			 // Produces text such as "2 sensors out of 5", and an empty string when nothing is
			 // missing or no PDT file is open.
			 return missingReporters.size() + " sensors out of " + _dependencies.size();
		 }
		 return "";
	}

	/**
	 * The LUID is upgraded on a clone, so a detected duplicate leaves this sensor's LUID
	 * untouched. The error flag is set before the exception is thrown. After a successful change,
	 * dependency information is reloaded for the new LUID.
	 */
	public void onPdtFormatVersionUpdate(PdtFile pdtFile, int oldVersion, int newVersion, DataStore.FlowResults flowRes) {
		// update structure of luid
		Luid newLuid = this._luid.clone();
		newLuid.onPdtFormatVersionUpdate(oldVersion, newVersion, flowRes);

		if (!newLuid.equals(this._luid)) {
			if (pdtFile.containsSensorWithEquivalentLuid(newLuid, this, false)) {
				flowRes.hasErrors = true;
				throw new UnsupportedOperationException("A LUID duplication will be created: " + newLuid.toString());
			} else {
				this._luid = newLuid;
				try {
					InformationStore.getInstance().setDependeciesInfoToSensor(this);
				} catch(Exception e) {
					this.setDependencies(null);
				}
			}
		}

		// Runs only when the upgrade crosses format version 4 and no calibration payload exists
		// yet. The first suggested calibration format picks the virtual payload: 2 for
		// accelerometer, 3 for gyrometer, 4 for magnetometer; any other format adds nothing. A
		// failure, including an empty suggestion list, is logged and flagged in flowRes instead of
		// being thrown.
		if (oldVersion < 0x4 && newVersion >= 0x4) {
			if (this.getPayloadByClass(CalibrationPayload.class) == null ) {
				try {
					// calibrated sensor - creating empty payload to perform calibration
					CalibrationPayload.PayloadFormatInfo calibInfo = CalibrationPayload.getCalibrationType(_luid, -1, true).get(0);
					switch(calibInfo.format) {
						case 2:
							Logger.instance().log(this, "New Calibration: Calibrated Accelerometer Calibration");
							this.addPayload(new VirtualAcclCalibrationPayload());
							break;
						case 3:
							Logger.instance().log(this, "New Calibration: Calibrated Gyrometer Calibration");
							this.addPayload(new VirtualGyroCalibrationPayload());
							break;
						case 4:
							Logger.instance().log(this, "New Calibration: Calibrated Magnetometer Calibration");
							this.addPayload(new VirtualMagCalibrationPayload());
							break;
						default:
							break;
					}
				} catch (Exception e) {
					flowRes.hasErrors = true;
					Logger.instance().log(Logger.LogLevel.ERROR, this, e.getMessage());
					e.printStackTrace();
				}
			}
		}

		return;
	}

	/**
	 * The LUID is checked first, then every payload, then the sensor-level rules for bus,
	 * calibration and configuration. The issues gathered this way replace the stored list at the
	 * end.
	 */
	@Override
	public void checkValidity() {
		Validator sensorValidator = new Validator();
		BusPayload busPayload = (BusPayload)getPayloadByClass(BusPayload.class);
		_luid.checkValidity(sensorValidator, this);

		// Check each of the sensor's payloads.  Do this first so that payloads get the chance to report any
		// file format errors.
		for (Payload p : getPayloads())
			p.checkValidity(sensorValidator, this);

		// Under normal circumstances, sensors are only physical sensors if they use a bus.
		// Warn if a physical sensor does not have bus properties.
		if (_luid.getIsPhysical()) {
			// A physical sensor without a bus payload gets a CRITICAL issue when it also lacks
			// GPIO interrupts. The issue is downgraded to WARNING when at least one GPIO is
			// defined.
			if (busPayload == null) {
				Issue issue = new Issue(Issue.IssueType.CRITICAL, this);
				sensorValidator.addIssue(issue);
				GpioPayload gpioPayload = (GpioPayload)getPayloadByClass(GpioPayload.class);
				if (gpioPayload == null || gpioPayload.getGpios().size() == 0) {
					issue.setMessage("There is currently no way to receive data from this sensor.");
					issue.description = "You must define this sensor's bus and/or GPIO information.";
				} else {
					issue.setMessage("This sensor has GPIO interrupts defined but no bus information.");
					issue.description = "It is rare for a sensor to use only GPIO interrupts for " +
							"communication. Consider adding bus information.";
					issue.setType(Issue.IssueType.WARNING);
				}
				// The fix opens the Sensor Modifier with bus suggestions taken from metadata and
				// with the bus and GPIO fields highlighted at this issue's severity. The fix
				// description mentions GPIO only when the sensor has no GPIO payload at the moment
				// the description is asked for.
				issue.fixer = new Fixer(this, issue) {
					@Override
					public String getFixDescription() {
						GpioPayload gpioPayload = (GpioPayload)_sensor.getPayloadByClass(GpioPayload.class);
						return "Double-click this issue to open the Sensor Modifier window, " +
								"where you can add the sensor's bus " + (gpioPayload == null ? "or GPIO " : "") +
								"information.";
					}
					@Override
					public void fix() {
						// Open the sensor modifier window.
						SensorModifier modifier = new SensorModifier(this, null, _sensor, true);
						// Make suggestions for bus info based on the sensor's metadata.
						modifier.setBusInfoFromMetadata(true);
						// Highlight any editable fields that specifically relate to this issue.
						modifier.highlightBusInfo(_issue._issueType);
						modifier.highlightGpioInfo(_issue._issueType);
						// Add the issue's description to the window's status bar.
						modifier.setFixDescription(_issue.description);
						modifier.open();
					}
				};
			} else {
				// Check to see if the execution environment and the bus instance number provided
				// in the sensor bus payload are consistent.
				if (DataStore.getInstance().getRunType() == DataStore.RunType.FDK_RUN_PROJECT &&
						DataStore.getInstance().getFdkExcutionEnv() != null &&
						busPayload.getBusType() == ManagerEnums.BusTypes.I2C.getValue())
				{
					// This check applies only to FDK project runs with an execution environment
					// set and an I2C bus. Galileo (full or lite) expects instance 0 and SIMICS
					// expects 1; any other environment keeps -1, which skips the check. Example:
					// SIMICS with bus index 0 raises a CRITICAL issue.
					int expectedBusInstance = -1;
					switch(DataStore.getInstance().getFdkExcutionEnv()) {
					case GALILEO_FULL:
					case GALILEO_LITE:
						expectedBusInstance = 0;
						break;
					case SIMICS:
						expectedBusInstance = 1;
						break;
					default:
						break;
					}
					if (expectedBusInstance >= 0 && busPayload.getBusIndex() != expectedBusInstance) {
						Issue issue = new Issue(Issue.IssueType.CRITICAL, this);
						sensorValidator.addIssue(issue);
						issue.setMessage("There is a mismatch between the bus instance number and " +
								"the execution environment.");
						issue.description =
								"Sensors that use an I2C bus must use bus instance 0 if their " +
								"execution environment is the Galileo board; otherwise they must " +
								"use bus instance 1. \n" +
								"This sensor's bus instance is incorrect; its metadata indicates " +
								"that it should use a bus instance of " + expectedBusInstance + ".";
						issue.fixer = new Fixer(this, issue) {
							@Override
							public String getFixDescription() {
								return "Double-click this issue to open the sensor modifier " +
										"window, where you can change the bus instance.";
							}
							@Override
							public void fix() {
								// Open the sensor modifier window.
								SensorModifier modifier = new SensorModifier(this, null, _sensor, true);
								// Highlight the editable field that specifically relates to this issue.
								modifier.highlightBusInstance(_issue._issueType);
								// Add the issue's description to the window's status bar.
								modifier.setFixDescription(_issue.description);
								modifier.open();
							}
						};
					}
				} 
			} // else if: this sensor is physical and has a bus payload.
		}

		// Warn if there is no calibration data for a calibration sensor
		int calibrationSuggenstion;

		// A missing calibration payload is CRITICAL when the first suggested format is between 0
		// and 4; other formats raise nothing. An exception while getting the suggestion is printed
		// and produces no issue.
		if (this.getPayloadByClass(CalibrationPayload.class) == null) {
			try {
				calibrationSuggenstion = CalibrationPayload.getCalibrationType(_luid, -1, true).get(0).format;
				switch(calibrationSuggenstion) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					// should write calibration for all of the above
					Issue issue = new Issue(Issue.IssueType.CRITICAL, this);
					issue.setMessage("You must provide calibration data for this sensor.");
					issue.description = "Sensors of this type require calibration.";

					issue.fixer = new Fixer(this) {
						@Override
						public void fix() {
							new NewCalibration(0, this, _sensor).open();
						}
						@Override public String getFixDescription() {
							return "Double-click this issue to add calibration data for this sensor.";
						}
					};
					sensorValidator.addIssue(issue);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Check for required configuration
		if (_luid.getSensorTypeIdStr().equals("INTEL_PLATFORM_LID_MODE")) {
			// Lid-mode sensors must carry a configuration payload; the fix opens the lid-mode
			// configuration editor for this sensor.
			ConfigurationPayload configPayload = (ConfigurationPayload)getPayloadByClass(ConfigurationPayload.class);
			if (configPayload == null) {
				Issue issue = new Issue(Issue.IssueType.CRITICAL, this);
				issue.setMessage("You must provide configuration data for this sensor.");
				issue.description = "Sensors of this type require configuration.";

				issue.fixer = new Fixer(this) {
					@Override
					public void fix() {
						new LidModeConfiguration(null, null, _sensor).open();
					}
					@Override public String getFixDescription() {
						return "Double-click this issue to add configuration data for this sensor.";
					}
				};
				sensorValidator.addIssue(issue);
			}
		}

		// All Issues created in this validation will have descriptions indicating their source.
		for (Issue issue : sensorValidator.getIssues())
			issue.element = getElementName() + (issue.element != null ? " - " + issue.element : "");
		
		// Clearing drops any issues added earlier through addIssue, so only this run's results
		// stay.
		_issues.clear();
		_issues.addAll(sensorValidator.getIssues());
	}

	@Override
	public ArrayList<Issue> getIssues() {
		return _issues;
	}

	@Override
	public ArrayList<Issue> getAllIssues() {
		// Returns a new list, so a caller that changes it does not affect _issues; the Issue
		// objects themselves are shared.
		ArrayList<Issue> allIssues = new ArrayList<Issue>();
		allIssues.addAll(_issues);
		return allIssues;
	}

	/**
	 * Duplicates are detected with Issue.equals and are not added again.
	 */
	public void addIssue(Issue issue) {
		if (!_issues.contains(issue)) {
			_issues.add(issue);
		}
	}

	@Override
	public String getElementName() {
		// The hex LUID also prefixes the element text of every issue this sensor reports.
		return _luid.getHexValue();
	}

	@Override
	public String toString() {
		return (_luid.getIsPhysical() ? "Physical" : "Virtual") + " sensor: " + _luid.toString();
	}

	@Override
	public int hashCode() {
		// Hashes only the LUID, which fits equals: sensors that are equal share an equal LUID and
		// therefore the same hash.
		return java.util.Objects.hashCode(_luid);
	}
	
}
