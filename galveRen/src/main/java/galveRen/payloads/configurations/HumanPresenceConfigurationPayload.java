/*
 * Holds a human presence configuration: a wake flag, a wake distance, a hinge angle range and a
 * PLM mode id, then six extended fields covering attentive presence, presence timing and distance,
 * face box distance, motion wake and a liveness threshold. The reader constructor parses these
 * from a BinReader into XML child nodes. Format 0 carries only the first five fields, and the
 * extended ones are filled from the default constants. writeToPdt always emits format 1 with all
 * eleven fields in the same order the reader uses, so a payload read as format 0 is written back
 * as format 1 with its defaulted values included. Aside from the header, data reaches writeToPdt
 * only through the public fields, either set directly or through the accessors.
 */
package galveRen.payloads.configurations;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import galveRen.Sensor;
import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.validation.Validator;

public class HumanPresenceConfigurationPayload extends ConfigurationPayload {
	
	
	/**
	 * Type code for this configuration kind.
	 */
	public static final int CONFIGURATION_TYPE = 0x6C;
	public static final String CONFIGURATION_FORMAT_STRING = "Human Presence Configuration";

	public static final int PLM_MODE_ID_NOT_AVAILABLE_VALUE =  -1;
	/**
	 * Boolean fields are stored as these one-byte codes; on read, any byte other than the ENABLE
	 * value, such as 2, becomes false.
	 */
	public static final int WAKE_ENABLE_ENABLE_VALUE = 0x1;	
	public static final int WAKE_ENABLE_DISABLE_VALUE = 0x0;
	public static final int WAKE_ON_PRESENCE_ATTENTIVE_ENABLE_VALUE = 0x1;	
	public static final int WAKE_ON_PRESENCE_ATTENTIVE_DISABLE_VALUE = 0x0;
	public static final int WAKE_ON_MOTION_USING_ISH_ENABLE_VALUE = 0x1;	
	public static final int WAKE_ON_MOTION_USING_ISH_DISABLE_VALUE = 0x0;
	
	/* field sizes in bytes */
	public static final int PLM_MODE_ID_FIELD_SIZE = 4;
	public static final int WAKE_ENABLE_FIELD_SIZE = 1;
	public static final int WAKE_DISTANCE_FIELD_SIZE = 4;
	public static final int HINGE_HIGH_FIELD_SIZE = 2;
	public static final int HINGE_LOW_FIELD_SIZE = 2;
	/* additional hpd payload data in v1 format */
	public static final int WAKE_ON_PRESENCE_ATTENTIVE_SIZE= 1;
	public static final int WAKE_ON_PRESENCE_MIN_NO_PRESENCE_SIZE= 4;
	public static final int WAKE_ON_PRESENCE_USER_DISTANCE_SIZE= 4;
	public static final int WAKE_ON_FACE_BBX_SIZE= 2;
	public static final int WAKE_ON_MOTION_USING_ISH_SIZE= 1;
	public static final int LIVENESS_DETECTION_THRESHOLD_SIZE= 1;
	/* default settings for some additional configurations fields*/
	public static final int WAKE_DISTANCE_DEFAULT_VALUE = 1000;
	public static final int  WAKE_ON_PRESENCE_MIN_NO_DEFAULT_VALUE = 5000;		
	public static final int  WAKE_PRESENCE_USER_DEFAULT_VALUE= 2000;	
	public static final int WAKE_ON_FACE_BBX_SIZE_DEFAULT_VALUE = 20;
	public static final int LIVENESS_DETECTION_THRESHOLD_DEFAULT_VALUE = 5;
	/**
	 * These two are not final, so reassigning them changes the defaults applied to format-0
	 * payloads parsed afterwards.
	 */
	public static boolean WAKE_ON_PRESENCE_ATTENTIVE = true;
	public static boolean WAKE_ON_MOTION_USING_ISH = false;
	
	//////////////////////////////////////////
	// MAX supported format
	//////////////////////////////////////////
	private static final int LATEST_FORMAT_ID = 1;

	//////////////////////////////////////////
	// Fields
	//////////////////////////////////////////

	// header
	private int _formatID = LATEST_FORMAT_ID;
	/**
	 * Copied and written as is; the reader constructor sets it from the Version field.
	 */
	private int _version;

	//////////////////////////////////////////
	// ConfigInfo
	//////////////////////////////////////////
	public boolean wakeEnable;
	
	public int wakeDistance;
	
	public int hingeAngleLow;
	
	public int hingeAngleHigh;
	
	public int plmModeId;
	
	/* Field for Human Presence v1 payload format */
	public boolean  wakeOnPresenceAttentive;
	
	public int wakeOnPresenceMinNoPresence;
	
	public int wakeOnPresenceUserDistance;
	
	public int wakeOnFaceBbxDistance;
	/* with default value being FALSE */
	public boolean wakeOnMotionUsingIsh; 
	
	public int livenessDetectionThreshold ;	
	
	//////////////////////////////////////////
	// Methods
	//////////////////////////////////////////

	public HumanPresenceConfigurationPayload() {
		super();
	}

	/**
	 * Copies every instance field declared in this class; the superclass is built by its implicit
	 * no-argument constructor rather than from the source.
	 */
	public HumanPresenceConfigurationPayload(HumanPresenceConfigurationPayload hpdConfigurationData) {

		this._formatID = hpdConfigurationData._formatID;
		this._version = hpdConfigurationData._version;
		this.wakeEnable = hpdConfigurationData.wakeEnable;
		this.wakeDistance = hpdConfigurationData.wakeDistance;
		this.hingeAngleLow = hpdConfigurationData.hingeAngleLow;
		this.hingeAngleHigh = hpdConfigurationData.hingeAngleHigh;
		this.plmModeId = hpdConfigurationData.plmModeId;				
		this.wakeOnPresenceAttentive = hpdConfigurationData.wakeOnPresenceAttentive;
		this.wakeOnPresenceMinNoPresence = hpdConfigurationData.wakeOnPresenceMinNoPresence;
		this.wakeOnPresenceUserDistance = hpdConfigurationData.wakeOnPresenceUserDistance;
		this.wakeOnFaceBbxDistance = hpdConfigurationData.wakeOnFaceBbxDistance;
		this.wakeOnMotionUsingIsh = hpdConfigurationData.wakeOnMotionUsingIsh;
		this.livenessDetectionThreshold = hpdConfigurationData.livenessDetectionThreshold;
		
	}
	
	// parses the payload fields from the binary reader; format 0 gets defaults for the v1 fields
	public HumanPresenceConfigurationPayload(int formatID, BinReader reader, Node xmlNode) 
			throws FeatureNotSupportedYetException {
		// Only a newer format is rejected; any format id up to 1 is accepted, including values
		// below 0.
		super(xmlNode);

		this._formatID = formatID;		

		if (_formatID > LATEST_FORMAT_ID) {
			
			throw new FeatureNotSupportedYetException(this);
		}

		this._version = reader.readNewField("Version", 1, false, xmlNode).value;
	
		// The data fields are read as children of this group element, while Version stays directly
		// under xmlNode, matching writeToPdt.
		Element configurationElement = reader.readNewField("HumanPresenceConfiguration", xmlNode).xmlElement;
		
		int wakeEnableField = reader.readNewField("WakeEnable", WAKE_ENABLE_FIELD_SIZE, false,configurationElement).value;			
		this.wakeEnable = wakeEnableField == WAKE_ENABLE_ENABLE_VALUE;
						
		this.wakeDistance = reader.readNewField("WakeDistance",WAKE_DISTANCE_FIELD_SIZE , false, configurationElement).value;					
		// Both hinge angles are 2 bytes wide, so reading the low angle with the high-angle width
		// gives the same layout.
		this.hingeAngleLow = reader.readNewField("HingeAngleLow",HINGE_HIGH_FIELD_SIZE, false, configurationElement).value;
		this.hingeAngleHigh = reader.readNewField("HingeAngleHigh",HINGE_HIGH_FIELD_SIZE, false, configurationElement).value	;
		this.plmModeId = reader.readNewField("PlmModeID",PLM_MODE_ID_FIELD_SIZE, false, configurationElement).value;
		
		 // Only an exact 0 takes the default path; any other accepted id, including a negative
		 // one, reads the six extended fields from the stream.
		 if(formatID == 0) {
			 
			 this.wakeOnPresenceAttentive = WAKE_ON_PRESENCE_ATTENTIVE;	
			 this.wakeOnPresenceMinNoPresence = WAKE_ON_PRESENCE_MIN_NO_DEFAULT_VALUE;
			 this.wakeOnPresenceUserDistance = WAKE_PRESENCE_USER_DEFAULT_VALUE;
			 this.wakeOnFaceBbxDistance = WAKE_ON_FACE_BBX_SIZE_DEFAULT_VALUE;
			 this.wakeOnMotionUsingIsh = WAKE_ON_MOTION_USING_ISH;
			 this.livenessDetectionThreshold = LIVENESS_DETECTION_THRESHOLD_DEFAULT_VALUE;
		 }else {
		    
		    //format version additonal fields information
		    int wakeOnPresenceAttentiveField = reader.readNewField("WakeOnPresenceAttentive", WAKE_ON_PRESENCE_ATTENTIVE_SIZE, false,
					configurationElement).value;			
		    // True only for a stored 1; a stored 0 or any other byte becomes false.
		    this.wakeOnPresenceAttentive = wakeOnPresenceAttentiveField == WAKE_ON_PRESENCE_ATTENTIVE_ENABLE_VALUE;
			
			this.wakeOnPresenceMinNoPresence = reader.readNewField("wakeOnPresenceMinNoPresence",WAKE_ON_PRESENCE_MIN_NO_PRESENCE_SIZE, false, configurationElement).value;					
			this.wakeOnPresenceUserDistance = reader.readNewField("wakeOnPresenceUserDistance",WAKE_ON_PRESENCE_USER_DISTANCE_SIZE , false, configurationElement).value;
			this.wakeOnFaceBbxDistance = reader.readNewField("wakeOnFaceBbxDistance",WAKE_ON_FACE_BBX_SIZE, false, configurationElement).value	;
			
			int  wakeOnMotionUsingIshenField = reader.readNewField("wakeOnMotionUsingIsh",WAKE_ON_MOTION_USING_ISH_SIZE, false, configurationElement).value;
			this.wakeOnMotionUsingIsh = wakeOnMotionUsingIshenField == WAKE_ON_MOTION_USING_ISH_ENABLE_VALUE;
			
			// After this read the stream has given up 1+4+2+2+4 bytes for the base fields and
			// 1+4+4+2+1+1 for the extended ones, 27 bytes under the group.
			this.livenessDetectionThreshold = reader.readNewField("livenessDetectionThreshold",LIVENESS_DETECTION_THRESHOLD_SIZE, false, configurationElement).value;			
		 }
		
		
		
		
	}

	@Override
	public void writeToPdt(BinWriter writer, Element xmlNode) {
		// Base-class fields are written before DataLength, so they fall outside the counted span.
		super.writeToPdt(writer, xmlNode);

		// dataLength
		Common.Field dataLengthField = writer.writeNewField("DataLength", 2, 0, xmlNode);
		// The booleans are turned back into their one-byte codes before counting starts; true
		// becomes 1 and false becomes 0.
		int wakeEnableField = this.wakeEnable ? WAKE_ENABLE_ENABLE_VALUE : WAKE_ENABLE_DISABLE_VALUE;			
		int  wakeOnPresenceAttentiveField = this.wakeOnPresenceAttentive ? WAKE_ON_PRESENCE_ATTENTIVE_ENABLE_VALUE : WAKE_ON_PRESENCE_ATTENTIVE_DISABLE_VALUE;
		int  wakeOnMotionUsingIshenField = this.wakeOnMotionUsingIsh ? WAKE_ON_MOTION_USING_ISH_ENABLE_VALUE : WAKE_ON_MOTION_USING_ISH_DISABLE_VALUE;
		// always written in the latest format
		this._formatID = LATEST_FORMAT_ID;
		// Registered before FormatId, so the counted span covers FormatId, Version and all eleven
		// data fields.
		writer.addSizeCounter(dataLengthField);

		// formatID
		writer.writeNewField("FormatId", 1, _formatID, xmlNode);

		// version
		writer.writeNewField("Version", 1, this._version, xmlNode);

		// data		
		Element configurationElement = writer.writeNewField("HumanPresenceConfiguration", xmlNode).xmlElement;
		
		
		
		// The field order here must match the order in the reader constructor, or a written
		// payload would parse into the wrong fields.
		writer.writeNewField("WakeEnable",WAKE_ENABLE_FIELD_SIZE, wakeEnableField, configurationElement );
		writer.writeNewField("WakeDistance", WAKE_DISTANCE_FIELD_SIZE, this.wakeDistance,configurationElement );
		writer.writeNewField("HingeAngleLow", HINGE_LOW_FIELD_SIZE, this.hingeAngleLow,configurationElement );
		writer.writeNewField("HingeAngleHigh", HINGE_HIGH_FIELD_SIZE, this.hingeAngleHigh,configurationElement );
		writer.writeNewField("PlmModeID", PLM_MODE_ID_FIELD_SIZE, this.plmModeId,configurationElement );
		
		/* Writer the new added format field here*/
		writer.writeNewField("WakeOnPresenceAttentive",WAKE_ON_PRESENCE_ATTENTIVE_SIZE, wakeOnPresenceAttentiveField, configurationElement );
		writer.writeNewField("wakeOnPresenceMinNoPresence", WAKE_ON_PRESENCE_MIN_NO_PRESENCE_SIZE, this.wakeOnPresenceMinNoPresence, configurationElement );
		writer.writeNewField("wakeOnPresenceUserDistance", WAKE_ON_PRESENCE_USER_DISTANCE_SIZE, this.wakeOnPresenceUserDistance, configurationElement );
		writer.writeNewField("wakeOnFaceBbxDistance", WAKE_ON_FACE_BBX_SIZE, this.wakeOnFaceBbxDistance, configurationElement );			
		writer.writeNewField("wakeOnMotionUsingIsh", WAKE_ON_MOTION_USING_ISH_SIZE, wakeOnMotionUsingIshenField, configurationElement );
		writer.writeNewField("livenessDetectionThreshold",LIVENESS_DETECTION_THRESHOLD_SIZE, this.livenessDetectionThreshold, configurationElement );	
		
		// Must follow the last data field; removing it earlier would leave the later fields out of
		// DataLength.
		writer.removeSizeCounter(dataLengthField);
		return;
	}
	//getter and setter
	
	public boolean isWakeEnable() {
		return wakeEnable;
	}
	public void setWakeEnable(boolean wakeEnable) {
		this.wakeEnable = wakeEnable;
	}
	public int getWakeDistance() {
		return wakeDistance;
	}
	public void setWakeDistance(int wakeDistance) {
		this.wakeDistance = wakeDistance;
	}
	public int getHingeAngleLow() {
		return hingeAngleLow;
	}
	public void setHingeAngleLow(int hingeAngleLow) {
		this.hingeAngleLow = hingeAngleLow;
	}
	public int getHingeAngleHigh() {
		return hingeAngleHigh;
	}
	public void setHingeAngleHigh(int hingeAngleHigh) {
		this.hingeAngleHigh = hingeAngleHigh;
	}
	
	public int getPlmModeId() {
		return plmModeId;
	}
	public void setPlmModeId(int plmModeId) {
		this.plmModeId = plmModeId;
	}
	
	
	@Override
	public void checkValidity(Validator validator, Sensor sensor) {
		
		return;
		
	}
	
	
	//TODO: Equals

	@Override
	public ConfigurationPayload clone() {
		
		// Duplicates through the copy constructor, so the clone holds the same values for every
		// field declared here.
		return new HumanPresenceConfigurationPayload(this);
	}

	@Override
	public String getConfigurationFormatString() {
		return CONFIGURATION_FORMAT_STRING;
	}

	@Override
	public String getConfigurationDataString() {
		return "";
	}

	@Override
	public boolean controllsBusData() {
		
		return false;
	}

	@Override
	public boolean controllsGpioData() {
		
		return false;
	}

	

}
