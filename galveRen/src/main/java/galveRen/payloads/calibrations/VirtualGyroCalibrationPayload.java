/*
 * Gives the shared accelerometer and gyrometer calibration layout its gyrometer identity: kind 3,
 * its display name, and the XML element that groups Noise, SensorInBase and LidAngle. All reading,
 * writing and field access come from the base class.
 */
package galveRen.payloads.calibrations;

import binTools.BinReader;

import org.w3c.dom.Node;

import galveRen.exceptions.FeatureNotSupportedYetException;

/**
 * Calibration of the virtual calibrated gyrometer, kind 3.
 */
public class VirtualGyroCalibrationPayload extends AcclGyroVirtualCalibrationPayload
{
	public static final int CALIBRATION_TYPE = 3;
	public static final String CALIBRATION_FORMAT_STRING = "Calibrated Gyrometer Calibration";

	public VirtualGyroCalibrationPayload()
	{
		super();
	}

	public VirtualGyroCalibrationPayload(VirtualGyroCalibrationPayload other)
	{
		super(other);
	}

	public VirtualGyroCalibrationPayload(int formatId, BinReader reader, Node payloadXmlNode)
		throws FeatureNotSupportedYetException
	{
		super(formatId, reader, payloadXmlNode);
	}

	@Override
	protected String getElementName()
	{
		// The base constructor calls this, so it must not depend on any field of this class.
		return "VirtualGyroCalibration";
	}

	@Override
	public VirtualGyroCalibrationPayload clone()
	{
		// Clone goes through the copy constructor, so the copy keeps this concrete type.
		return new VirtualGyroCalibrationPayload(this);
	}

	@Override
	public String getCalibrationFormatString()
	{
		return CALIBRATION_FORMAT_STRING;
	}
}
