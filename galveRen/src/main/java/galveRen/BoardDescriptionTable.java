package galveRen;

import binTools.BinWriter;

import org.w3c.dom.Element;

/**
 * A table of the BDT. Written as Type (1), Length (2, the size of the body) and the body.
 */
public abstract class BoardDescriptionTable {

	private int _type;

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		_type = type;
	}

	public abstract void writeToPdt(BinWriter writer, Element parent);
}
