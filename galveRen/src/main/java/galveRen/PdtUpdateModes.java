package galveRen;

/**
 * How a sensor entry updates the bus, GPIO and calibration data of the firmware's defaults. Each
 * mode is a 2-bit value of the entry's update mode byte; a constant's value is its position.
 */
public class PdtUpdateModes {

	public static class SensorUpdateModes {
		public BusGpioUpdateMode busUpdateMode = BusGpioUpdateMode.DEFAULT;
		public BusGpioUpdateMode gpioUpdateMode = BusGpioUpdateMode.DEFAULT;
		public CalibrationUpdateMode calibrationUpdateMode = CalibrationUpdateMode.DEFAULT;
	}

	public enum BusGpioUpdateMode {
		DEFAULT, OVERRIDE, REMOVE, RESERVED;

		public int getValue() {
			return ordinal();
		}

		public String getFriendlyName() {
			return friendlyName(this);
		}

		public static BusGpioUpdateMode getObjectOfValue(int value) {
			return values()[value];
		}
	}

	public enum CalibrationUpdateMode {
		DEFAULT, OVERRIDE, REMOVE, RESERVED;

		public int getValue() {
			return ordinal();
		}

		public String getFriendlyName() {
			return friendlyName(this);
		}

		public static CalibrationUpdateMode getObjectOfValue(int value) {
			return values()[value];
		}
	}

	/**
	 * "Default" for DEFAULT.
	 */
	private static String friendlyName(Enum<?> mode) {
		return mode.name().charAt(0) + mode.name().substring(1).toLowerCase();
	}
}
