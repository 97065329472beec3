/*
 * Gives the shared accelerometer and gyrometer calibration layout its accelerometer identity: kind
 * 2, its display name, and the XML element that groups Noise, SensorInBase and LidAngle. All
 * reading, writing and field access come from the base class.
 */
package galveRen.payloads.calibrations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Calibration of the virtual calibrated accelerometer, kind 2.
 */
public class VirtualAcclCalibrationPayload extends AcclGyroVirtualCalibrationPayload
{
	public static final int CALIBRATION_TYPE = 2;
	public static final String CALIBRATION_FORMAT_STRING = "Calibrated Accelerometer Calibration";

	public VirtualAcclCalibrationPayload()
	{
		super();
	}

	public VirtualAcclCalibrationPayload(VirtualAcclCalibrationPayload other)
	{
		super(other);
	}

	public VirtualAcclCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
		throws FeatureNotSupportedYetException
	{
		super(formatId, reader, payloadXmlNode);
	}

	@Override
	protected String getElementName()
	{
		// The base constructor calls this, so it must not depend on any field of this class.
		return "VirtualAcclCalibration";
	}

	@Override
	public VirtualAcclCalibrationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new VirtualAcclCalibrationPayload(this);
	}

	@Override
	public String getCalibrationFormatString()
	{
		return CALIBRATION_FORMAT_STRING;
	}
}
