/*
 * Holds one sensor identifier made of type, model (sub-type), vendor, instance and an eight-bit
 * flags byte, and converts it to and from packed forms. Flags live as separate booleans in the
 * inner Flags object; getFlags and setFlags translate between those booleans and one integer, and
 * equals, hashCode and getHexValue all go through getFlags. An identifier built from SensorData
 * also keeps that metadata and records whether bit 6 or bit 7 came from the sensor's code. Setting
 * type, model or vendor drops that metadata, and onPdtFormatVersionUpdate rewrites type ids and
 * flags when the format version crosses 4 or 5.
 */
package galveRen;

import binTools.Common;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.ParserConfigurationException;

import manager.sensor.SensorData;
import manager.utils.ManagerEnums;

import org.eclipse.jface.bindings.keys.ParseException;
import org.xml.sax.SAXException;

import galveRen.validation.Validator;

public class Luid implements IComponent {



	// Constants
	public static final int[] SENSOR_TYPE_INTEL_MANAGED_RANGE = {0,0x7FFF}; // 0x0000-0x7FFF
	public static final int[] VENDOR_ID_INTEL_MANAGED_RANGE = {0x00,0xFF}; // 0x00-0xFF
	public static final int[] MODEL_ID_INTEL_MANAGED_RANGE = {0,0xFF}; // 0x00-0xFF

	// Constants
	public static final int SENSOR_TYPE_FIELD_SIZE = 2;
	public static final int VENDOR_FIELD_SIZE = 2;
	public static final int MODEL_FIELD_SIZE = 2;
	public static final int INSTANCE_FIELD_SIZE = 1;
	public static final int FLAGS_FIELD_SIZE = 1;

	/**
	 * Each maximum is 2^(bytes*8)-1, so two-byte fields give 65535 and the one-byte instance gives
	 * 255. BITS_IN_BYTE is a compile-time constant, so its later declaration still yields 8 here.
	 */
	public static final int SENSOR_TYPE_FIELD_MAX_VALUE = ((int)Math.pow(2,(SENSOR_TYPE_FIELD_SIZE*Luid.BITS_IN_BYTE)))-1; 
	public static final int VENDOR_FIELD_MAX_VALUE = ((int)Math.pow(2,(VENDOR_FIELD_SIZE*Luid.BITS_IN_BYTE)))-1; 
	public static final int MODEL_FIELD_MAX_VALUE = ((int)Math.pow(2,(MODEL_FIELD_SIZE*Luid.BITS_IN_BYTE)))-1; 
	public static final int INSTANCE_FIELD_MAX_VALUE = ((int)Math.pow(2,(INSTANCE_FIELD_SIZE*Luid.BITS_IN_BYTE)))-1; 

	public static final int VENDOR_ID_INTEL = 0x0000;

	public static final int BITS_IN_BYTE = 8;

	// Private members
	private int _sensorTypeId;
	private int _sensorSubTypeId; // SubType==Model
	private int _vendorId;
	private int _instanceId;

	// class which acts like a flag union
	private class Flags{
		public boolean _calibrated;
		public boolean _physical;
		public boolean _ms_ext;
		public boolean _android_ext; 
		public boolean _synthetic;
		public boolean _wakeable;
		public boolean _not_exposed; // This flag is defined at the code
		public boolean _custom; // This flag is defined at the code
	}

	/**
	 * The booleans start false, so a Luid built from SensorData whose flags are negative keeps all
	 * flags cleared.
	 */
	private Flags _flagsContent = new Flags();
	/**
	 * Starts true, and the SensorData constructor is the one path here that turns it off;
	 * otherwise only setFlagsModified changes it.
	 */
	private boolean _flagsModified = true;
	private SensorData _givenMetadata = null;
	/**
	 * These two markers record whether bit 6 (not exposed) and bit 7 (custom) were decided by the
	 * sensor's code rather than left to the definition; setMetadataFlags sets them and
	 * clearMetaDataInfo resets them.
	 */
	private boolean _codeDefinesNotExposedFlag = false;
	private boolean _codeDefinesCustomFlag = false;


	// Constructor
	public Luid(int sensorTypeId, int sensorSubTypeId, int vendorId, int instanceId, int flags) {

		this._sensorTypeId = sensorTypeId;
		this._sensorSubTypeId = sensorSubTypeId;
		this._vendorId = vendorId;
		this._instanceId = instanceId;
		// The full eight bits are applied, including wakeable, not exposed and custom.
		setFlags(flags);
	}

	public Luid(SensorData sensorData) {
		_givenMetadata = sensorData;
		_sensorTypeId = sensorData.getTypeId();
		_sensorSubTypeId = sensorData.getModelId();
		_vendorId = sensorData.getVendorId();
		_instanceId = sensorData.getInstanceId();
		// Runs after the ids are copied; since every flag starts false, OR-ing a metadata bit with
		// the current value just yields the metadata bit.
		setMetadataFlags(sensorData);
		setFlagsModified(false);
	}

	// Copy Constructor
	public Luid(Luid otherLuid) {

		this._sensorTypeId = otherLuid._sensorTypeId;
		this._sensorSubTypeId = otherLuid._sensorSubTypeId;
		this._vendorId = otherLuid._vendorId;
		this._instanceId = otherLuid._instanceId;

		// Flags are rebuilt through their integer form, so this object gets its own Flags
		// instance. The metadata and the code-defines markers are not carried over.
		this.setFlags(otherLuid.getFlags());
		this._flagsModified = otherLuid._flagsModified;
	}

	// Public methods //

	@Override
	public Luid clone() {
		return new Luid(this);
	}

	@Override
	public boolean equals(Object other) {
		if (other != null && other instanceof Luid) {
			Luid otherLuid = (Luid) other;
			// Flags are compared as the whole eight-bit integer, so wakeable, not exposed and
			// custom all count; hashCode hashes the same five values, which keeps the two
			// consistent.
			return this._sensorTypeId==otherLuid._sensorTypeId && 
					this._sensorSubTypeId==otherLuid._sensorSubTypeId && 
					this._vendorId==otherLuid._vendorId && 
					this._instanceId==otherLuid._instanceId && 
					this.getFlags()==otherLuid.getFlags();
		}
		return false;
	}

	/*
	 * True if type, model, vendor and the static flags are equal (instance and dynamic flags are ignored)
	 */
	public boolean staticEquals(Luid otherLuid) {
		// Instance and the three high flag bits (wakeable, not exposed, custom) are left out of
		// this comparison.
		return  
				this._sensorTypeId==otherLuid._sensorTypeId && 
				this._sensorSubTypeId==otherLuid._sensorSubTypeId && 
				this._vendorId==otherLuid._vendorId && staticEqualFlags(otherLuid);
	}

	public boolean staticEqualFlags(Luid otherLuid) {
		return  (this.getIsCalibrated()==otherLuid.getIsCalibrated())
				&& (this.getIsPhysical()==otherLuid.getIsPhysical())
				&& (this.getIsMsExt()==otherLuid.getIsMsExt())
				&& (this.getIsAndroidExt()==otherLuid.getIsAndroidExt())
				&&(this.getIsSynthetic()==otherLuid.getIsSynthetic());
	}

	public void clearMetaDataInfo () {
		// Only the metadata link and the two code-defines markers are reset; the flag values
		// themselves stay as they are.
		_givenMetadata = null;
		_codeDefinesNotExposedFlag = false;
		_codeDefinesCustomFlag = false;
	}

	// Setters and Getters
	public int getSensorTypeId() {
		return _sensorTypeId;
	}

	public String getSensorTypeIdStr() {
		try {
			// The physical flag is passed along, so the same type id can resolve to a different
			// name depending on that flag. Any lookup failure falls back to the bare number.
			return InformationStore.getInstance().getSensorTypeName(_sensorTypeId, _flagsContent._physical);
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(_sensorTypeId); // return the value as string, if exception occurred
		}
	}

	public void setSensorTypeId(int sensorTypeId) {
		clearMetaDataInfo();
		this._sensorTypeId = sensorTypeId;
	}

	public int getSensorSubTypeId() {
		return _sensorSubTypeId;
	}

	public String getSensorSubTypeIdStr() {
		// A non-empty model name from the attached metadata wins over the store lookup, so it
		// stops mattering once a type, model or vendor setter clears the metadata.
		if (_givenMetadata!=null && _givenMetadata.getModelName()!=null && !_givenMetadata.getModelName().isEmpty()) {
			return _givenMetadata.getModelName();
		}
		try {
			return InformationStore.getInstance().getModelName(getIsPhysical(),_sensorTypeId,_vendorId,_sensorSubTypeId,getFlags());
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(_sensorSubTypeId); // return the value as string, if exception occurred
		}
	}

	public void setSensorSubTypeId(int sensorSubTypeId) {
		clearMetaDataInfo();
		this._sensorSubTypeId = sensorSubTypeId;
	}

	public int getVendorId() {
		return _vendorId;
	}

	public String getVendorIdStr() {
		try {
			return InformationStore.getInstance().getVendorName(getVendorId());
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(getVendorId()); // return the value as string, if exception occurred
		}
	}

	public void setVendorId(int vendorId) {
		clearMetaDataInfo();
		this._vendorId = vendorId;
	}

	public int getInstanceId() {
		return _instanceId;
	}

	/**
	 * Unlike the other id setters, this keeps the attached metadata.
	 */
	public void setInstanceId(int instanceId) {
		this._instanceId = instanceId;
	}


	public int getFlags() {
		// Builds the bit string from bit 7 down to bit 0. For example, custom and calibrated alone
		// give "10000001", which parses to 129.
		String binFlags = "";
		binFlags += (this._flagsContent._custom ? "1" : "0");
		binFlags += (this._flagsContent._not_exposed ? "1" : "0");
		binFlags += (this._flagsContent._wakeable ? "1" : "0");

		binFlags += (this._flagsContent._synthetic ? "1" : "0");
		binFlags += (this._flagsContent._android_ext ? "1" : "0");

		binFlags += (this._flagsContent._ms_ext ? "1" : "0");
		binFlags += (this._flagsContent._physical ? "1" : "0");
		binFlags += (this._flagsContent._calibrated ? "1" : "0");	

		return Integer.parseInt(binFlags, 2); // convert from binary to numeric
	}

	public void setFlags(int flags, boolean setDynamic) {

		// Left-padding to eight characters lets the bits be read by position from the end. For
		// example, 0x82 becomes "10000010", which sets physical and custom. Bits above the eighth
		// are not read.
		String binFlags = Integer.toBinaryString(flags);
		StringBuilder zeroPadding = new StringBuilder();

		// full filling with zero to get a 1 byte size
		for(int i=binFlags.length(); i<8; i++)
			zeroPadding.append("0");
		binFlags = zeroPadding.toString()+binFlags;

		this._flagsContent._calibrated = (binFlags.charAt(binFlags.length()-1) == '1');
		this._flagsContent._physical = (binFlags.charAt(binFlags.length()-2) == '1');
		this._flagsContent._ms_ext = (binFlags.charAt(binFlags.length()-3) == '1');
		this._flagsContent._android_ext = (binFlags.charAt(binFlags.length()-4) == '1');
		this._flagsContent._synthetic = (binFlags.charAt(binFlags.length()-5) == '1');
		// With setDynamic false, wakeable, not exposed and custom keep their current values, and
		// only bits 0-4 are taken from the input.
		if (setDynamic) {
			this._flagsContent._wakeable = (binFlags.charAt(binFlags.length()-6) == '1');
			this._flagsContent._not_exposed = (binFlags.charAt(binFlags.length()-7) == '1');
			this._flagsContent._custom = (binFlags.charAt(binFlags.length()-8) == '1');
		}
	}

	public void setFlags(int flags) {
		setFlags(flags,true);
	}

	public boolean getIsWakeable() {
		return _flagsContent._wakeable;
	}

	public boolean setIsWakeable(boolean value) {
		_flagsContent._wakeable = value;
		return value;
	}

	public boolean getIsCalibrated() {
		return _flagsContent._calibrated;
	}

	public void setIsCalibrated(boolean value) {
		_flagsContent._calibrated = value;
	}

	public boolean getIsPhysical() {
		return _flagsContent._physical;
	}

	public void setIsPhysical(boolean value) {
		_flagsContent._physical = value;
	}

	public boolean getIsMsExt() {
		return _flagsContent._ms_ext;
	}

	public void setIsMsExt(boolean value) {
		_flagsContent._ms_ext = value;
	}

	public boolean getIsAndroidExt() {
		return _flagsContent._android_ext;
	}

	public void setIsAndroidExt(boolean value) {
		_flagsContent._android_ext = value;
	}

	public boolean getIsSynthetic() {
		return _flagsContent._synthetic;
	}

	public void setIsSynthetic(boolean value) {
		_flagsContent._synthetic = value;
	}

	public boolean getIsNotExposed() {
		return _flagsContent._not_exposed;
	}

	public void setIsNotExposed(boolean value) {
		_flagsContent._not_exposed = value;
	}

	public boolean getIsCustom() {
		return _flagsContent._custom;
	}

	public void setIsCustom(boolean value) {
		_flagsContent._custom = value;
	}

	public boolean isCodeDefinesNotExposed() {
		return _codeDefinesNotExposedFlag;
	}

	public boolean isCodeDefinesCustom() {
		return _codeDefinesCustomFlag;
	}

	public void setMetadataFlags(Luid other) {
		// Copies the five static bits and the code-defines markers from the other Luid, leaving
		// this object's three dynamic bits untouched.
		setFlags(other.getFlags(),false);
		this._codeDefinesNotExposedFlag = other._codeDefinesNotExposedFlag;
		this._codeDefinesCustomFlag = other._codeDefinesCustomFlag;
	}

	public void setMetadataFlags(SensorData sensorData) {
		int flags = sensorData.getFlagsAsInteger();
		// A negative value leaves flags and markers unchanged.
		if (flags < 0) {
			return;
		}
		setFlags(flags,false);
		// Bits 6 and 7 match the not-exposed and custom positions that getFlags uses.
		boolean notExposedFlag = (flags & (1<<6)) > 0;
		boolean customFlag = (flags & (1<<7)) > 0;
		// With no explicit value, the metadata bit decides the marker and can only switch custom
		// on. With an explicit value, custom is overwritten from the metadata only when that value
		// is something other than DEFINE_IN_PDT; otherwise the current custom flag is kept.
		if (sensorData.getCustomFlagvalue() == null) { // Take flag from metadata
			_codeDefinesCustomFlag = customFlag;
			_flagsContent._custom = customFlag || _flagsContent._custom;
		} else { // Set the value what is in Manager
			_codeDefinesCustomFlag = !sensorData.getCustomFlagvalue().equals(ManagerEnums.FlagValues.DEFINE_IN_PDT);
			if (_codeDefinesCustomFlag)
				_flagsContent._custom = customFlag;
		}
		if (sensorData.getNotExposedFlagvalue() == null) { // Take flag from metadata
			_codeDefinesNotExposedFlag = notExposedFlag;
			_flagsContent._not_exposed = notExposedFlag || _flagsContent._not_exposed;
		} else { // Set the value what is in Manager
			_codeDefinesNotExposedFlag = !sensorData.getNotExposedFlagvalue().equals(ManagerEnums.FlagValues.DEFINE_IN_PDT);
			if (_codeDefinesNotExposedFlag)
				_flagsContent._not_exposed = notExposedFlag;
		}
	}

	public boolean isModelIdEqualToMetadatas(int modelId) {
		return _givenMetadata != null && modelId == _givenMetadata.getModelId();
	}

	public SensorData getGivenMetadata () {
		return _givenMetadata;
	}

	// Returns the sensor types which carry the firmware flag of the RS1 supporting device
	public static ArrayList<Integer> getRS1SupportedSensorTypesList() throws ParseException, ParserConfigurationException, SAXException, IOException {
		// Produces a key such as "DEV_0X1A2B" for a product id of 0x1A2B, using upper-case hex
		// after the prefix.
		String RS1SuppoirtingDeviceFlag = "DEV_0X"+Integer.toHexString(Device.DeviceDefaults.RS1_SUPPORTED_SENSORS.productID).toUpperCase();
		return InformationStore.getInstance().getSensorTypeWithFwFlag(RS1SuppoirtingDeviceFlag);
	}

	public void onPdtFormatVersionUpdate (int oldVersion, int newVersion, DataStore.FlowResults flowRes){
		// The snapshot is taken before any change so the final equals check can tell whether
		// anything was rewritten. Both version steps run in one call when the range spans both,
		// the step at 4 first.
		Luid oldLuid = this.clone();
		if (oldVersion<4 && newVersion>=4) {
			// The android_ext test must come before the three flags are cleared just below;
			// clearing them first would skip these remaps.
			if (_sensorTypeId==118 && _flagsContent._android_ext) {
				_sensorTypeId=577;

			} else if (_sensorTypeId==527 && _flagsContent._android_ext) {
				_sensorTypeId=578;
			}
			_flagsContent._ms_ext = false;
			_flagsContent._android_ext = false;
			_flagsContent._synthetic = false;
		}
		if (oldVersion<5 && newVersion>=5) {
			// Only the vendor id equal to VENDOR_ID_INTEL (0x0000) is remapped. Type ids not
			// listed in the switch stay the same and keep their custom flag.
			if (_vendorId==VENDOR_ID_INTEL) {
				int oldType = _sensorTypeId;
				switch (_sensorTypeId) {
				case 512:
					_sensorTypeId = 142;
					break;
				case 513:
					_sensorTypeId = 193;
					break;
				case 514:
					_sensorTypeId = 124;
					break;
				case 517:
					_sensorTypeId = 143;
					break;
				case 521:
					_sensorTypeId = 123;
					break;
				case 560:
					_sensorTypeId = 180;
					break;
				case 562:
					_sensorTypeId = 177;
					break;
				}
				if (_sensorTypeId!=oldType) {
					setIsCustom(false);
				}
			}
		}
		// The comparison uses equals, so a change in flags alone is also logged.
		if (!oldLuid.equals(this)) {
			Logger.instance().log(this, "***Sensor definition changed: [Old: "+oldLuid+"] [New: "+this+"]***");
		}

	}

	@Override
	public void checkValidity(Validator sensorValidator, Sensor sensor) {
		return;
	}


	public String getHexValue () {
		// Each field is converted to a byte array of its declared width, and the two-byte fields
		// are written index 1 first, then index 0.
		byte[] sensorType = Common.intToByteArr(SENSOR_TYPE_FIELD_SIZE,_sensorTypeId);
		byte[] vendorId = Common.intToByteArr(VENDOR_FIELD_SIZE,_vendorId);
		byte[] subTypeId = Common.intToByteArr(MODEL_FIELD_SIZE,_sensorSubTypeId);
		byte[] instanceId = Common.intToByteArr(INSTANCE_FIELD_SIZE,_instanceId);
		byte[] flags = Common.intToByteArr(FLAGS_FIELD_SIZE,getFlags());

		// The eight bytes are laid out as type, vendor, model, instance, flags. Note that vendor
		// comes before model here, unlike the constructor's argument order. Eight bytes print as
		// sixteen hex characters.
		byte[] luid = new byte[SENSOR_TYPE_FIELD_SIZE+VENDOR_FIELD_SIZE+MODEL_FIELD_SIZE+INSTANCE_FIELD_SIZE+FLAGS_FIELD_SIZE];
		int i=0;
		luid[i++]=sensorType[1];
		luid[i++]=sensorType[0];
		
		luid[i++]=vendorId[1];
		luid[i++]=vendorId[0];
		
		luid[i++]=subTypeId[1];
		luid[i++]=subTypeId[0];
		
		luid[i++]=instanceId[0];
		
		luid[i++]=flags[0];
		
		
		
		return DatatypeConverter.printHexBinary(luid);		
	}
	
	public String getStaticFlagsStr(){
		String res = "";

		// Each present flag adds ", Name", and the leading separator is cut afterward. No static
		// flags gives an empty string.
		res+=getIsCalibrated() ? ", Calibrated" : "";
		res+=getIsPhysical() ? ", Physical" : "";
		res+=getIsMsExt() ? ", Microsoft extanded" : "";
		res+=getIsAndroidExt() ? ", Android extanded" : "";
		res+=getIsSynthetic() ? ", Sythetic" : "";

		// Remove the first ", "
		if (res.startsWith(","))
			res = res.substring(2);
		return res;
	}
	
	public String getFlagsStr(){
		String res = "";
		
		// When the static part is empty, the first dynamic entry starts with ", ", which the strip
		// below removes. When the static part is non-empty, entries join as "Calibrated, Custom".
		res+=getStaticFlagsStr();
		res+=getIsNotExposed() ? ", Not exposed" : "";
		res+=getIsCustom() ? ", Custom" : "";
		res+=getIsWakeable() ? ", Wakeable" : "";

		// Remove the first ", "
		if (res.startsWith(","))
			res = res.substring(2);
		return res;
	}
	
	public static String getStaticFlagsStr(int flags){
		// A throwaway Luid with zero ids is used only to decode the flag bits through setFlags.
		Luid luid = new Luid(0, 0, 0, 0, flags);
		return luid.getStaticFlagsStr();
	}
	
	public static String getFlagsStr(int flags){
		Luid luid = new Luid(0, 0, 0, 0, flags);
		return luid.getFlagsStr();
	}
	
	@Override
	public String toString(){
		// A name in parentheses is shown only when the lookup returns something other than the
		// plain number; the exception fallback returns that number, so failed lookups show no
		// name.
		String sensorTypeStr = String.valueOf(_sensorTypeId).equals(getSensorTypeIdStr()) ? "" : " ("+getSensorTypeIdStr()+")";
		String sensorVendorStr = String.valueOf(_vendorId).equals(getVendorIdStr()) ? "" : " ("+getVendorIdStr()+")";
		String sensorModelStr =  String.valueOf(_sensorSubTypeId).equals(getSensorSubTypeIdStr()) ? "" : " ("+getSensorSubTypeIdStr()+")";		
		return "type: "+_sensorTypeId+sensorTypeStr+", model: "+_sensorSubTypeId+sensorModelStr+", vendor: "+_vendorId+sensorVendorStr+", instance: "+_instanceId+", flags: {"+getFlagsStr()+"}";
	}
	
	public static void main(String[] args){
		// Flags 0x82 set physical and custom, so the printed hex ends with the instance byte
		// followed by the flags byte 82.
		Luid luid = new Luid(115,1,1,0,0x82);
		System.out.println(luid.getHexValue());
	}

	public boolean isFlagsModified() {
		return _flagsModified;
	}

	public void setFlagsModified(boolean flagsModified) {
		this._flagsModified = flagsModified;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, with flags taken from getFlags.
		return java.util.Objects.hash(_sensorTypeId, _sensorSubTypeId, _vendorId, _instanceId, getFlags());
	}

}
