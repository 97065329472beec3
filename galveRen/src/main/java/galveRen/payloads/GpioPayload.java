/*
 * Reads and writes the GPIO-interrupt payload, turning each four-byte GPIO record into an
 * Interrupt and back. The reading constructor takes NumGpios and then that many records from a
 * BinReader. Each record's fields sit under their own numbered XML element. writeToPdt writes the
 * common header, then the count, then the records in list order. The list is shared by reference
 * with whoever supplied it or calls getGpios. clone copies only the list, so the copy and the
 * original still hold the same Interrupt objects.
 */
package galveRen.payloads;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import java.util.ArrayList;

import manager.common.Interrupt;

import org.w3c.dom.Element;

import galveRen.Sensor;
import galveRen.validation.Validator;

/**
 * Info id 1: the sensor's GPIO interrupts. Body: NumGpios (1), then per GPIO Reserved, Purpose,
 * PinNumber and ModeGPIO (1 each), as a device interrupt.
 */
public class GpioPayload implements Payload {

	public static final int INFO_ID = 1;

	private ArrayList<Interrupt> _gpios;

	/**
	 * Keeps the caller's list itself, so later changes to that list show up in this payload.
	 */
	public GpioPayload(ArrayList<Interrupt> gpios) {
		_gpios = gpios;
	}

	public GpioPayload(BinReader reader, Element payloadXmlNode) {
		_gpios = new ArrayList<Interrupt>();
		int numGpios = reader.readNewField("NumGpios", 1, false, payloadXmlNode).value;
		// Numbering starts at 1, so elements run Gpio1 to GpioN. A count of 0 reads no records and
		// leaves the list empty.
		for (int i = 1; i <= numGpios; i++) {
			Element gpioElement = reader.readNewField("Gpio" + i, payloadXmlNode).xmlElement;
			// The Reserved byte is read only to step past it and its value is dropped; writeToPdt
			// always writes 0 in its place.
			reader.readNewField("Reserved", 1, false, gpioElement);
			// Java evaluates arguments left to right, so Purpose, PinNumber and ModeGPIO are
			// consumed in the same order as the byte layout.
			_gpios.add(new Interrupt(reader.readNewField("Purpose", 1, false, gpioElement).value,
					reader.readNewField("PinNumber", 1, false, gpioElement).value,
					reader.readNewField("ModeGPIO", 1, false, gpioElement).value));
		}
	}

	public ArrayList<Interrupt> getGpios() {
		return _gpios;
	}

	/**
	 * The number of GPIOs, as text.
	 */
	public String getGPIOsString() {
		return String.valueOf(_gpios.size());
	}

	@Override
	public GpioPayload clone() {
		return new GpioPayload(new ArrayList<Interrupt>(_gpios));
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement) {
		writer.addComment("Gpio", parentElement);
		writer.writeNewField("InfoId", 1, INFO_ID, parentElement);
		writer.writeNewField("Reserved", 1, 0, parentElement);
		Common.Field dataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(dataLength);
		// The one-byte count comes from the list size. For example, 3 interrupts write 3 followed
		// by records Gpio1 to Gpio3.
		writer.writeNewField("NumGpios", 1, _gpios.size(), parentElement);
		for (int i = 1; i <= _gpios.size(); i++) {
			Interrupt gpio = _gpios.get(i - 1);
			Element gpioElement = writer.writeNewField("Gpio" + i, parentElement).xmlElement;
			writer.writeNewField("Reserved", 1, 0, gpioElement);
			writer.writeNewField("Purpose", 1, gpio.getPurpose(), gpioElement);
			writer.writeNewField("PinNumber", 1, gpio.getPinNumber(), gpioElement);
			writer.writeNewField("ModeGPIO", 1, gpio.getGpioMode(), gpioElement);
		}
		// Removing the counter after the last record ends the span that DataLength is meant to
		// cover.
		writer.removeSizeCounter(dataLength);
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor) {
	}
}
