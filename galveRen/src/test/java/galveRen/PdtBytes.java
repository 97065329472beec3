package galveRen;

import binTools.BinWriter;
import binTools.Common;

import java.util.ArrayDeque;

import javax.xml.bind.DatatypeConverter;

import org.w3c.dom.Element;

/**
 * Builds PDT bytes for the tests: fields of a size and value, hex runs, and lengths that hold the
 * bytes between open() and close().
 */
public class PdtBytes {

	private BinWriter _writer = new BinWriter();
	private Element _root = _writer.getDocument().getDocumentElement();
	private ArrayDeque<Common.Field> _lengths = new ArrayDeque<Common.Field>();

	/** Fields as pairs of size and value. */
	public PdtBytes f(long... sizesAndValues) {
		for (int i = 0; i < sizesAndValues.length; i += 2) {
			_writer.writeNewField("F", (int) sizesAndValues[i], sizesAndValues[i + 1], _root);
		}
		return this;
	}

	public PdtBytes hex(String hex) {
		for (byte b : DatatypeConverter.parseHexBinary(hex.replace(" ", ""))) {
			f(1, b);
		}
		return this;
	}

	/** A length field of the size, holding what is written until close(). */
	public PdtBytes open(int size) {
		Common.Field length = _writer.writeNewField("Length", size, 0, _root);
		_writer.addSizeCounter(length);
		_lengths.push(length);
		return this;
	}

	public PdtBytes close() {
		_writer.removeSizeCounter(_lengths.pop());
		return this;
	}

	/** A LUID: type, vendor, model, instance, flags. */
	public PdtBytes luid(int type, int vendor, int model, int instance, int flags) {
		return f(2, type, 2, vendor, 2, model, 1, instance, 1, flags);
	}

	/** A payload: InfoId, Reserved, DataLength and the body in hex. */
	public PdtBytes payload(int infoId, String body) {
		return f(1, infoId, 1, 0).open(2).hex(body).close();
	}

	public byte[] bytes() {
		return _writer.getBytes();
	}
}
