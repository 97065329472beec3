package binTools;

import java.util.Arrays;
import java.util.IdentityHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Appends little-endian fields to a byte buffer and mirrors each into an XML document.
 */
public class BinWriter {

	private byte[] _buffer = new byte[256];
	private int _size = 0;
	private Document _document = BinReader.newDocument();
	/** The buffer size at which each active size counter started. */
	private IdentityHashMap<Common.Field, Integer> _counterStarts = new IdentityHashMap<Common.Field, Integer>();

	/**
	 * Writes the low size bytes of value and appends <name>value</name> under parent.
	 */
	public Common.Field writeNewField(String name, int size, long value, Node parent) {
		if (_size + size > _buffer.length) {
			_buffer = Arrays.copyOf(_buffer, Math.max(_buffer.length * 2, _size + size));
		}
		Common.Field field = new Common.Field();
		field._offset = _size;
		field._size = size;
		field.xmlElement = BinReader.appendElement(_document, name, parent);
		_size += size;
		setFieldValue(field, value);
		return field;
	}

	/**
	 * Appends an empty group element under parent; nothing is written.
	 */
	public Common.Field writeNewField(String name, Node parent) {
		Common.Field field = new Common.Field();
		field.xmlElement = BinReader.appendElement(_document, name, parent);
		return field;
	}

	public void addComment(String comment, Node parent) {
		parent.appendChild(_document.createComment(comment));
	}

	/**
	 * From now on every byte written counts for the field.
	 */
	public void addSizeCounter(Common.Field field) {
		_counterStarts.put(field, _size);
	}

	/**
	 * Writes the number of bytes counted since addSizeCounter into the field's bytes and text.
	 */
	public void removeSizeCounter(Common.Field field) {
		setFieldValue(field, _size - _counterStarts.remove(field));
	}

	private void setFieldValue(Common.Field field, long value) {
		for (int i = 0; i < field._size; i++) {
			_buffer[field._offset + i] = (byte) (value >>> (8 * i));
		}
		long unsigned = field._size < 8 ? value & ((1L << (8 * field._size)) - 1) : value;
		field.longValue = unsigned;
		field.value = (int) unsigned;
		field.xmlElement.setTextContent(Long.toUnsignedString(unsigned));
	}

	public byte[] getBytes() {
		return Arrays.copyOf(_buffer, _size);
	}

	public Document getDocument() {
		return _document;
	}
}
