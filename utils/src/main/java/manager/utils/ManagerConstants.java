/*
 * Holds the shared constants of the manager code: element names read and written in the XML
 * project, plugin, sensor and application settings, argument keys handed to several command-line
 * tools, preprocessor expressions naming version macros, environment variable names, build-log
 * text and default values. Nothing is computed. Each String field with a literal initializer is a
 * compile-time constant that javac copies into every class using it, so changing a value needs
 * those classes rebuilt, and it also changes what is written to, or matched in, existing files and
 * tool calls. Several values repeat under different field names, such as "Name", "Description",
 * "Platform", "OutputPath" and "BuildNumber".
 */
package manager.utils;

/**
 * The class has an implicit public constructor but no instance state; every member is read
 * statically.
 */
public class ManagerConstants{
    // tags for FDK ISS project
    public static final String tagInclude = "IncludePath";
    public static final String tagPath = "Path";
    public static final String tagPathSaveOption = "SaveOption";
    public static final String tagAdditionalSymbols = "AdditionalSymbols";
    public static final String tagSymbol = "Symbol";
    public static final String tagObjectPath = "ObjectPath";
    public static final String tagName = "Name";
    public static final String tagValue = "Value";
    public static final String tagCompilationFlags = "CompilationFlags";
    public static final String tagPlatformConfigurations = "PlatformConfigurations";
    public static final String tagPostBuildCommand = "PostBuildCommand";

    /**
     * These strings are the settings element names exactly as written to the file. Code looking
     * them up must use the field, because several field names differ from their values, for
     * example tagProjectSetting, which writes "ISSProjectSettings".
     */
    public static final String tagProjectSetting = "ISSProjectSettings";
    public static final String tagProjectName = "ProjectName";
    public static final String tagProjectDesc = "ProjectDescription";
    public static final String tagCopyRightNotice = "CopyRightNotice";
    public static final String tagAlignFWVersion = "AlignedWithFwVersion";
    public static final String tagLoadInstalled = "LoadInstalledSensors";
    public static final String tagSearchText = "SearchText";
    public static final String tagResetEmulauncher = "AlwaysResetEmulauncher";
    public static final String tagAdjastEmulauncherSett = "AdjustEmulauncherSettings";

    public static final String tagAdditionalIncludes = "AdditionalIncludePaths";
    public static final String tagAdditionalObjects = "AdditionalObjectPaths";
    public static final String tagPdtMode = "PdtMode";
    public static final String tagPdtName = "PdtName";

    /**
     * The field name and the written tag differ here. tagCompilationMode writes
     * "BuildConfiguration", the same string as argEmulauncherBuildConfiguration, so settings and
     * emulauncher arguments share one key text.
     */
    public static final String tagCompilationMode = "BuildConfiguration";
    public static final String tagExecutionEnv = "ExecutionEnvironment";

    public static final String tagDebugPort = "DebugPort";
    public static final String tagOemProjectVersion = "OemProjectVersion";
    public static final String tagUseCommandForAllVersions = "UseCommandForAllVersions";
    public static final String tagRunCommandOnlyOnce = "RunCommandOnlyOnce";

    /**
     * tagIPAddress and tagDebugPort use the same strings as the emulauncher argument keys
     * argEmulauncherIPAddress and argEmulauncherDebugPort.
     */
    public static final String tagGeneralSettings = "Settings";
    public static final String tagConnectionType = "ConnectionType";
    public static final String tagIPAddress = "IPAddress";

    /**
     * The value "CustomProjectInfo" differs from the field name tagCustonProject, so searches
     * should go by field rather than by text.
     */
    public static final String tagCustonProject = "CustomProjectInfo";
    public static final String tagExternalInputPath = "ExternalInputPath";
    public static final String tagCustomProjectCopyToWorkspace = "CopyToWorkspace";
    public static final String tagProjectType = "ProjectType";
    public static final String tagBuildScriptPath = "BuildScriptPath";
    public static final String tagBuildScriptArgs = "BuildScriptArgs";

    /**
     * tagOutputPathType holds only the generic "Type". Its link to output paths comes from the
     * field name, not from the string.
     */
    public static final String tagOutputPaths = "OutputPaths";
    public static final String tagOutputPath = "OutputPath";
    public static final String tagOutputPathType = "Type";

    /**
     * tagBatchBuild and argBatchBuild both hold "BatchBuild", so the same word appears both as a
     * stored setting and as a packager argument key.
     */
    public static final String tagFdkVersion = "FDKVersion";
    public static final String tagPluginVersion = "PluginVersion";
    public static final String tagBatchBuild = "BatchBuild";
    public static final String tagBuildSetting = "BuildSetting";
    public static final String tagFirmwarePath = "FirmwarePath";
    public static final String tagFirmware = "Firmware";
    public static final String tagFullBuild = "FullBuild";

    // deprecated settings
    @Deprecated
    public static final String tagGalileoMode = "GalileoMode";
    @Deprecated
    public static final String tagObjectFile = "ObjectFile";
    @Deprecated
    public static final String tagEnvironment = "Environment";
    @Deprecated
    public static final String tagLoadIntel = "LoadIntelSensors";
    @Deprecated
    public static final String tagSelectedSensors = "SelectedSensors";

    // tags for ISS plugin settings
    public static final String tagSaveBeforeBuild = "AlwaysSaveBeforeBuild";
    public static final String tagValidatePdtOnRun = "ValidatePDTBeforeRun";
    public static final String tagShowMediumWarnings = "ShowMediumWarnings";
    public static final String tagRunTroubleshooterBeforeBuild = "RunTroubleshooterBeforeBuild";
    public static final String tagRunTroubleshooterBeforeRun = "RunTroubleshooterBeforeRun";

    // XML tags
    public static final String tagFriendlyName = "FriendlyName";
    public static final String tagSensor = "Sensor";
    public static final String tagSensorName = "SensorName";
    public static final String tagObjectType = "ObjectType";
    public static final String tagISSVersion = "ISSVersion";
    public static final String tagBuildNumber = "BuildNumber";
    public static final String tagSensorCoreAPI = "SensorCoreAPIVersion";
    public static final String tagModelId = "ModelId";
    public static final String tagModelName = "ModelName";
    public static final String tagFlags = "Flags";
    public static final String tagVendorId = "VendorId";
    public static final String tagVendorName = "VendorName";
    public static final String tagSensorTypeId = "SensorTypeId";
    public static final String tagBusType = "BusType";
    public static final String tagPlatform = "Platform";
    public static final String tagLUID = "LUID";
    public static final String tagVendor = "Vendor";
    public static final String tagSensorType = "SensorType";
    public static final String tagVersionId = "VersionId";
    public static final String tagVersionName = "VersionName";
    public static final String tagSensorFileName = "SensorFileName";
    public static final String tagISS = "ISS";
    public static final String tagSensors = "Sensors";
    public static final String tagOwner = "Owner";
    public static final String tagLibraryName = "LibraryName";
    public static final String tagAutoStart = "AutoStart";
    public static final String tagAutoStartSensitivity = "AutoStartSensitivity";
    public static final String tagAutoStartMinRi = "AutoStartMinReportInterval";
    /**
     * The SPI child values "Speed", "FrameSize", "Polarity" and "Phase" do not carry the SPI
     * prefix that the field names have.
     */
    public static final String tagSPI = "SPI";
    public static final String tagSPISpeed = "Speed";
    public static final String tagSPIFrameSize = "FrameSize";
    public static final String tagSPIPolarity = "Polarity";
    public static final String tagSPIPhase = "Phase";
    public static final String tagFlag = "flag";
    public static final String tagDescription = "Description";
    public static final String tagBom = "BOM";
    public static final String tagDisplayName = "DisplayName";

    // arguments for sensor_collector
    public static final String argPlatform = "Platform";
    public static final String argSource = "SourceFolder";
    public static final String argCompilationMode = "CompilationMode";

    public static final String argLogLevel = "LogLevel";

    /**
     * These three keys name locations for the sensor catalog, the root and the installed folder;
     * the keys hold names only, not paths.
     */
    public static final String argSensorCatalog = "SensorCatalog";
    public static final String argRootPath = "RootPath";
    public static final String argInstalledFolder = "InstalledFolder";

    // arguments for packager
    public static final String argPdtPath = "PdtPath";
    public static final String argOutputPath = "OutputPath";
    public static final String argFdkVersion = "FdkVersion";
    public static final String argFdkToolsDir = "FdkToolsDir";
    public static final String argFdkToolsBatFile = "FdkToolsBat";
    public static final String argSensorsToBuild = "SensorsToBuild";

    public static final String argHelp = "Help";
    public static final String argForceBuild = "ForceBuild";
    public static final String argCompileOnly = "CompileOnly";
    public static final String argBatchBuild = "BatchBuild";
    /**
     * argOemVersion is keyed by "BuildNumber", the same string as tagBuildNumber, and not by any
     * text containing OemVersion.
     */
    public static final String argOemVersion = "BuildNumber";
    public static final String argIgnoredProjects = "IgnoredProjects";

    // arguments for ISS Project Manager
    public static final String argConfigPath = "ConfigureFolder";
    public static final String argPackageFolder = "PackageFolder";

    // arguments for emulauncher
    public static final String argEmulauncherProjectPath = "ProjectPath";
    public static final String argEmulauncherDebugPort = "DebugPort";
    public static final String argEmulauncherIPAddress = "IPAddress";
    public static final String argEmulauncherBuildConfiguration = "BuildConfiguration";
    /**
     * These three hold a full key=value pair, "Flag=" plus a value, unlike the other argument
     * constants, which hold only a key name.
     */
    public static final String argEmulauncherCloseFlag = "Flag=close";
    public static final String argEmulauncherTerminateFlag = "Flag=DebugTerminate";
    public static final String argEmulauncherRunGDBFlag = "Flag=RunGDB";

    // arguments for GalveRen
    public static final String argPdtOutputPath = "OUTPUT_PDT_PATH";
    /**
     * The GalveRen argument values mix upper-case and snake_case, unlike the other argument
     * names, and are used exactly as written.
     */
    public static final String argPdtInputPath = "INPUT_PDT_PATH";
    public static final String argPdtImportSensors = "import_sensors_from";
    public static final String argPdtSensorFiltering = "sensor_filtering";
    public static final String argPdtImportReplace = "import_and_replace";
    public static final String argPdtSilent = "silent_validation";
    public static final String argPdtExternalInfo = "external_info";
    public static final String argPdtExecutionEnv = "ex_env";
    public static final String argPdtFdkRun = "FDK_RUN";
    public static final String argPdtSetFormat = "set_format";

    // arguments for Troubleshooter
    public static final String argTroubleshooterExecution = "execution";
    public static final String argTroubleshooterImpacts = "impacts";

    // compiler options in SensorManager
    public static final String verFdkName = "VER_FDK";
    public static final String verMajor = "TOSTRING(VER_MAJOR)";
    public static final String verMinor = "TOSTRING(VER_MINOR)";
    public static final String verFdk = "TOSTRING(VER_FDK)";
    public static final String verMajorWithCommas = "\"TOSTRING(VER_MAJOR)\"";
    public static final String verMinorWithCommas = "\"TOSTRING(VER_MINOR)\"";
    public static final String verFdkWithCommas = "\"TOSTRING(VER_FDK)\"";
    /**
     * The compound forms join the single TOSTRING expressions with literal dots.
     * verMajorDotMinorDotFdk is verMajor + "." + verMinor + "." + verFdk, spelled out in full.
     */
    public static final String verMajorDotMinor = "TOSTRING(VER_MAJOR).TOSTRING(VER_MINOR)";
    public static final String verMajorDotMinorDotFdk = "TOSTRING(VER_MAJOR).TOSTRING(VER_MINOR).TOSTRING(VER_FDK)";

    // system environment variables
    public static final String ENV_FDK_DIR = "INTEL_ISS_FDK";
    public static final String ENV_USER_FDK_DIR = "INTEL_ISS_FDK_USER_DATA";
    public static final String ENV_JAVA_HOME = "FDK_JAVA_HOME";

    // others
    public static final String unimplementedFunction = "Unimplemented function";
    public static final String buildErrorFdk = "*** BUILD ERROR ***";
    public static final String buildErrorBuildScript = "--- Error while building ---";
    public static final String buildErrorPlatform = "See the errors in the build log for more details.";
    public static final String buildError = "Build Error";
    public static final String buildErrorNotCompatible = "Several sensors' API version are not compatible";
    /**
     * scAPIVersion is a three-part dotted string, while emptyBuildVersion below has four parts.
     */
    public static final String scAPIVersion = "1.0.0";
    public static final String defaultPdtName = "PDT";
    /**
     * defaultDebugPort is a String, not an int, so numeric use needs parsing: "9998" becomes 9998.
     */
    public static final String defaultDebugPort = "9998";
    public static final String defaultCopyRightValue = "/*\n\n*/";
    public static final int defaultOemVersion = 1;
    /**
     * IntelVendorID is 0, which is below minCustomVendorId (0x100, or 256), so it falls outside
     * the custom vendor range checked at the end of this class.
     */
    public static final int IntelVendorID = 0;
    public static final String emptyBuildVersion = "0.0.0.0";
    public static final int GalveRenTHVersion = 4;

    public static final String shortSpace = "\n  "; // new line with 2 spaces
    public static final String longSpace = "\n    "; // new line with 4 spaces

    // tags in ISSApplication.xml
    public static final String tagAppConfig = "ISSApplication";
    public static final String tagAppName = "Name";
    public static final String tagBuild = "Build";
    public static final String tagVersion = "Version";
    public static final String tagDesc = "Description";
    // tags for sensor_core_api of sensors
    public static final String tagSensorCoreAPIVerMajor = "SC_SENSOR_CORE_API_VER_MAJOR";
    public static final String tagSensorCoreAPIVerMinor = "SC_SENSOR_CORE_API_VER_MINOR";
    public static final String tagSensorCoreAPIVerPatch = "SC_SENSOR_CORE_API_VER_PATCH";
    public static final String scSensorCoreAPIVerMajor = "TOSTRING(SC_SENSOR_CORE_API_VER_MAJOR)";
    public static final String scSensorCoreAPIVerMinor = "TOSTRING(SC_SENSOR_CORE_API_VER_MINOR)";
    public static final String scSensorCoreAPIVerPatch = "TOSTRING(SC_SENSOR_CORE_API_VER_PATCH)";
    public static final String scAPIVerMajorCommas = "\"TOSTRING(SC_SENSOR_CORE_API_VER_MAJOR)\"";
    public static final String scAPIVerMinorCommas = "\"TOSTRING(SC_SENSOR_CORE_API_VER_MINOR)\"";
    public static final String scAPIVerPatchCommas = "\"TOSTRING(SC_SENSOR_CORE_API_VER_PATCH)\"";
    public static final String scAPIVerMajorDotMinorDotPatch = "TOSTRING(SC_SENSOR_CORE_API_VER_MAJOR).TOSTRING(SC_SENSOR_CORE_API_VER_MINOR).TOSTRING(SC_SENSOR_CORE_API_VER_PATCH)";

    /**
     * Both values keep a trailing colon as part of the string, unlike the element names above.
     */
    public static final String tagBuildOtherMd = "otherMD:";
    public static final String tagBuildUserMd = "userMD:";
    public static final String buildSettingFileName = "BuildSettings.txt";

    /**
     * In decimal these limits are 32768 and 256. A sensor type ID of 0x7FFF (32767) is one below
     * the custom range, and 0x8000 is the first ID inside it.
     */
    public static final int minCustomSensorTypeId = 0x8000; // customer sensor type ID should >= minCustomSensorTypeId
    public static final int minCustomVendorId = 0x100; // customer vendor ID should >= minCustomVendorId
}
