/*
 * Holds one device's header values and its sensors. PdtWriter writes the ids, host id mask, flags
 * and each sensor's LUID. It adds the interrupt and control values only when bit 0 of the flags is
 * set.
 */
package galveRen;

import java.util.ArrayList;

/**
 * A device of the HDT: its ids, flags, sensors and, when detachable, its interrupt and control.
 */
public class Device {

	/**
	 * Each constant carries a product id, set once through the enum constructor.
	 */
	public enum DeviceDefaults {
		RS1_SUPPORTED_SENSORS(0x0001);

		public int productID;

		DeviceDefaults(int productID) {
			this.productID = productID;
		}
	}

	/** Bit 0 of the flags marks a detachable device. */
	private static final int DETACHABLE_FLAG = 0x01;

	private int _productId;
	private int _vendorId;
	/**
	 * Copied unchanged into the device's 2-byte HostIdMask field when written.
	 */
	private int _hostIdMask;
	private int _flags;
	private int _interruptPurpose;
	private int _interruptPinNumber;
	private int _interruptMode;
	private int _controlId;
	private int _controlValue;
	/**
	 * Sensors in the order added, which is also the order of their LUIDs in the written device
	 * entry.
	 */
	private ArrayList<Sensor> _sensors = new ArrayList<Sensor>();

	/**
	 * The interrupt and control values stay 0 until their setters run; they are written only for
	 * detachable devices.
	 */
	public Device(int productId, int vendorId, int hostIdMask, int flags, DataStore dataStore) {
		_productId = productId;
		_vendorId = vendorId;
		_hostIdMask = hostIdMask;
		_flags = flags;
	}

	public int getProductId() {
		return _productId;
	}

	public int getVendorId() {
		return _vendorId;
	}

	public int getHostIdMask() {
		return _hostIdMask;
	}

	public int getFlags() {
		return _flags;
	}

	/**
	 * Only bit 0 counts; for example, flags 0x03 give true and 0x02 give false.
	 */
	public boolean getDetachable() {
		return (_flags & DETACHABLE_FLAG) != 0;
	}

	public int getInterruptPurpose() {
		return _interruptPurpose;
	}

	public void setInterruptPurpose(int interruptPurpose) {
		_interruptPurpose = interruptPurpose;
	}

	public int getInterruptPinNumber() {
		return _interruptPinNumber;
	}

	public void setInterruptPinNumber(int interruptPinNumber) {
		_interruptPinNumber = interruptPinNumber;
	}

	public int getInterruptMode() {
		return _interruptMode;
	}

	public void setInterruptMode(int interruptMode) {
		_interruptMode = interruptMode;
	}

	public int getControlId() {
		return _controlId;
	}

	public void setControlId(int controlId) {
		_controlId = controlId;
	}

	public int getControlValue() {
		return _controlValue;
	}

	public void setControlValue(int controlValue) {
		_controlValue = controlValue;
	}

	public void addSensor(Sensor sensor) {
		_sensors.add(sensor);
	}

	/**
	 * Returns the list itself, so a caller that adds to or removes from it changes this device.
	 */
	public ArrayList<Sensor> getSensors() {
		return _sensors;
	}

	/**
	 * The sensor whose LUID equals the given one, else null.
	 */
	public Sensor getSensorByLuid(Luid luid) {
		// Returns the first match in the order the sensors were added.
		for (Sensor sensor : _sensors) {
			if (sensor.getLuid().equals(luid)) {
				return sensor;
			}
		}
		return null;
	}
}
