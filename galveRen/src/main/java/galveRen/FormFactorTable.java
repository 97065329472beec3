/*
 * Parses and re-emits the board description table entry of type 2, which records a device's form
 * factor and, from format 1 on, hinge angle, hinge location and screen location. The reading
 * constructor pulls fields in a fixed order through BinReader, which also records them under the
 * given XML element. writeToPdt writes the same fields back through BinWriter. An advanced
 * configuration is kept only when flag bit 0 is set on read or one is assigned; otherwise writing
 * falls back to a per-type default from getDefaultAdvancedConfigOfType. After a successful read
 * the format id is forced to the latest, so output always uses the format 1 layout.
 */
package galveRen;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;

import galveRen.exceptions.FeatureNotSupportedYetException;

public class FormFactorTable extends BoardDescriptionTable {
	
	/**
	 * Both constructors pass this to setType, and writeToPdt emits it through getType() as the
	 * leading Type byte.
	 */
	public static final int BDT_TYPE = 2;
	/**
	 * Input with a higher format id is rejected, and every parsed table is rewritten with this id.
	 */
	private static final int LATEST_FORMAT_ID = 0x01;
	// Bit position of the manual advanced configuration flag
	private static final int MANUAL_ADVANCED_CONFIG_FLAG = 0x00;
	
	/**
	 * Codes equal the ordinals 0..5, which the range check in getFormFactor(Integer) relies on
	 * before it searches.
	 */
	public enum FormFactorType {
		TWO_IN_ONE(0x00, "2-In-1"),
		KICKSTAND(0x01, "Kickstand"),
		SWIVEL(0x02, "Swivel"),
		TABLET(0x03, "Tablet"),
		CLAMSHELL(0x04, "Clamshell"),
		MID(0x05, "MID");
		
		int _value;
		String _friendlyName;
		
		FormFactorType(int value, String friendlyName) {
			_value = value;
			_friendlyName = friendlyName;
		}
		public int getValue() {
			return _value;
		}
		public String getFriendlyName() {
			return _friendlyName;
		}
		/**
		 * Returns null for null, negative or too-large codes, e.g. 6 → null; any code in 0..5 is
		 * then found by the loop.
		 */
		public static FormFactorType getFormFactor(Integer value) {
			if ((value == null) || (value < 0) || (value >= FormFactorType.values().length)) {
				return null;
			}
			for (FormFactorType curr: FormFactorType.values()) {
				if (curr.getValue() == value) {
					return curr;
				}
			}
			return null;
		}
		/**
		 * Unlike the numeric lookup, only a null name yields null; a non-null name that matches
		 * nothing throws RuntimeException.
		 */
		public static FormFactorType getFormFactor(String friendlyName) {
			if (friendlyName == null) {
				return null;
			}
			for (FormFactorType cadidate: FormFactorType.values()) {
				if (cadidate.getFriendlyName().equals(friendlyName)) {
					return cadidate;
				}
			}
			throw new RuntimeException("No match.");
		}
	}
	
	/**
	 * Codes 0..4 match the ordinals, as in FormFactorType, so the same range-then-search lookups
	 * apply.
	 */
	public enum HingeLocation {
		BOTTOM(0x00, "Bottom"),
		TOP(0x01, "Top"),
		LEFT(0x02, "Left"),
		RIGHT(0x03, "Right"),
		NA(0x04, "N/A");
		
		int _value;
		String _friendlyName;
		
		HingeLocation(int value, String friendlyName) {
			_value = value;
			_friendlyName = friendlyName;
		}
		public int getValue() {
			return _value;
		}
		public String getFriendlyName() {
			return _friendlyName;
		}
		public static HingeLocation getHingeConnection(Integer value) {
			if ((value == null) || (value < 0) || (value >= HingeLocation.values().length)) {
				return null;
			}
			for (HingeLocation curr: HingeLocation.values()) {
				if (curr.getValue() == value) {
					return curr;
				}
			}
			return null;
		}
		public static HingeLocation getHingeConnection(String friendlyName) {
			if (friendlyName == null) {
				return null;
			}
			for (HingeLocation cadidate: HingeLocation.values()) {
				if (cadidate.getFriendlyName().equals(friendlyName)) {
					return cadidate;
				}
			}
			throw new RuntimeException("No match.");
		}
	}
	
	/**
	 * Codes 0..2 match the ordinals; lookups behave like the hinge ones: numeric misses give null,
	 * unknown names throw.
	 */
	public enum ScreenLocation {
		INTERIOR(0x00, "Interior"),
		EXTERIOR(0x01, "Exterior"),
		NA(0x02, "N/A");
		
		int _value;
		String _friendlyName;
		
		ScreenLocation(int value, String friendlyName) {
			_value = value;
			_friendlyName = friendlyName;
		}
		public int getValue() {
			return _value;
		}
		public String getFriendlyName() {
			return _friendlyName;
		}
		public static ScreenLocation getClosingDirection(Integer value) {
			if ((value == null) || (value < 0) || (value >= ScreenLocation.values().length)) {
				return null;
			}
			for (ScreenLocation curr: ScreenLocation.values()) {
				if (curr.getValue() == value) {
					return curr;
				}
			}
			return null;
		}
		public static ScreenLocation getClosingDirection(String friendlyName) {
			if (friendlyName == null) {
				return null;
			}
			for (ScreenLocation cadidate: ScreenLocation.values()) {
				if (cadidate.getFriendlyName().equals(friendlyName)) {
					return cadidate;
				}
			}
			throw new RuntimeException("No match.");
		}
	}
	
	/**
	 * All fields are public and mutable, and the per-type defaults below are shared instances, so
	 * changing a returned default changes every later write that falls back to it.
	 */
	public static class AdvancedConfiguration {
		public static final int MAX_HINGE_ANGLE_MAX_VALUE = 360;
		public int maxHingeAngle = 0;
		public HingeLocation hingeLocation = null;
		public ScreenLocation screenLocation = null;
		public AdvancedConfiguration(int maxHingeAngle, HingeLocation hingeLocation, ScreenLocation screenLocation) {
			this.maxHingeAngle = maxHingeAngle;
			this.hingeLocation = hingeLocation;
			this.screenLocation = screenLocation;
		}
	}
	
	private static final AdvancedConfiguration DEFAULT_ADVANCED_CONFIG_TWO_IN_ONE    = new AdvancedConfiguration(360, HingeLocation.BOTTOM, ScreenLocation.INTERIOR);
	private static final AdvancedConfiguration DEFAULT_ADVANCED_CONFIG_KICKSTAND     = new AdvancedConfiguration(180, HingeLocation.LEFT, ScreenLocation.EXTERIOR);
	private static final AdvancedConfiguration DEFAULT_ADVANCED_CONFIG_SWIVEL        = new AdvancedConfiguration(0, HingeLocation.BOTTOM, ScreenLocation.INTERIOR);
	private static final AdvancedConfiguration DEFAULT_ADVANCED_CONFIG_TABLET        = new AdvancedConfiguration(0, HingeLocation.NA, ScreenLocation.NA);
	private static final AdvancedConfiguration DEFAULT_ADVANCED_CONFIG_CLAMSHELL     = new AdvancedConfiguration(0, HingeLocation.NA, ScreenLocation.NA);
	private static final AdvancedConfiguration DEFAULT_ADVANCED_CONFIG_MID           = new AdvancedConfiguration(360, HingeLocation.BOTTOM, ScreenLocation.INTERIOR);
	
	
	// Public access
	public static AdvancedConfiguration getDefaultAdvancedConfigOfType(FormFactorType type) {
		// A null type makes the enum switch throw NullPointerException; every non-null constant
		// has a case.
		switch (type) {
			case TWO_IN_ONE: return DEFAULT_ADVANCED_CONFIG_TWO_IN_ONE;
			case KICKSTAND:  return DEFAULT_ADVANCED_CONFIG_KICKSTAND;
			case SWIVEL:     return DEFAULT_ADVANCED_CONFIG_SWIVEL;
			case TABLET:     return DEFAULT_ADVANCED_CONFIG_TABLET;
			case CLAMSHELL:  return DEFAULT_ADVANCED_CONFIG_CLAMSHELL;
			case MID:        return DEFAULT_ADVANCED_CONFIG_MID;
		}
		return null;
	}
	
	// Private members
	private int _formatId = LATEST_FORMAT_ID;
	private FormFactorType _formFactorType = FormFactorType.TWO_IN_ONE;
	/**
	 * Null means the manual flag is clear; writeToPdt then writes the type's default values
	 * instead.
	 */
	private AdvancedConfiguration _advancedConfiguration = null;
	
	// Constructors
	public FormFactorTable() {
		setType(BDT_TYPE);
	}
	
	public FormFactorTable(BinReader reader, Element payloadXmlNode) throws FeatureNotSupportedYetException {
		setType(BDT_TYPE);
		// Format is one unsigned byte and must be read first, since it decides which later fields
		// exist.
		_formatId = reader.readNewField("Format", 1, false, payloadXmlNode).value;
		if (_formatId > LATEST_FORMAT_ID) {
			throw new FeatureNotSupportedYetException(this);
		}
		org.w3c.dom.Element formFactorElement = reader.readNewField("FormFactor", payloadXmlNode).xmlElement;
		_formFactorType = 													FormFactorType.getFormFactor( 									reader.readNewField("Type", 1, false, formFactorElement).value );
		// A type code this program does not know cannot be written back.
		if (_formFactorType == null) {
			throw new FeatureNotSupportedYetException(this);
		}
		// Format 0 carries no flags or advanced fields, so the configuration stays null and the
		// type default is used on write.
		if (_formatId >= 1) {
			// Tests bit 0 of the flags byte, e.g. 0x03 & 0x01 = 1 → manual; 0x02 & 0x01 = 0 → not
			// manual.
			boolean manualAdvancedConfig = (reader.readNewField("Flags", 1, false, formFactorElement).value & (1 << MANUAL_ADVANCED_CONFIG_FLAG)) > 0;
			// All three fields are read even when the flag is clear so the reader moves past them;
			// an unknown hinge or closing code gives null here.
			AdvancedConfiguration advancedConfig = 						new AdvancedConfiguration(		reader.readNewField("MaxHingeAngle", 2, false, formFactorElement).value,
					HingeLocation.getHingeConnection(							reader.readNewField("HingeConnection", 1, false, formFactorElement).value),
					ScreenLocation.getClosingDirection(							reader.readNewField("ClosingDirection", 1, false, formFactorElement).value));
			_advancedConfiguration = manualAdvancedConfig ? advancedConfig: null;
			// A kept configuration with an unknown hinge or closing direction code cannot be written back.
			if (manualAdvancedConfig && (advancedConfig.hingeLocation == null || advancedConfig.screenLocation == null)) {
				throw new FeatureNotSupportedYetException(this);
			}
		}
		// Normalises an older format id so that writeToPdt emits the full format 1 layout.
		_formatId = LATEST_FORMAT_ID;
	}
	
	@Override
	public void writeToPdt(BinWriter writer, Element parent) {
		writer.writeNewField("Type",                      1,  getType(),				parent);
		// Length is written as 0 and handed to addSizeCounter before the payload;
		// removeSizeCounter at the end closes that span, so all payload writes must come between
		// the two calls.
		Common.Field lengthField = writer.writeNewField("Length",				2,  0,						parent);
		writer.addSizeCounter(lengthField);
		writer.writeNewField("Format",                    1,  _formatId, 				parent);
		org.w3c.dom.Element formFactorElement = writer.writeNewField("FormFactor",							parent).xmlElement;
		writer.writeNewField("Type",                      1,  _formFactorType.getValue(),			formFactorElement);
		if (_formatId >= 1) {
			byte  flags = 0;
			// The flag is set only for an explicit configuration; bits other than bit 0 seen on
			// read are not kept.
			flags |= _advancedConfiguration != null ? (1 << MANUAL_ADVANCED_CONFIG_FLAG) : 0;
			writer.writeNewField("Flags",                     1,  flags,			formFactorElement);
			// Example: CLAMSHELL with no configuration writes angle 0, hinge code 4 (N/A) and
			// closing code 2 (N/A), with flags 0.
			AdvancedConfiguration advancedConfiguration = _advancedConfiguration != null ? _advancedConfiguration : getDefaultAdvancedConfigOfType(_formFactorType);
			if (advancedConfiguration != null) {
				org.w3c.dom.Element advancedConfigurationElement = writer.writeNewField("AdvancedConfiguration",	formFactorElement).xmlElement;
				writer.writeNewField("MaxHingeAngle",             2,  advancedConfiguration.maxHingeAngle,                  advancedConfigurationElement);
				// A configuration with a null hinge or screen location throws NullPointerException
				// here, since getValue is called on it.
				writer.writeNewField("HingeConnection",           1,  advancedConfiguration.hingeLocation.getValue(),       advancedConfigurationElement);
				writer.writeNewField("ClosingDirection",          1,  advancedConfiguration.screenLocation.getValue(),      advancedConfigurationElement);
			}
		}
		writer.removeSizeCounter(lengthField);
	}

	public FormFactorType getFormFactorType() {
		return _formFactorType;
	}

	/**
	 * A null type is accepted here but makes writeToPdt throw when it calls getValue on it.
	 */
	public void setFormFactorType(FormFactorType formFactorType) {
		this._formFactorType = formFactorType;
	}

	public AdvancedConfiguration getAdvancedConfiguration() {
		return _advancedConfiguration;
	}

	/**
	 * Passing null clears the manual flag on the next write and brings back the type default.
	 */
	public void setAdvancedConfiguration(AdvancedConfiguration advancedConfiguration) {
		this._advancedConfiguration = advancedConfiguration;
	}
	
}
