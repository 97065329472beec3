/*
 * Checks the bin writer and reader through round trips: fields are stored little-endian, read back
 * unsigned and mirrored as XML elements, and size counters are filled in afterwards.
 */
package binTools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Element;

public class BinToolsTest {

	@Test
	public void fieldsWrittenAndReadBackLittleEndianAndUnsigned() {
		BinWriter writer = new BinWriter();
		Element root = writer.getDocument().getDocumentElement();
		writer.writeNewField("A", 2, 0xFFFF, root);
		writer.writeNewField("B", 4, 0xFFFFFFFFL, root);
		writer.writeNewField("C", 1, 0x1234, root);
		// The one-byte field C keeps only the low byte 0x34 of 0x1234, after two 0xFF bytes for A
		// and four for B.
		assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1, 0x34}, writer.getBytes());

		BinReader reader = new BinReader(writer.getBytes());
		assertEquals(65535, reader.readNewField("A", 2, false, reader.getHeadElement()).value);
		Common.Field field = reader.readNewField("B", 4, false, reader.getHeadElement());
		assertEquals(4294967295L, field.longValue);
		// The int value wraps to -1, while longValue and the element text keep the unsigned
		// 4294967295.
		assertEquals(-1, field.value);
		assertEquals("4294967295", field.xmlElement.getTextContent());
		assertEquals("B", field.xmlElement.getNodeName());

		writer.writeNewField("D", 8, 0x99AABBCCDDEEFF00L, root);
		reader = new BinReader(writer.getBytes());
		// One 7-byte read steps over A, B and C together, leaving the reader at D.
		reader.readNewField("ABC", 7, false, reader.getHeadElement());
		// 0x99AABBCCDDEEFF00 exceeds Long.MAX_VALUE, so the text must be the unsigned decimal,
		// both on read and on the writer's element.
		assertEquals("11072869122414935808", reader.readNewField("D", 8, false, reader.getHeadElement()).xmlElement.getTextContent());
		assertEquals("11072869122414935808", root.getLastChild().getTextContent());
	}

	@Test
	public void nestedSizeCountersHoldTheBytesWrittenAfterThem() {
		BinWriter writer = new BinWriter();
		Element root = writer.getDocument().getDocumentElement();
		Common.Field outer = writer.writeNewField("Outer", 2, 0, root);
		writer.addSizeCounter(outer);
		Common.Field inner = writer.writeNewField("Inner", 1, 0, root);
		writer.addSizeCounter(inner);
		writer.writeNewField("Data", 4, 7, root);
		writer.removeSizeCounter(inner);
		writer.writeNewField("Tail", 1, 9, root);
		writer.removeSizeCounter(outer);
		// Outer counts Inner, Data and Tail, 1+4+1=6, written little-endian as 6,0; Inner counts
		// only Data's 4 bytes.
		assertArrayEquals(new byte[] {6, 0, 4, 7, 0, 0, 0, 9}, writer.getBytes());
		assertEquals("6", outer.xmlElement.getTextContent());
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void readingPastTheEndThrows() {
		BinReader reader = new BinReader(new byte[] {1});
		reader.readNewField("A", 2, false, reader.getHeadElement());
	}

	@Test
	public void subValuesAndBigEndianBytes() {
		// 0x19 is binary 011001; the two-bit slices starting at bits 0, 2 and 4 are 01, 10 and 01.
		assertEquals(1, Common.getSubValueFromValue(0x19, 0, 2));
		assertEquals(2, Common.getSubValueFromValue(0x19, 2, 2));
		assertEquals(1, Common.getSubValueFromValue(0x19, 4, 2));
		// intToByteArr orders bytes big-endian, the opposite of the writer's fields.
		assertArrayEquals(new byte[] {0x01, 0x73}, Common.intToByteArr(2, 0x0173));
	}
}
