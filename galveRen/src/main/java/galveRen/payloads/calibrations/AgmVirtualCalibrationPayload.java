package galveRen.payloads.calibrations;

import org.w3c.dom.Node;

/**
 * Base of the calibrations of the virtual calibrated accelerometer, gyrometer and magnetometer:
 * format id, version, whether the sensor is in the base, lid angle and white noise.
 */
public abstract class AgmVirtualCalibrationPayload extends CalibrationPayload
{
	public AgmVirtualCalibrationPayload()
	{
		super();
	}

	public AgmVirtualCalibrationPayload(AgmVirtualCalibrationPayload other)
	{
		super(other);
	}

	public AgmVirtualCalibrationPayload(Node payloadXmlNode)
	{
		super(payloadXmlNode);
	}

	public abstract int getFormatID();

	public abstract void setFormatID(int id);

	public abstract int getVersion();

	public abstract void setVersion(int version);

	public abstract boolean getSensorInBase();

	public abstract void setSensorInBase(boolean sensorInBase);

	public abstract int getLidAngle();

	public abstract void setLidAngle(int lidAngle);

	public abstract int getWhiteNoise();

	public abstract void setWhiteNoise(int whiteNoise);
}
