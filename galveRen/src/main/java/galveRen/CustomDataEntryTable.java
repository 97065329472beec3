/*
 * Holds one custom-data board description table as raw bytes. The constructor reads `length`
 * one-byte fields named Data0, Data1 and so on. writeToPdt then writes Type, a Length placeholder
 * and the same bytes in the same order.
 */
package galveRen;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;

/**
 * BDT type 4: custom data, whose body is the table's length in raw bytes, kept and written back
 * unchanged.
 */
public class CustomDataEntryTable extends BoardDescriptionTable {

	public static final int BDT_TYPE = 4;

	private byte[] _data;

	public CustomDataEntryTable(BinReader reader, Element payloadXmlNode, int length) {
		setType(BDT_TYPE);
		_data = new byte[length];
		for (int i = 0; i < length; i++) {
			// The cast keeps the low 8 bits of each one-byte value read.
			_data[i] = (byte) reader.readNewField("Data" + i, 1, false, payloadXmlNode).value;
		}
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parent) {
		writer.writeNewField("Type", 1, getType(), parent);
		Common.Field lengthField = writer.writeNewField("Length", 2, 0, parent);
		// Length is written as 0, and the counter runs until removeSizeCounter, so it covers the
		// data bytes; for example, three data bytes give a Length of 3.
		writer.addSizeCounter(lengthField);
		for (int i = 0; i < _data.length; i++) {
			writer.writeNewField("Data" + i, 1, _data[i], parent);
		}
		writer.removeSizeCounter(lengthField);
	}
}
