package galveRen;

import binTools.BinReader;

import org.w3c.dom.Element;

/**
 * BDT type 0: the I2C board description table.
 */
public class I2cBoardDescriptionTable extends FormatOnlyTable {

	public static final int BDT_TYPE = 0;

	public I2cBoardDescriptionTable(BinReader reader, Element payloadXmlNode) {
		super(BDT_TYPE, reader, payloadXmlNode);
	}
}
