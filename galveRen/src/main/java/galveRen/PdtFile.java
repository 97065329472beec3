package galveRen;

import java.util.ArrayList;

import manager.sensor.SensorData;

import galveRen.gui.DependenciesUtils;

/**
 * A PDT file's content: its SKU id, its board description tables and its devices with their
 * sensors.
 */
public class PdtFile {

	private int _skuId = 0;
	private ArrayList<BoardDescriptionTable> _bdtObjects = new ArrayList<BoardDescriptionTable>();
	private ArrayList<Device> _devices = new ArrayList<Device>();

	public int getSkuId() {
		return _skuId;
	}

	public void setSkuId(int skuId) {
		_skuId = skuId;
	}

	public void addBdtObject(BoardDescriptionTable bdtObject) {
		_bdtObjects.add(bdtObject);
	}

	public ArrayList<BoardDescriptionTable> getBdtObjects() {
		return _bdtObjects;
	}

	/**
	 * The first form factor table, else null.
	 */
	public FormFactorTable getFormFactorTable() {
		for (BoardDescriptionTable table : _bdtObjects) {
			if (table instanceof FormFactorTable) {
				return (FormFactorTable) table;
			}
		}
		return null;
	}

	public ArrayList<Device> getDevices() {
		return _devices;
	}

	public void addDevice(Device device) {
		_devices.add(device);
	}

	/**
	 * All sensors of all devices, in device order.
	 */
	public ArrayList<Sensor> getSensors() {
		ArrayList<Sensor> sensors = new ArrayList<Sensor>();
		for (Device device : _devices) {
			sensors.addAll(device.getSensors());
		}
		return sensors;
	}

	/**
	 * The sensor's dependencies that no sensor of this file meets. A dependency is met by a sensor
	 * of its type, of its vendor and model where these are not negative, and of the instance the
	 * dependency expects.
	 */
	public ArrayList<SensorData> getUnfulfilledDependecies(Sensor sensor) {
		ArrayList<SensorData> unfulfilled = new ArrayList<SensorData>();
		if (sensor.getDependencies() == null) {
			return unfulfilled;
		}
		for (SensorData dependency : sensor.getDependencies()) {
			int instance = DependenciesUtils.getDependencyInstance(dependency, sensor);
			boolean fulfilled = false;
			for (Sensor candidate : getSensors()) {
				Luid luid = candidate.getLuid();
				if (luid.getSensorTypeId() == dependency.getTypeId()
						&& (dependency.getVendorId() < 0 || luid.getVendorId() == dependency.getVendorId())
						&& (dependency.getModelId() < 0 || luid.getSensorSubTypeId() == dependency.getModelId())
						&& luid.getInstanceId() == instance) {
					fulfilled = true;
					break;
				}
			}
			if (!fulfilled) {
				unfulfilled.add(dependency);
			}
		}
		return unfulfilled;
	}

	/**
	 * True when a sensor other than except has a LUID equal to the given one (static equality
	 * when staticOnly).
	 */
	public boolean containsSensorWithEquivalentLuid(Luid luid, Sensor except, boolean staticOnly) {
		for (Sensor sensor : getSensors()) {
			if (sensor != except && (staticOnly ? sensor.getLuid().staticEquals(luid) : sensor.getLuid().equals(luid))) {
				return true;
			}
		}
		return false;
	}
}
