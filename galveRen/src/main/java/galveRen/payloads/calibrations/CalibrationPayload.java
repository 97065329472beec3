package galveRen.payloads.calibrations;

import binTools.BinWriter;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import galveRen.DataStore;
import galveRen.Luid;
import galveRen.payloads.Payload;

/**
 * Base for calibration payloads. Subclasses call writeToPdt here first, then append their own
 * length, format and data fields.
 */
public abstract class CalibrationPayload implements Payload
{
	public static final int INFO_ID = 2;
	/**
	 * Field sizes are in bytes. Each max value is 2^(size*8) - 1, so a one-byte field gives 2^8 -
	 * 1 = 255.
	 */
	public static final int FORMAT_ID_FIELD_SIZE = 1;

	/** Max value for format id **/
	public static final int FORMAT_ID_MAX_VALUE = (int)Math.pow(2,FORMAT_ID_FIELD_SIZE*8) - 1;

	public static final int VERSION_FIELD_SIZE = 1;

	/** Max value for version **/
	public static final int VERSION_MAX_VALUE = (int)Math.pow(2,VERSION_FIELD_SIZE*8) - 1;

	/** First custom format id **/
	public static final int CUSTOM_RANGE_MIN_FORMATID = 128;

	//Sensor types of calibration config list
	public static final int CALIBRATION_TYPE = 0;
	public static final int CONFIGURATION_TYPE = 1;

	public CalibrationPayload()
	{
		super();
	}

	public CalibrationPayload(CalibrationPayload payload)
	{
		super();
	}

	public CalibrationPayload(Node payloadXmlNode)
	{
		super();
	}

	@Override
	public abstract CalibrationPayload clone();

	/**
	 * @return short type name of the calibration, displayed under the operation mode entry in the registry
	 */
	public abstract String getCalibrationFormatString();

	/**
	 * @return string representation of calibration data, displayed under the operation mode entry in the registry
	 */
	public abstract String getCalibrationDataString();
	
	@Override
	public void writeToPdt(BinWriter writer, Element parentElement)
	{
		// These two bytes (InfoId = 2, Reserved = 0) are written before a subclass registers its
		// DataLength counter, so they fall outside that span.
		writer.addComment("Calibration", parentElement);
		writer.writeNewField("InfoId", 1, INFO_ID, parentElement);
		writer.writeNewField("Reserved", 1, 0, parentElement);
	}

	/**
	 * Calibration type according to sensor type.
	 * @param luid				luid of the sensor
	 * @param formatId			format id form pdt file, negative for any format
	 * @param ignorePdtFormat	whether to ignore the minimal pdt format of each option
	 */
	public static ArrayList<PayloadFormatInfo> getCalibrationType(Luid luid, int formatId, boolean ignorePdtFormat)
	{
		// A negative formatId becomes a null list, which matches every format; formatId 3 becomes
		// the list [3].
		ArrayList<Integer> supportedFormatIds = null;
		if(formatId >= 0)
		{
			supportedFormatIds = new ArrayList<Integer>();
			supportedFormatIds.add(Integer.valueOf(formatId));
		}
		return getCalibrationType(luid, supportedFormatIds, ignorePdtFormat);
	}

	/**
	 * Calibration type according to sensor type.
	 * @param luid					luid of the sensor
	 * @param supportedFormatIds	format ids to accept, null for any format
	 * @param ignorePdtFormat		whether to ignore the minimal pdt format of each option
	 */
	public static ArrayList<PayloadFormatInfo> getCalibrationType(Luid luid, ArrayList<Integer> supportedFormatIds, boolean ignorePdtFormat)
	{

		ArrayList<PayloadFormatInfo> res = new ArrayList<PayloadFormatInfo>();

		// Any failure in here ends in the catch below. That includes a wrong root name, an unknown
		// section type, a missing required attribute or a non-numeric value.
		try
		{
			// Parsed on the first call only and kept in a static field, so later edits to the file
			// are not seen. The relative path resolves against the working directory.
			if (_calibrationDefFile == null)
			{
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				File srcXmlFile = new File("calibration_definitions.xml");
				_calibrationDefFile = dBuilder.parse(srcXmlFile);
			}

			Element rootElement = _calibrationDefFile.getDocumentElement();
			if(rootElement.getNodeName().equals("ish") == false)
			{
				throw new Exception("Currupted calibration definitions XML file");
			}
			
			NodeList sections = rootElement.getChildNodes();
			//Go over sections
			for(int i = 0; i < sections.getLength(); i++)
			{
				Node section = sections.item(i);
				if(section instanceof Element)
				{
					Element sectionElement = (Element)section;
					String sectionName = sectionElement.getAttribute("type");
					int dataType; //Calibration or Configuration

					if(sectionName.equals("Calibrations"))
					{
						dataType = CALIBRATION_TYPE;
					}
					else if(sectionName.equals("Configurations"))
					{
						dataType = CONFIGURATION_TYPE;
					}
					else
					{
						throw new Exception("Unrecognized section type name: " + sectionName);
					}				

					//Go over options of it
					NodeList nodes = section.getChildNodes();
					for(int j=0;j<nodes.getLength();j++)
					{

						// Only element nodes have attributes, so whitespace and text nodes give
						// null and are skipped. sensorType, physical and formatid are required.
						NamedNodeMap attributes = nodes.item(j).getAttributes();
						if(attributes != null)
						{
							int sensorType = Integer.valueOf(attributes.getNamedItem("sensorType").getTextContent());
							int physical = Integer.valueOf(attributes.getNamedItem("physical").getTextContent());
							// -1 means the option has no calibratedFlag and matches calibrated and
							// uncalibrated sensors alike.
							int calibratedFlag = -1;
							int formatidVal = Integer.valueOf(attributes.getNamedItem("formatid").getTextContent());
							int minPdtFormat = 0;
							// Stays 0 when ignorePdtFormat is set or the attribute is absent, so
							// the option passes for any non-negative PDT format version.
							if(ignorePdtFormat == false && attributes.getNamedItem("minPdtFormat") != null)
							{
								minPdtFormat = Integer.valueOf(attributes.getNamedItem("minPdtFormat").getTextContent());
							}

							if(attributes.getNamedItem("calibratedFlag") != null)
							{
								calibratedFlag = Integer.valueOf(attributes.getNamedItem("calibratedFlag").getTextContent());
							}

							if((DataStore.getInstance().getPdtFormatVersion() >= minPdtFormat) && (sensorType == luid.getSensorTypeId()) && (physical == 1) == luid.getIsPhysical() 
									&& (calibratedFlag == -1 || (calibratedFlag == 1) == luid.getIsCalibrated()) &&
									(supportedFormatIds == null || supportedFormatIds.contains(formatidVal)))
							{
								Node modelIdAtt = attributes.getNamedItem("modelID");

								if(modelIdAtt != null)
								{
									String modelId = attributes.getNamedItem("modelID").getTextContent();
									int modelIdVal;
									boolean modelIsDifferentThanGiven = false;
									// modelID "7" keeps the option only for subtype 7; "~7" keeps
									// it for every subtype except 7. A mismatch skips the option
									// before its format is read.
									if(modelId != null)
									{
										if(modelId.startsWith("~")) //Model id should be different than the value after '~'
										{
											modelIdVal = Integer.valueOf(modelId.substring(1));
											modelIsDifferentThanGiven = true;
										}
										else
										{
											modelIdVal = Integer.valueOf(modelId);
										}

										//Check if the model id is as required
										if(!modelIsDifferentThanGiven == (luid.getSensorSubTypeId() != modelIdVal))
										{
											continue; //Need to continue to next option, because the modelId is not as required
										}
									}
								}

								//Extract the format
								int newFormat = Integer.valueOf(nodes.item(j).getTextContent());
								
								//Check that this format is not listed yet
								boolean skipCurrFormat = false;
								// The format is the option's text content. The first matching
								// option wins, and one format can appear once per dataType.
								for(PayloadFormatInfo formatInfo : res)
								{
									if(formatInfo.dataType == dataType && formatInfo.format == newFormat)
									{
										skipCurrFormat = true;
										break;
									}
								}
								
								if(!skipCurrFormat)
								{
									res.add(new PayloadFormatInfo(dataType, newFormat));
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// The original stack trace is kept, and the caller gets a RuntimeException instead of
			// a partial list.
			String errorText = "Error while trying to determaine the calibration type of a sensor. . Sensor Type = " + 
								luid.getSensorTypeId() + "  isPhysical=" + luid.getIsPhysical() + 
								(supportedFormatIds != null ? " formatIds=" + supportedFormatIds : "") + ".";
			e.printStackTrace();
			Exception ex = new Exception(errorText);
			ex.setStackTrace(e.getStackTrace());
			throw new RuntimeException(ex);
		}
		
		// Appended on every successful call without the duplicate check, so the list is never
		// empty and always ends with this entry.
		res.add(new PayloadFormatInfo(CALIBRATION_TYPE, 9999));
		return res;
	}

	public static class PayloadFormatInfo
	{
		public int dataType;
		public int format;
		
		public PayloadFormatInfo(int dataType, int format)
		{
			this.dataType = dataType;
			this.format = format;
		}
	}

	//Pointer to xml file which describes the calibrations
	private static Document _calibrationDefFile = null;
}
