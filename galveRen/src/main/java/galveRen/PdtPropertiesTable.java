/*
 * PDT properties table; FormatOnlyTable keeps its one Format byte and writes it back.
 */
package galveRen;

import binTools.BinReader;

import org.w3c.dom.Element;

/**
 * BDT type 3: the PDT properties table.
 */
public class PdtPropertiesTable extends FormatOnlyTable {

	public static final int BDT_TYPE = 3;

	public PdtPropertiesTable(BinReader reader, Element payloadXmlNode) {
		super(BDT_TYPE, reader, payloadXmlNode);
	}
}
