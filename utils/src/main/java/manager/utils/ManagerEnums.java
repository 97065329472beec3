package manager.utils;

/**
 * Enumerations shared by the manager utilities and the PDT editor.
 */
public class ManagerEnums {

    public enum BusTypes {
        I2C(0),
        SPI(1);

        private int _value;

        BusTypes(int value) {
            _value = value;
        }

        public int getValue() {
            return _value;
        }
    }

    /**
     * Where a LUID flag's value comes from: the PDT file or the sensor's code.
     */
    public enum FlagValues {
        DEFINE_IN_PDT,
        DEFINE_IN_CODE
    }

    /**
     * One constant per LUID flag bit, lowest bit first.
     */
    public enum Flags {
        SC_LUID_FLAG_NONE(0),
        SC_LUID_FLAG_CALIBRATED(0x01),
        SC_LUID_FLAG_PHYSICAL(0x02),
        SC_LUID_FLAG_MS_EXT(0x04),
        SC_LUID_FLAG_ANDROID_EXT(0x08),
        SC_LUID_FLAG_SYNTHETIC(0x10),
        SC_LUID_FLAG_WAKEABLE(0x20),
        SC_LUID_FLAG_NOT_EXPOSED(0x40),
        SC_LUID_FLAG_CUSTOM(0x80);

        private int _value;

        Flags(int value) {
            _value = value;
        }

        public int getValue() {
            return _value;
        }
    }

    public enum DependencyType {
        MANDATORY,
        OPTIONAL
    }

    public enum ExecutionEnvironment {
        GALILEO_FULL,
        GALILEO_LITE,
        SIMICS
    }
}
