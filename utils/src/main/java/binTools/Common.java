package binTools;

import org.w3c.dom.Element;

/**
 * Shared pieces of the binary reader and writer.
 */
public class Common {

	/**
	 * One field read or written: its value and its XML mirror. The offset and size let the writer
	 * patch a size counter into the field later.
	 */
	public static class Field {
		public int value;
		public long longValue;
		public Element xmlElement;
		int _offset;
		int _size;
	}

	/**
	 * Big-endian: the most significant byte first, e.g. (2, 0x0173) gives {0x01, 0x73}.
	 */
	public static byte[] intToByteArr(int size, int value) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[size - 1 - i] = (byte) (value >>> (8 * i));
		}
		return bytes;
	}

	/**
	 * Returns numBits bits of value starting at bit firstBit, e.g. 0x19 gives 1, 2 and 1 for
	 * (0,2), (2,2) and (4,2).
	 */
	public static int getSubValueFromValue(int value, int firstBit, int numBits) {
		return (value >>> firstBit) & ((1 << numBits) - 1);
	}
}
