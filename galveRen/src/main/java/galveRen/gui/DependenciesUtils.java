/*
 * Builds display strings for a sensor dependency's type, vendor, model, instance and flags. Names
 * come from the SensorData itself, then from a shared InformationStore, and otherwise fall back to
 * the raw numeric ids. getDependencyText refreshes the store through initInfoStore and joins the
 * parts into one line; the other getters use whatever store was last set.
 */
package galveRen.gui;

import manager.sensor.SensorData;
import manager.utils.ManagerEnums;

import galveRen.InformationStore;
import galveRen.Luid;
import galveRen.Sensor;

public class DependenciesUtils {

	/**
	 * Null until initInfoStore succeeds; each lookup below checks it and falls back to
	 * String.valueOf of the id when it is null.
	 */
	private static InformationStore infoStore = null;

	public static void initInfoStore(){
		// Cleared first so that a failing getInstance leaves null instead of a store from an
		// earlier call.
		infoStore = null;
		try {
			infoStore = InformationStore.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Instance ids meaning "use the owning sensor's instance": a dependency with instance 255 or
	 * -1 on a sensor whose Luid instance is 2 reports 2, while a dependency with instance 3
	 * reports 3.
	 */
	public static final int[] SAME_AS_ALGO_INSTANCE = {255, -1};

	public static String getDependencySensorType(SensorData dependency){
		String sensorType = dependency.getTypeName();
		if(sensorType==null && dependency.getFlags() != null){
			boolean physical = dependency.getFlags().contains(ManagerEnums.Flags.SC_LUID_FLAG_PHYSICAL);
			sensorType = infoStore != null ? infoStore.getSensorTypeName(dependency.getTypeId(), physical) : String.valueOf(dependency.getTypeId());
		}
		if(sensorType == null){
			sensorType = String.valueOf( dependency.getTypeId() );
		}
		return sensorType;
	}

	public static String getDependencyVendor(SensorData dependency){
		String vendor = dependency.getVendorName();
		if(vendor==null){
			vendor = infoStore != null ? infoStore.getVendorName(dependency.getVendorId()) : String.valueOf(dependency.getVendorId());
		}
		// An id of -1, whether it comes back from the store or from String.valueOf, is shown as
		// the placeholder ---.
		if(vendor.equals("-1")){
			return "---";
		}else{
			return vendor;
		}
	}
	
	public static String getDependencyModel(SensorData dependency){
		String model = dependency.getModelName();
		if(model==null){
			if(infoStore!=null){
				boolean physical = dependency.getFlags() != null && 
						dependency.getFlags().contains(ManagerEnums.Flags.SC_LUID_FLAG_PHYSICAL);
				model = dependency.getFlags()!=null?
						infoStore.getModelName(physical, dependency.getTypeId(), dependency.getVendorId(), dependency.getModelId(), dependency.getFlagsAsInteger()):
						infoStore.getModelName(physical, dependency.getTypeId(), dependency.getVendorId(), dependency.getModelId());
			}else{
				model = String.valueOf(dependency.getModelId());
			}
		}
		if(model.equals("-1")){
			return "---";
		}else{
			return model;
		}
	}
	
	public static int getDependencyInstance(SensorData dependency, Sensor sensor){
		return (dependency.getInstanceId() != SAME_AS_ALGO_INSTANCE[0] && 
				dependency.getInstanceId() != SAME_AS_ALGO_INSTANCE[1]) ? 
				dependency.getInstanceId() : sensor.getLuid().getInstanceId();  //255 or -1 means the sensor's own instance is used
	}

	/**
	 * Returns --- when flags are null or empty, or hold only SC_LUID_FLAG_NONE; otherwise Luid
	 * formats the flag bits as text.
	 */
	public static String getDependencyFlags(SensorData dependency){
		boolean isFlagsNone = dependency.getFlags()!=null && dependency.getFlags().size()==1 &&
				dependency.getFlags().contains(ManagerEnums.Flags.SC_LUID_FLAG_NONE);

		return dependency.getFlags()!=null && dependency.getFlags().size()!=0 &&
				!isFlagsNone?
				Luid.getFlagsStr(dependency.getFlagsAsInteger()) : "---";
	}

	public static String getDependencyText(SensorData dependency, Sensor sensor){
		initInfoStore();
		int expectedInstanceId = getDependencyInstance(dependency, sensor);
		String expectedFlags = (dependency.getFlagsNames()!=null && dependency.getFlagsNames().length>0 &&
				(dependency.getFlags().size() > 1 || !dependency.getFlags().contains(ManagerEnums.Flags.SC_LUID_FLAG_NONE)) )?
				", Flags: {" + getDependencyFlags(dependency) + "}." : "";


		String description = "";
		if(dependency.getDependencyType()!=null){
			description += " [" + dependency.getDependencyType().name() + "]:";
		}
		// Vendor and model parts are added only for ids of 0 or more, so a negative model id with
		// no flags gives e.g. " [TYPE]: Sensor type: 5 (name), Vendor: v, Instance ID: 2".
		description += " Sensor type: " + dependency.getTypeId() + 
				" (" +getDependencySensorType(dependency)+")"+
				( dependency.getVendorId() >=0 ? 
						", Vendor: " + getDependencyVendor(dependency) : "") +
				( (dependency.getModelId() >= 0) ?
						", Model: " + getDependencyModel(dependency) : "") +
				", Instance ID: " + expectedInstanceId + expectedFlags;

		return description;
	}
}
