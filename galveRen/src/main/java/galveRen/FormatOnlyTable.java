package galveRen;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;

/**
 * A BDT table whose fields no file names: its body is its Format byte, kept and written back.
 */
abstract class FormatOnlyTable extends BoardDescriptionTable {

	private int _format;

	protected FormatOnlyTable(int type, BinReader reader, Element payloadXmlNode) {
		setType(type);
		_format = reader.readNewField("Format", 1, false, payloadXmlNode).value;
	}

	@Override
	public void writeToPdt(BinWriter writer, Element parent) {
		writer.writeNewField("Type", 1, getType(), parent);
		Common.Field lengthField = writer.writeNewField("Length", 2, 0, parent);
		writer.addSizeCounter(lengthField);
		writer.writeNewField("Format", 1, _format, parent);
		writer.removeSizeCounter(lengthField);
	}
}
