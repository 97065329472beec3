/*
 * Holds a GUID payload as four unsigned numbers of 4, 2, 2 and 8 bytes. The read and write loops
 * both walk the same index order over the parallel arrays FIELD_NAMES and FIELD_SIZES. Adding or
 * resizing a part therefore means editing both arrays at the same index.
 */
package galveRen.payloads;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;

import galveRen.Sensor;
import galveRen.validation.Validator;

/**
 * Info id 3: a 16-byte GUID as Data1 (4), Data2 (2), Data3 (2) and Data4 (8).
 */
public class GuidPayload implements Payload {

	public static final int INFO_ID = 3;
	private static final String[] FIELD_NAMES = {"Data1", "Data2", "Data3", "Data4"};
	private static final int[] FIELD_SIZES = {4, 2, 2, 8};

	/**
	 * Sized from FIELD_NAMES, so all three arrays share one length of 4.
	 */
	private long[] _data = new long[FIELD_NAMES.length];

	public GuidPayload(BinReader reader, Element payloadXmlNode) {
		for (int i = 0; i < _data.length; i++) {
			// longValue is used because an int value, as the other payloads read, cannot hold an
			// 8-byte Data4.
			_data[i] = reader.readNewField(FIELD_NAMES[i], FIELD_SIZES[i], false, payloadXmlNode).longValue;
		}
	}

	private GuidPayload(GuidPayload other) {
		// Copies the array so that a clone and its source don't share values.
		_data = other._data.clone();
	}

	@Override
	public GuidPayload clone() {
		return new GuidPayload(this);
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parentElement) {
		writer.addComment("Guid", parentElement);
		writer.writeNewField("InfoId", 1, INFO_ID, parentElement);
		writer.writeNewField("Reserved", 1, 0, parentElement);
		Common.Field dataLength = writer.writeNewField("DataLength", 2, 0, parentElement);
		writer.addSizeCounter(dataLength);
		for (int i = 0; i < _data.length; i++) {
			writer.writeNewField(FIELD_NAMES[i], FIELD_SIZES[i], _data[i], parentElement);
		}
		writer.removeSizeCounter(dataLength);
	}

	@Override
	public void checkValidity(Validator validator, Sensor sensor) {
	}
}
