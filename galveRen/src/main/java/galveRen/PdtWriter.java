/*
 * Turns the PdtFile into PDT binary through BinWriter, which also builds an XML element for each
 * field it writes. writePdtContent writes the header, then either the sensor info directly or a
 * sequence of typed entries. writeBdtInfoContent and writeSensorInfoContent fill those entries,
 * and writeLuidInfo serves both the HDT and the SDT. Size fields are written as 0 and bracketed by
 * addSizeCounter and removeSizeCounter, so each pair must stay balanced and nested around the
 * bytes its field counts. The format version comes from DataStore, not from the file.
 */
package galveRen;

import binTools.BinWriter;
import binTools.Common;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;

/**
 * Writes a PdtFile into the PDT binary content and its XML representation, the mirror of
 * PdtReader.
 */
public class PdtWriter {

	private BinWriter _writer;
	private PdtFile _pdtFile;

	public PdtWriter(BinWriter writer, PdtFile pdtFile) {
		this._writer = writer;
		this._pdtFile = pdtFile;
	}

	/**
	 * Header (format version, SkuId, total size of what follows), then the sensor info directly up
	 * to version 3, or the BDT entry and the sensor info entry from version 4.
	 */
	public void writePdtContent() {
		// All top-level fields hang off the document's root element.
		Element ishElement = _writer.getDocument().getDocumentElement();
		int formatVersion = DataStore.getInstance().getPdtFormatVersion();
		_writer.writeNewField("FormatVersion", 1, formatVersion, ishElement);
		_writer.writeNewField("SkuId", 1, _pdtFile.getSkuId(), ishElement);
		// Added after the field itself, so PdtTotalSize counts what follows the header's first
		// four bytes, until the final removeSizeCounter.
		Common.Field totalSize = _writer.writeNewField("PdtTotalSize", 2, 0, ishElement);
		_writer.addSizeCounter(totalSize);

		// Versions 3 and below have no entry wrapper and no BDT section at all, so the file's
		// board description tables are not written.
		if (formatVersion <= 3) {
			writeSensorInfoContent(ishElement);
		}
		else {
			// Entry type 0 carries the BDT info, and every higher type writes the sensor info; XML
			// names count from 1, so type 0 is PdtEntry1.
			for (int pdtEntryType = 0; pdtEntryType < PdtReader.PDT_ENTRY_NUM; pdtEntryType++) {
				Element pdtEntryElement = _writer.writeNewField("PdtEntry" + (pdtEntryType + 1), ishElement).xmlElement;
				_writer.writeNewField("pdtEntryType", 1, pdtEntryType, pdtEntryElement);
				Common.Field length = _writer.writeNewField("Length", 2, 0, pdtEntryElement);
				// Each entry's counter is opened and closed inside the total-size counter, so the
				// next entry's counter starts only after this one is removed.
				_writer.addSizeCounter(length);
				if (pdtEntryType == 0) {
					writeBdtInfoContent(_writer.writeNewField("BdtInfo", pdtEntryElement).xmlElement);
				}
				else {
					writeSensorInfoContent(_writer.writeNewField("SensorInfo", pdtEntryElement).xmlElement);
				}
				_writer.removeSizeCounter(length);
			}
		}
		_writer.removeSizeCounter(totalSize);
	}

	private void writeBdtInfoContent(Element parent) {
		ArrayList<BoardDescriptionTable> tables = _pdtFile.getBdtObjects();
		// One byte holds the table count, followed by each table writing its own Type, Length and
		// body.
		_writer.writeNewField("NumBdtElements", 1, tables.size(), parent);
		for (int i = 1; i <= tables.size(); i++) {
			// Tables are written in list order under BdtElement1, BdtElement2 and so on.
			tables.get(i - 1).writeToPdt(_writer, _writer.writeNewField("BdtElement" + i, parent).xmlElement);
		}
	}

	private void writeLuidInfo(Luid luid, Element luidElement) {
		// Each LUID takes 8 bytes: type, vendor and subtype at 2 each, then instance and flags at
		// 1 each.
		_writer.writeNewField("SensorType", 2, luid.getSensorTypeId(), luidElement);
		_writer.writeNewField("SensorVendorId", 2, luid.getVendorId(), luidElement);
		_writer.writeNewField("SensorSubType", 2, luid.getSensorSubTypeId(), luidElement);
		_writer.writeNewField("InstanceID", 1, luid.getInstanceId(), luidElement);
		_writer.writeNewField("Flags", 1, luid.getFlags(), luidElement);
		// The LUID's text form goes beside its fields as an XML comment.
		_writer.addComment(luid.toString(), luidElement);
	}

	/**
	 * The HDT with every device and its sensors' LUIDs, then the SDT with an entry for each sensor
	 * that has payloads, in SDT order.
	 */
	private void writeSensorInfoContent(Element parent) {
		Element hdtElement = _writer.writeNewField("HDT", parent).xmlElement;
		ArrayList<Device> devices = _pdtFile.getDevices();
		_writer.writeNewField("NumDevices", 1, devices.size(), hdtElement);
		_writer.writeNewField("Reserved", 1, 0, hdtElement);

		for (int i = 1; i <= devices.size(); i++) {
			Device device = devices.get(i - 1);
			Element devElement = _writer.writeNewField("Device" + i, hdtElement).xmlElement;
			// The device Length covers 10 fixed bytes, 8 per sensor LUID and 6 more when
			// detachable; for example, a detachable device with 2 sensors gives 10 + 16 + 6 = 32.
			Common.Field length = _writer.writeNewField("Length", 2, 0, devElement);
			_writer.addSizeCounter(length);
			_writer.writeNewField("ProductId", 2, device.getProductId(), devElement);
			_writer.writeNewField("VendorId", 2, device.getVendorId(), devElement);
			_writer.writeNewField("HostIdMask", 2, device.getHostIdMask(), devElement);
			_writer.writeNewField("Reserved", 2, 0, devElement);
			_writer.writeNewField("Flags", 1, device.getFlags(), devElement);
			_writer.writeNewField("NumOfSensors", 1, device.getSensors().size(), devElement);
			for (int j = 1; j <= device.getSensors().size(); j++) {
				writeLuidInfo(device.getSensors().get(j - 1).getLuid(), _writer.writeNewField("Luid" + j, devElement).xmlElement);
			}

			// The interrupt and control block exists only for devices with bit 0 of their flags
			// set; its order must match what PdtReader expects.
			if (device.getDetachable()) {
				Element detachableElement = _writer.writeNewField("Dockable", devElement).xmlElement;
				Element interruptElement = _writer.writeNewField("Interrupt", detachableElement).xmlElement;
				_writer.writeNewField("Reserved", 1, 0, interruptElement);
				_writer.writeNewField("Purpose", 1, device.getInterruptPurpose(), interruptElement);
				_writer.writeNewField("PinNumber", 1, device.getInterruptPinNumber(), interruptElement);
				_writer.writeNewField("ModeGPIO", 1, device.getInterruptMode(), interruptElement);
				Element controlElement = _writer.writeNewField("Control", detachableElement).xmlElement;
				_writer.writeNewField("Id", 1, device.getControlId(), controlElement);
				_writer.writeNewField("Value", 1, device.getControlValue(), controlElement);
			}
			_writer.removeSizeCounter(length);
		}

		ArrayList<Sensor> sensorEntries = new ArrayList<Sensor>();
		for (Sensor sensor : _pdtFile.getSensors()) {
			// Only sensors with payloads get an SDT entry, so NumSensorEntries can be smaller than
			// the total number of LUIDs in the HDT.
			if (sensor.hasPayloads()) {
				sensorEntries.add(sensor);
			}
		}
		// Sorting makes SDT order independent of device order.
		Collections.sort(sensorEntries, new Sensor.SdtOrderComparator());

		Element sdtElement = _writer.writeNewField("SDT", parent).xmlElement;
		_writer.writeNewField("NumSensorEntries", 1, sensorEntries.size(), sdtElement);
		_writer.writeNewField("Reserved", 1, 0, sdtElement);
		for (int i = 1; i <= sensorEntries.size(); i++) {
			Element sensEntryNode = _writer.writeNewField("SensorEntry" + i, sdtElement).xmlElement;
			writeLuidInfo(sensorEntries.get(i - 1).getLuid(), _writer.writeNewField("Luid", sensEntryNode).xmlElement);
			// Each entry is the sensor's LUID followed by the data the sensor writes itself.
			sensorEntries.get(i - 1).writeSdtInfo(_writer, sensEntryNode);
		}
	}
}
