/*
 * A data holder describing a sensor by its type, vendor, model and instance ids plus its LUID
 * flags, together with bus, address, GPIO, dependency and calibration details. The constructor
 * fixes the ids and the flag list, and setters add the dependency type and bus options later. The
 * remaining getters turn the stored lists into forms a caller can show, such as flag names or hex
 * addresses.
 */
package manager.sensor;

import java.util.ArrayList;
import java.util.List;

import manager.common.Interrupt;
import manager.utils.ManagerEnums;

/**
 * What is known of a sensor, or of a sensor that another one depends on: its LUID parts and
 * flags, and its possible bus, GPIO and calibration options. A negative vendor or model id means
 * any.
 */
public class SensorData {

    private int _typeId;
    private int _vendorId;
    private int _modelId;
    private int _instanceId;
    /**
     * The caller's list is stored as given, not copied, so later changes to it show through
     * getFlags and the derived values.
     */
    private List<ManagerEnums.Flags> _flags;
    private String _typeName;
    private String _vendorName;
    private String _modelName;
    private ManagerEnums.DependencyType _dependencyType;
    private ArrayList<SensorData> _dependencies;
    private ArrayList<ManagerEnums.BusTypes> _busTypes;
    private ArrayList<Integer> _addresses;
    private ArrayList<Interrupt> _gpInputs;
    private ArrayList<Interrupt> _gpOutputs;
    private ArrayList<Integer> _calibrationFormats;
    private ManagerEnums.FlagValues _customFlagvalue;
    private ManagerEnums.FlagValues _notExposedFlagvalue;

    public SensorData(int typeId, int vendorId, int modelId, int instanceId, List<ManagerEnums.Flags> flags) {
        _typeId = typeId;
        _vendorId = vendorId;
        _modelId = modelId;
        _instanceId = instanceId;
        _flags = flags;
    }

    public int getTypeId() {
        return _typeId;
    }

    public int getVendorId() {
        return _vendorId;
    }

    public int getModelId() {
        return _modelId;
    }

    public int getInstanceId() {
        return _instanceId;
    }

    public List<ManagerEnums.Flags> getFlags() {
        return _flags;
    }

    /**
     * The OR of the flags' bits, -1 when there are no flags.
     */
    public int getFlagsAsInteger() {
        // -1 differs from 0: a list holding only SC_LUID_FLAG_NONE gives 0. Duplicate flags change
        // nothing, because OR-ing the same bit twice has no further effect.
        if (_flags == null || _flags.isEmpty()) {
            return -1;
        }
        int flags = 0;
        for (ManagerEnums.Flags flag : _flags) {
            // For example, CALIBRATED (0x01) with WAKEABLE (0x20) gives 0x21, that is 33.
            flags |= flag.getValue();
        }
        return flags;
    }

    public String[] getFlagsNames() {
        // A null list gives null, but an empty list gives an empty array, whereas
        // getFlagsAsInteger treats both as -1.
        if (_flags == null) {
            return null;
        }
        String[] names = new String[_flags.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = _flags.get(i).name();
        }
        return names;
    }

    public String getTypeName() {
        return _typeName;
    }

    public String getVendorName() {
        return _vendorName;
    }

    public String getModelName() {
        return _modelName;
    }

    public ManagerEnums.DependencyType getDependencyType() {
        return _dependencyType;
    }

    public void setDependencyType(ManagerEnums.DependencyType dependencyType) {
        _dependencyType = dependencyType;
    }

    public ArrayList<SensorData> getDependencies() {
        return _dependencies;
    }

    public ArrayList<ManagerEnums.BusTypes> getBusTypes() {
        return _busTypes;
    }

    /**
     * Sets the bus types the sensor can use and its possible bus addresses.
     */
    public void setBusOptions(ArrayList<ManagerEnums.BusTypes> busTypes, ArrayList<Integer> addresses) {
        // Both lists are kept by reference and are not checked against each other.
        _busTypes = busTypes;
        _addresses = addresses;
    }

    /**
     * The possible bus addresses as "0x.." strings, null when none are known.
     */
    public String[] getAddressesAsHexStringList() {
        if (_addresses == null) {
            return null;
        }
        String[] addresses = new String[_addresses.size()];
        for (int i = 0; i < addresses.length; i++) {
            // Integer.toHexString writes lowercase without padding: 0x4A gives "0x4a", 5 gives
            // "0x5", and -1 gives all eight digits, "0xffffffff".
            addresses[i] = "0x" + Integer.toHexString(_addresses.get(i));
        }
        return addresses;
    }

    public ArrayList<Interrupt> getGPInputs() {
        return _gpInputs;
    }

    public ArrayList<Interrupt> getGPOutputs() {
        return _gpOutputs;
    }

    public ArrayList<Integer> getCalibrationFormats() {
        return _calibrationFormats;
    }

    public ManagerEnums.FlagValues getCustomFlagvalue() {
        return _customFlagvalue;
    }

    public ManagerEnums.FlagValues getNotExposedFlagvalue() {
        return _notExposedFlagvalue;
    }
}
