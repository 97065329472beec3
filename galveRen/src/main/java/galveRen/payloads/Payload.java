package galveRen.payloads;

import binTools.BinWriter;

import org.w3c.dom.Element;

import galveRen.IComponent;

/**
 * A payload of a sensor entry. It starts with InfoId (1), Reserved (1) and DataLength (2, the
 * size of the rest).
 */
public interface Payload extends IComponent {

	Payload clone();

	void writeToPdt(BinWriter writer, Element parentElement);
}
