package galveRen;

import binTools.BinReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Reads the PDT binary content into a PdtFile and its XML representation.
 *
 */

public class PdtReader {
	/**
	 * Number of entries read after the header when the format version is above 3. Each entry is
	 * either BDT info (type 0) or sensor info (type 1), in whichever order the file holds them.
	 */
	public final static int PDT_ENTRY_NUM = 2;
	private BinReader _reader;
	private PdtFile _pdtFile;	

	public PdtReader(BinReader reader, PdtFile pdtFile) {
		this._reader = reader;
		this._pdtFile = pdtFile;	
	}

	/**
	 * Reads a 1-byte element count. Each element then has a 1-byte type and a 2-byte length before
	 * its payload. An element with length 0 is skipped without reading any payload.
	 */
	private void readbdtInfoContent(Element parent) throws FeatureNotSupportedYetException 	{
		
		int numBdtElements = _reader.readNewField("NumBdtElements", 1, false, parent).value; //read numBdtElements

		for (int i = 1; i <= numBdtElements; i++) {

			// read the BDT type of each bdt
			Element bdtElement = _reader.readNewField("BdtElement"+i, parent).xmlElement;
			int bdtType = _reader.readNewField("Type", 1, false, bdtElement).value; 
			int length = _reader.readNewField("Length", 2, false, bdtElement).value;
			if(length>0) { //the size of the bdt element is not 0
				switch (bdtType) {
				case 0:
					I2cBoardDescriptionTable i2cBdtObject = new I2cBoardDescriptionTable(_reader, bdtElement);
					_pdtFile.addBdtObject(i2cBdtObject);
					break;
				case 1:
					HeciConfigurationTable heciBdtObject = new HeciConfigurationTable(_reader, bdtElement);
					_pdtFile.addBdtObject(heciBdtObject);
					break;
				case 2:
					FormFactorTable formFactorBdtObject = new FormFactorTable(_reader, bdtElement);
					_pdtFile.addBdtObject(formFactorBdtObject);
					break;
				case 3:
					PdtPropertiesTable pdtPropertiesBdtObject = new PdtPropertiesTable(_reader, bdtElement);
					_pdtFile.addBdtObject(pdtPropertiesBdtObject);
					break;
				case 4:
					// Only the custom data table gets the length from the element header, so its
					// payload size comes from the file rather than being fixed.
					CustomDataEntryTable customDataEntryBdtObject = new CustomDataEntryTable(_reader, bdtElement, length);
					_pdtFile.addBdtObject(customDataEntryBdtObject);
					break;
					
				case 6:
					PlatformIdTable platformObject = new PlatformIdTable(_reader, bdtElement);
					_pdtFile.addBdtObject(platformObject);
					break;
				default:
					// Any type not handled here, including 5, stops the whole parse.
					throw new RuntimeException("Unreconized BDT type"); 
				}

			}
		}
	}

	/**
	 * Reads 8 bytes: type, vendor and subtype (2 bytes each), then instance and flags (1 byte
	 * each).
	 */
	private Luid readLuidInfo(Element luidElement) 	{
		int sensorType = _reader.readNewField("SensorType", 2, false, luidElement).value;
		int sensorVendor = _reader.readNewField("SensorVendorId", 2, false, luidElement).value;
		int sensorModel = _reader.readNewField("SensorSubType", 2, false, luidElement).value;
		int sensorInstance = _reader.readNewField("InstanceID", 1, false, luidElement).value;
		int sensorFlags = _reader.readNewField("Flags", 1, false, luidElement).value;

		// The Luid constructor takes the subtype before the vendor, which is the reverse of the
		// read order.
		Luid luid = new Luid(sensorType, sensorModel, sensorVendor, sensorInstance, sensorFlags);

		_reader.addComment(luid.toString(), luidElement);
		return luid;
	}

	/**
	 * The HDT must be read before the SDT, because every SDT entry is matched by LUID against
	 * sensors of the devices just read. The device list is cleared first so only this file's
	 * devices are searched.
	 */
	private void readSensorInfoContent(Node parent) throws FeatureNotSupportedYetException 	{

		//read HDT
		Element hdtElement = _reader.readNewField("HDT", parent).xmlElement;

		int devicesNum = _reader.readNewField("NumDevices", 1, false, hdtElement).value;
		_reader.readNewField("Reserved", 1, false, hdtElement); 
		_pdtFile.getDevices().clear();

		for (int i=1; i<=devicesNum; i++) {
			Element devElement = _reader.readNewField("Device"+i, hdtElement).xmlElement;

			// The device length is read but not used. The payload size follows from NumOfSensors
			// and whether the device is detachable.
			_reader.readNewField("Length", 2, false, devElement);
			int productId = _reader.readNewField("ProductId", 2, false, devElement).value;
			int vendorId = _reader.readNewField("VendorId", 2, false, devElement).value;
			int hostMaskId = _reader.readNewField("HostIdMask", 2, false, devElement).value;
			_reader.readNewField("Reserved", 2, false, devElement);
			int flags = _reader.readNewField("Flags", 1, false, devElement).value;

			Device device = new Device(productId, vendorId, hostMaskId, flags, DataStore.getInstance());
			_pdtFile.addDevice(device);

			int numOfSensors = _reader.readNewField("NumOfSensors", 1, false, devElement).value;
			
			// read sensors (LUID list)
			for (int j=1;j<=numOfSensors;j++) {
				Element luidElement = _reader.readNewField("Luid"+j, devElement).xmlElement;
				Sensor sensor = new Sensor(readLuidInfo(luidElement));
				device.addSensor(sensor);
				DataStore.getInstance().addGlobalSensor(sensor);
			}

			//if detachable
			if (device.getDetachable()) {
				//read dockable

				Element detachableElement = _reader.readNewField("Dockable", devElement).xmlElement;
				
				// read interrupts
				Element interruptElement = _reader.readNewField("Interrupt", detachableElement).xmlElement;
				// A detachable device carries a 4-byte interrupt block followed by a 2-byte
				// control block, read in this fixed order.
				_reader.readNewField("Reserved", 1, false, interruptElement);
				int interruptPurpose = _reader.readNewField("Purpose", 1, false, interruptElement).value;
				int interruptPinNumber = _reader.readNewField("PinNumber", 1, false, interruptElement).value;
				int interruptModeGPIO = _reader.readNewField("ModeGPIO", 1, false, interruptElement).value;
				
				//read control
				Element controlElement = _reader.readNewField("Control", detachableElement).xmlElement;
				int controlId = _reader.readNewField("Id", 1, false, controlElement).value;
				int controlValue = _reader.readNewField("Value", 1, false, controlElement).value;

				//save data
				device.setInterruptPurpose(interruptPurpose);
				device.setInterruptPinNumber(interruptPinNumber);
				device.setInterruptMode(interruptModeGPIO);
				device.setControlId(controlId);
				device.setControlValue(controlValue);

			}
		}

		//read SDT
		Element sdtElement = _reader.readNewField("SDT", parent).xmlElement;

		int numOfSensorEnties = _reader.readNewField("NumSensorEntries", 1, false, sdtElement).value; 
		_reader.readNewField("Reserved", 1, false, sdtElement);

		// read all Sensor Entries and add them as children
		for (int i = 1; i <= numOfSensorEnties; i++) {
			Element sensEntryNode =  _reader.readNewField("SensorEntry"+i, sdtElement).xmlElement;
			Element luidElement = _reader.readNewField("Luid", sensEntryNode).xmlElement;
			Luid luid = readLuidInfo(luidElement);

			// find matching sensor object and read sensor entry data
			Sensor sensor = null;
			//look for the device that contains the sensor and save its pointer (sensor) 
			for (Device device : _pdtFile.getDevices()) {
				// The first device holding a sensor with an equal LUID wins, and later devices are
				// not checked.
				if ((sensor = device.getSensorByLuid(luid)) != null) {
					break; //if we get to here the sensor parameter is valid, no need to continue for loop
				}
			}

			// An unmatched entry is reported on stderr, and its sensor data is read into a sensor that
			// is thrown away, so the next entry starts after it.
			if(sensor == null)	{ //sensor(luid) from SDT that doesn't have any device match in the HDT
				System.err.println("Warning: SensorEntry's Luid doesn't have any match in the HDT. Luid: ["+ luid +"] Ignoring..");
				new Sensor(luid).readSdtInfo(_reader, sensEntryNode);
			} 
			else {
				sensor.readSdtInfo(_reader, sensEntryNode); //read the sensor data from SDT for sensors included in the HDT
			}

		}            

	}

	/**
	 * Header layout is the format version and SkuId (1 byte each), then a 2-byte total size that
	 * is read but not kept.
	 */
	public void parsePdtContent() throws FeatureNotSupportedYetException	{
		Element ishElement = _reader.getHeadElement(); //get head element node

		_reader.addComment("Please notice: this XML representation of the PDT binary file has been created for internal use only. "
				+ "The structure and names in this file may be changed in future releases of the PDT editor without advance notice.", 
				_reader.getHeadElement());

		int formatVersion = _reader.readNewField("FormatVersion", 1, false, ishElement).value;
		DataStore.getInstance().setPdtFormatVersion(formatVersion, null); //save PDT format version at DS

		_pdtFile.setSkuId(_reader.readNewField("SkuId", 1, false, ishElement).value); //SkuId

		_reader.readNewField("PdtTotalSize", 2, false, ishElement); //total Pdt Size

		// Runs after the version is stored, so the check sees the value just read.
		DataStore.getInstance().checkPDTFormatVersion(DataStore.getInstance().getPdtFormatVersion()); //PDT format validation
		
		// Up to version 3 the sensor info follows the header directly, with no entry type or
		// length.
		if(DataStore.getInstance().getPdtFormatVersion() <= 3) { //PDT versions up to 3
			//just read the sensor info
			readSensorInfoContent(ishElement);
		}
		else { //newer PDT versions
			//read the sensor info and bdt info
			for (int i=1; i<=PDT_ENTRY_NUM; i++) { //2 entries (BDT,Sensors)

				//read the PDT entry type for each entry, if its higher than 1 it's invalid
				Element pdtEntryElement = _reader.readNewField("PdtEntry"+i, ishElement).xmlElement;
				int pdtEntryType = _reader.readNewField("pdtEntryType", 1, false, pdtEntryElement).value;
				int length = _reader.readNewField("Length", 2, false, pdtEntryElement).value;

				// A zero-length entry is skipped without reading any content.
				if (length>0) { //there is content for the PDT entry   
					switch (pdtEntryType) {
					case 0: //BDT info
						Element bdtInfoElement = _reader.readNewField("BdtInfo", pdtEntryElement).xmlElement;
						readbdtInfoContent(bdtInfoElement); 
						break;

					case 1: //sensor info
						Element sensorInfoElement = _reader.readNewField("SensorInfo", pdtEntryElement).xmlElement;
						readSensorInfoContent(sensorInfoElement); 
						break;

					default: //invalid entry
						throw new RuntimeException("Invalid PDT entry type");                                                        
					}
				}
			}
		}



	}
}
