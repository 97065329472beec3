/*
 * Reads little-endian integer fields in sequence from a byte array, advancing a single cursor.
 * Each field is recorded under a parent node in an XML document whose root is an ish element.
 * BinWriter reuses newDocument and appendElement, so reader and writer build the same shape of
 * tree.
 */
package binTools;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads little-endian fields in order from a byte array and mirrors each into an XML document.
 */
public class BinReader {

	/**
	 * Kept by reference, not copied, so the caller's later changes to the array are seen by later
	 * reads.
	 */
	private byte[] _data;
	/**
	 * Advances only after a read succeeds; the bounds check throws before anything moves.
	 */
	private int _position = 0;
	private Document _document;

	public BinReader(byte[] data) {
		_data = data;
		_document = newDocument();
	}

	static Document newDocument() {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(document.createElement("ish"));
			return document;
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	public Element getHeadElement() {
		return _document.getDocumentElement();
	}

	/**
	 * Reads size bytes (1, 2, 4 or 8), unsigned unless isSigned, and appends <name>value</name>
	 * under parent. Reading past the end throws.
	 */
	public Common.Field readNewField(String name, int size, boolean isSigned, Node parent) {
		if (_position + size > _data.length) {
			throw new IndexOutOfBoundsException("Reading " + name + " past the end of the data (offset " + _position + ")");
		}
		// Bytes are combined from the last to the first, so {0x34, 0x12} gives 0x1234.
		long value = 0;
		for (int i = size - 1; i >= 0; i--) {
			value = (value << 8) | (_data[_position + i] & 0xFF);
		}
		// Sign extension: for size 1 the shift is 56, which moves bit 7 to the top, so 0xFF
		// becomes -1.
		if (isSigned && size < 8) {
			int shift = 64 - 8 * size;
			value = (value << shift) >> shift;
		}
		Common.Field field = new Common.Field();
		field._offset = _position;
		field._size = size;
		field.longValue = value;
		// Truncated to int; an unsigned 4-byte 0xFFFFFFFF leaves -1 here, and only longValue keeps
		// 4294967295.
		field.value = (int) value;
		field.xmlElement = appendElement(_document, name, parent);
		// Unsigned fields print through toUnsignedString, so an 8-byte value with its top bit set
		// shows as a positive number.
		field.xmlElement.setTextContent(isSigned ? String.valueOf(value) : Long.toUnsignedString(value));
		_position += size;
		return field;
	}

	/**
	 * Appends an empty group element under parent; nothing is read.
	 */
	public Common.Field readNewField(String name, Node parent) {
		Common.Field field = new Common.Field();
		field.xmlElement = appendElement(_document, name, parent);
		return field;
	}

	public void addComment(String comment, Node parent) {
		parent.appendChild(_document.createComment(comment));
	}

	static Element appendElement(Document document, String name, Node parent) {
		Element element = document.createElement(name);
		parent.appendChild(element);
		return element;
	}
}
