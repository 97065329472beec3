/*
 * Turns binary payload records read through a BinReader into typed Payload objects, and maps
 * calibration and configuration payloads to the windows that edit them. createNewPayload reads a
 * short header, dispatches on its info id and, for info id 2, asks CalibrationPayload which format
 * kind the sensor's Luid gives the read format id; that kind picks the concrete payload class. The
 * editor lookups and the two open...Window methods work the other way, from an existing payload
 * (or from null, for a new one) to an editor or configuration window that is opened at once. Every
 * method is static and no state is kept between calls.
 */
package galveRen.payloads;

import binTools.BinReader;

import java.util.ArrayList;

import org.w3c.dom.Element;

import galveRen.Luid;
import galveRen.Sensor;
import galveRen.exceptions.FeatureNotSupportedYetException;
import galveRen.gui.SensorModifier;
import galveRen.gui.calibration.AgmVirtualCalibrationEditor;
import galveRen.gui.calibration.AlsCalibrationEditor;
import galveRen.gui.calibration.CalibrationEditor;
import galveRen.gui.calibration.CalibrationEditorOpener;
import galveRen.gui.calibration.CustomCalibrationEditor;
import galveRen.gui.calibration.GeneralCalibrationEditor;
import galveRen.gui.calibration.NewCalibration;
import galveRen.gui.calibration.OnTableDetectionCalibration;
import galveRen.gui.calibration.SimpleDmdCalibration;
import galveRen.gui.configuration.AngleRegulatorConfiguration;
import galveRen.gui.configuration.DevicePostureConfiguration;
import galveRen.gui.configuration.DynamicKeyboardLightingConfiguration;
import galveRen.gui.configuration.DynamicSarConfiguration;
import galveRen.gui.configuration.EcConfiguration;
import galveRen.gui.configuration.FaceDetectionConfiguration;
import galveRen.gui.configuration.HingeAngleConfiguration;
import galveRen.gui.configuration.HingeConfiguration;
import galveRen.gui.configuration.HumanPresenceConfiguration;
import galveRen.gui.configuration.LidModeConfiguration;
import galveRen.gui.configuration.SdoConfiguration;
import galveRen.payloads.calibrations.AgmVirtualCalibrationPayload;
import galveRen.payloads.calibrations.AlsCalibrationPayload;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.calibrations.CustomCalibrationPayload;
import galveRen.payloads.calibrations.GeneralCalibrationPayload;
import galveRen.payloads.calibrations.OnTableDetectionCalibrationPayload;
import galveRen.payloads.calibrations.SimpleDmdCalibrationPayload;
import galveRen.payloads.calibrations.VirtualAcclCalibrationPayload;
import galveRen.payloads.calibrations.VirtualGyroCalibrationPayload;
import galveRen.payloads.calibrations.VirtualMagCalibrationPayload;
import galveRen.payloads.configurations.AngleRegulatorConfigurationPayload;
import galveRen.payloads.configurations.ConfigurationPayload;
import galveRen.payloads.configurations.DevicePostureConfigurationPayload;
import galveRen.payloads.configurations.DynamicKeyboardLightingPayload;
import galveRen.payloads.configurations.DynamicSarConfigurationPayload;
import galveRen.payloads.configurations.EcConfigurationPayload;
import galveRen.payloads.configurations.FaceDetectionConfigurationPayload;
import galveRen.payloads.configurations.HingeAngleConfigurationPayload;
import galveRen.payloads.configurations.HingeConfigurationPayload;
import galveRen.payloads.configurations.HumanPresenceConfigurationPayload;
import galveRen.payloads.configurations.LidModeConfigurationPayload;
import galveRen.payloads.configurations.SdoConfigurationPayload;

/**
 * Holds only static helpers and has no fields, so callers use it without creating an instance.
 */
public class PayloadUtils {
    /**
     * The reader must sit at the start of a payload record: the header is four bytes (InfoId,
     * Reserved, DataLength) and the body follows, consumed by whichever constructor or factory the
     * info id selects. Each field read is given payloadXmlNode along with a field name. Every
     * branch of the outer switch either assigns p or throws.
     */
    public static Payload createNewPayload(final Luid luid,final BinReader reader,final Element payloadXmlNode) throws FeatureNotSupportedYetException{
        int payloadInfoId = reader.readNewField("InfoId", 1, false, payloadXmlNode).value;
        // The reserved byte's value is discarded, but it still has to be read so that DataLength
        // is taken from the right offset.
        reader.readNewField("Reserved", 1, false, payloadXmlNode);
        // Only the ALS and custom calibration constructors receive dataLength; every other branch
        // leaves it unused.
        int dataLength = reader.readNewField("DataLength", 2, false, payloadXmlNode).value;
        Payload p = null;
        switch(payloadInfoId){
            case 2:
                // FormatId is read only under info id 2, so bus, GPIO and GUID bodies start
                // directly after the four header bytes.
                int formatId = reader.readNewField("FormatId", 1, false, payloadXmlNode).value;
                // Only the first entry of the returned list is used, and its format field (not
                // formatId itself) selects the class, while formatId is handed on to the
                // constructor. An empty list would make get(0) throw IndexOutOfBoundsException.
                // Example: if the first entry's format is 1, an AlsCalibrationPayload is built
                // from formatId and dataLength.
                switch(CalibrationPayload.getCalibrationType(luid,formatId,false).get(0).format){
                    case 0:
                        p = new GeneralCalibrationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 1:
                        p = new AlsCalibrationPayload(formatId, dataLength, reader, payloadXmlNode);
                        break;
                    case 2:
                        p = new VirtualAcclCalibrationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 3:
                        p = new VirtualGyroCalibrationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 4:
                        p = new VirtualMagCalibrationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 5:
                        p = new OnTableDetectionCalibrationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 6:
                        p = new SimpleDmdCalibrationPayload(formatId, reader, payloadXmlNode);
                        break;
                    // Kinds 100 to 111 build configuration payload classes even though they arrive
                    // under the calibration info id; kind 102 has no case and falls to the default
                    // branch.
                    case 100:
                        p = new LidModeConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 101:
                        p = new EcConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 103:
                        p = new SdoConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 104:
                        p = new AngleRegulatorConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 105:
                        p = new HingeConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 106:
                        p = new DevicePostureConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 107:
                        p = new DynamicSarConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 108:
                        p = new HumanPresenceConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 109:
                        p = new FaceDetectionConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 110:
                        p = new DynamicKeyboardLightingPayload(formatId, reader, payloadXmlNode);
                        break;
                    case 111:
                        p = new HingeAngleConfigurationPayload(formatId, reader, payloadXmlNode);
                        break;
                    default:
                        // Any kind not listed, such as 7 to 99 or 102, becomes a custom
                        // calibration payload, which is the only branch besides ALS that receives
                        // dataLength.
                        p = new CustomCalibrationPayload(formatId, dataLength, reader, payloadXmlNode);
                        break;
                }
                break;
            case 0:
                // Bus payloads come from a static factory rather than a constructor, unlike the
                // other info ids.
                p = BusPayload.newBusPayload(reader, payloadXmlNode);
                break;
            case 1:
                p = new GpioPayload(reader, payloadXmlNode);
                break;
            case 3:
                p = new GuidPayload(reader, payloadXmlNode);
                break;
            // An info id outside 0 to 3 raises an unchecked RuntimeException rather than the
            // declared FeatureNotSupportedYetException, after the four header bytes have already
            // been consumed.
            default:
                throw new RuntimeException("Error: Unrecognized info ID of payload ("+payloadInfoId+").");
        }
        return p;
    }

    /**
     * Builds an editor for a calibration that does not exist yet, keyed by format kind. For kinds
     * 0, 1, 5 and 6 the payload argument is null; any kind outside 0 to 6 returns null, so callers
     * must check the result.
     */
    public static CalibrationEditor getCalibrationEditor(int calibrationFormatId,Sensor detailsHolderSensor,CalibrationEditorOpener programParent){
        CalibrationEditor editor = null;
        switch(calibrationFormatId){
            case 0:
                editor = new GeneralCalibrationEditor(programParent, null, detailsHolderSensor);
                break;
            case 1:
                editor = new AlsCalibrationEditor(programParent, null, detailsHolderSensor);
                break;
            case 2:
                // Kinds 2, 3 and 4 share one editor class, with the kind number passed in place of
                // a payload; these match the three virtual payload classes createNewPayload builds
                // for the same kinds.
                editor = new AgmVirtualCalibrationEditor(programParent, 2, detailsHolderSensor);
                break;
            case 3:
                editor = new AgmVirtualCalibrationEditor(programParent, 3, detailsHolderSensor);
                break;
            case 4:
                editor = new AgmVirtualCalibrationEditor(programParent, 4, detailsHolderSensor);
                break;
            case 5:
                editor = new OnTableDetectionCalibration(programParent, null, detailsHolderSensor);
                break;
            case 6:
                editor = new SimpleDmdCalibration(programParent, null, detailsHolderSensor);
                break;
            default:
                // Kinds with no editor, including custom and configuration kinds, fall through to
                // null.
                editor = null;
                break;
        }
        return editor;
    }

    /**
     * Picks the editor by the payload's runtime class through an instanceof chain in which the
     * first match wins, so the order matters if one payload class extends another. A null
     * calibration, or a class none of the checks match, returns null.
     */
    public static CalibrationEditor getCalibrationEditor(CalibrationPayload calibration,Sensor detailsHolderSensor,CalibrationEditorOpener programParent){
        CalibrationEditor editor = null;
        if(calibration instanceof GeneralCalibrationPayload){
            editor = new GeneralCalibrationEditor(programParent, (GeneralCalibrationPayload)calibration, detailsHolderSensor);
        } else if(calibration instanceof AlsCalibrationPayload){
            editor = new AlsCalibrationEditor(programParent, (AlsCalibrationPayload)calibration, detailsHolderSensor);
        } else if(calibration instanceof AgmVirtualCalibrationPayload){
            // AgmVirtualCalibrationPayload is tested instead of the individual virtual payload
            // classes, so any of them reaches this editor only if it is an instance of that type.
            editor = new AgmVirtualCalibrationEditor(programParent, (AgmVirtualCalibrationPayload)calibration, detailsHolderSensor);
        } else if(calibration instanceof CustomCalibrationPayload){
            editor = new CustomCalibrationEditor(programParent, (CustomCalibrationPayload)calibration, detailsHolderSensor);
        } else if(calibration instanceof OnTableDetectionCalibrationPayload){
            editor = new OnTableDetectionCalibration(programParent, (OnTableDetectionCalibrationPayload)calibration, detailsHolderSensor);
        } else if(calibration instanceof SimpleDmdCalibrationPayload){
            editor = new SimpleDmdCalibration(programParent, (SimpleDmdCalibrationPayload)calibration, detailsHolderSensor);
        }
        return editor;
    }

    /**
     * A null calibration opens a NewCalibration window instead of an editor. Otherwise the
     * payload's editor is opened, and if its class has no editor a RuntimeException is thrown and
     * no window is opened.
     */
    public static void openCalibrationWindow(CalibrationPayload calibration,Sensor detailsHolderSensor,CalibrationEditorOpener programParent){
        if(calibration == null){
            NewCalibration c = new NewCalibration(0, programParent, detailsHolderSensor);
            c.open();
        } else {
            CalibrationEditor editor = getCalibrationEditor(calibration, detailsHolderSensor, programParent);
            if ( editor == null ){
                // Reached only when the payload's class matches none of the six instanceof checks
                // in getCalibrationEditor.
                throw new RuntimeException("This sensor does not support any calibration.");
            } else {
                editor.open();
            }
        }
    }

    /**
     * With a null configuration, every configuration kind the sensor's Luid lists gets a blank
     * window, so several windows can open in one call, or two of the same kind if an entry
     * repeats. With a payload, at most one window opens, chosen by its runtime class.
     * availableConfiguration records whether any window opened and decides the final throw.
     */
    public static void openConfigurationWindow(ConfigurationPayload configuration,Sensor detailsHolderSensor,SensorModifier programParent){
        boolean availableConfiguration = false;
        if(configuration == null){
            try{
                // Unlike createNewPayload, which uses only the first entry returned for a real
                // format id, this call passes -1 and walks every returned entry. A null sensor
                // would fail here with a NullPointerException, which the catch below swallows.
                ArrayList<CalibrationPayload.PayloadFormatInfo> availablePayloads = CalibrationPayload.getCalibrationType(detailsHolderSensor.getLuid(), -1, false);
                for(CalibrationPayload.PayloadFormatInfo info : availablePayloads){
                    // Entries whose format is not a configuration kind, such as calibration kinds
                    // 0 to 6 or 102, are skipped without effect.
                    if(info.format == 100){
                        availableConfiguration = true;
                        new LidModeConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 101){
                        availableConfiguration = true;
                        new EcConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 103){
                        availableConfiguration = true;
                        new SdoConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 104){
                        availableConfiguration = true;
                        new AngleRegulatorConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 105){
                        availableConfiguration = true;
                        new HingeConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 106){
                        availableConfiguration = true;
                        new DevicePostureConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 107){
                        availableConfiguration = true;
                        new DynamicSarConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 108){
                        availableConfiguration = true;
                        new HumanPresenceConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 109){
                        availableConfiguration = true;
                        new FaceDetectionConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 110){
                        availableConfiguration = true;
                        new DynamicKeyboardLightingConfiguration(programParent, null, detailsHolderSensor).open();
                    } else if(info.format == 111){
                        availableConfiguration = true;
                        new HingeAngleConfiguration(programParent, null, detailsHolderSensor).open();
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }else{
            // Only the first matching class opens a window; a payload whose class is not one of
            // the eleven listed leaves the flag false.
            if(configuration instanceof LidModeConfigurationPayload){
                availableConfiguration = true;
                LidModeConfiguration c = new LidModeConfiguration(programParent, (LidModeConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof EcConfigurationPayload){
                availableConfiguration = true;
                EcConfiguration c = new EcConfiguration(programParent, (EcConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof SdoConfigurationPayload){
                availableConfiguration = true;
                SdoConfiguration c = new SdoConfiguration(programParent, (SdoConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof AngleRegulatorConfigurationPayload){
                availableConfiguration = true;
                AngleRegulatorConfiguration c = new AngleRegulatorConfiguration(programParent, (AngleRegulatorConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof HingeConfigurationPayload){
                availableConfiguration = true;
                HingeConfiguration c = new HingeConfiguration(programParent, (HingeConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof DevicePostureConfigurationPayload){
                availableConfiguration = true;
                DevicePostureConfiguration c = new DevicePostureConfiguration(programParent, (DevicePostureConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof DynamicSarConfigurationPayload){
                availableConfiguration = true;
                DynamicSarConfiguration c = new DynamicSarConfiguration(programParent, (DynamicSarConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof HumanPresenceConfigurationPayload){
                availableConfiguration = true;
                HumanPresenceConfiguration c = new HumanPresenceConfiguration(programParent, (HumanPresenceConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof FaceDetectionConfigurationPayload){
                availableConfiguration = true;
                FaceDetectionConfiguration c = new FaceDetectionConfiguration(programParent, (FaceDetectionConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof DynamicKeyboardLightingPayload){
                availableConfiguration = true;
                DynamicKeyboardLightingConfiguration c = new DynamicKeyboardLightingConfiguration(programParent, (DynamicKeyboardLightingPayload) configuration, detailsHolderSensor);
                c.open();
            } else if(configuration instanceof HingeAngleConfigurationPayload){
                availableConfiguration = true;
                HingeAngleConfiguration c = new HingeAngleConfiguration(programParent, (HingeAngleConfigurationPayload) configuration, detailsHolderSensor);
                c.open();
            }
        }

        // Thrown when a null configuration found no configuration kinds, or the lookup failed
        // before any window opened, or a given payload's class matched none of the checks.
        if (!availableConfiguration){
            throw new RuntimeException ("This sensor does not support any configuration.");
        }
    }
}
