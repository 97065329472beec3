/*
 * HECI configuration table; FormatOnlyTable reads its single Format byte and writes it back.
 */
package galveRen;

import binTools.BinReader;

import org.w3c.dom.Element;

/**
 * BDT type 1: the HECI configuration table.
 */
public class HeciConfigurationTable extends FormatOnlyTable {

	public static final int BDT_TYPE = 1;

	public HeciConfigurationTable(BinReader reader, Element payloadXmlNode) {
		super(BDT_TYPE, reader, payloadXmlNode);
	}
}
