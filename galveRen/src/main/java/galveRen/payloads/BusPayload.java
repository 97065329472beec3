/*
 * Holds a sensor's bus type, bus index and address, which no method changes after construction,
 * and moves them between the binary PDT stream and its XML record. newBusPayload reads the body,
 * and writeToPdt writes a header of info id, reserved byte and data length before that same body.
 */
package galveRen.payloads;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;

import galveRen.Sensor;
import galveRen.validation.Validator;

/**
 * Info id 0: the bus the sensor is on. Body: BusType (1), BusIndex (1), Address (2).
 */
public class BusPayload implements Payload {

	public static final int INFO_ID = 0;

	private int _busType;
	private int _busIndex;
	private int _address;

	public BusPayload(int busType, int busIndex, int address) {
		_busType = busType;
		_busIndex = busIndex;
		_address = address;
	}

	/**
	 * Reads BusType, BusIndex and Address in the order and widths that writeToPdt writes them.
	 */
	public static BusPayload newBusPayload(BinReader reader, Element payloadXmlNode) {
		return new BusPayload(reader.readNewField("BusType", 1, false, payloadXmlNode).value,
				reader.readNewField("BusIndex", 1, false, payloadXmlNode).value,
				reader.readNewField("Address", 2, false, payloadXmlNode).value);
	}

	public int getBusType() {
		return _busType;
	}

	public int getBusIndex() {
		return _busIndex;
	}

	public int getAddress() {
		return _address;
	}

	@Override
	public BusPayload clone() {
		return new BusPayload(_busType, _busIndex, _address);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement) {
		writer.addComment("Bus", parentElement);
		writer.writeNewField("InfoId", 1, INFO_ID, parentElement);
		writer.writeNewField("Reserved", 1, 0, parentElement);
		Common.Field dataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		// The counter is opened after DataLength and closed after Address, so only the four body
		// bytes lie between them.
		writer.addSizeCounter(dataLength);
		writer.writeNewField("BusType", 1, _busType, parentElement);
		writer.writeNewField("BusIndex", 1, _busIndex, parentElement);
		writer.writeNewField("Address", 2, _address, parentElement);
		writer.removeSizeCounter(dataLength);
	}

	/**
	 * Adds nothing to the validator, whatever the bus values.
	 */
	@Override
	public void checkValidity(Validator validator, Sensor sensor) {
	}
}
