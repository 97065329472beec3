/*
 * Holds a board description table of type 6 whose payload is one 4-byte platform id, kept in step
 * with an enabled flag. A table starts disabled when built empty, or takes its id from the reader.
 * writeToPdt emits the type, a 2-byte length written as 0, then the id.
 */
package galveRen;

import binTools.BinReader;
import binTools.BinWriter;
import binTools.Common;

import org.w3c.dom.Element;

public class PlatformIdTable extends BoardDescriptionTable {
	
	// platform id values written when the policy is enabled / disabled
	private static long PLATFORM_ID_ENABLED  = 0xFFFFFFFEL;
	private static long PLATFORM_ID_DISABLED = 0xFFFFFFFFL;
	
	public final static int BDT_TYPE = 0x06;
	
	private boolean isEnablePlatformId = false;	
	
	private long platformId = PLATFORM_ID_DISABLED;
	
	public boolean isEnablePlatformId() { return isEnablePlatformId;}
	
	public void setEnablePlatformId(boolean isEnablePlatformId) 
	{
		this.isEnablePlatformId = isEnablePlatformId;
		// Enabling stores 0xFFFFFFFE and disabling stores 0xFFFFFFFF, so flag and id always match
		// after this call.
		if(isEnablePlatformId)
		{
			this.platformId = PLATFORM_ID_ENABLED;
		}
		else
		{
			this.platformId = PLATFORM_ID_DISABLED;
		}
	}	
	
	public String getCurrentPlatformIdString()
	{
		// Width 2 is only a minimum, so 0xFFFFFFFE prints as "FFFFFFFE".
		return String.format("%1$02X", this.platformId);
	}
	
	/**
	 * Formats the id for either state without changing this table.
	 */
	public String getPlatformIdString(boolean isEnabled)
	{
		String ret;
		if(isEnabled)
		{
			ret = String.format("%1$02X", PLATFORM_ID_ENABLED);
		}
		else
		{
			ret = String.format("%1$02X", PLATFORM_ID_DISABLED);
		}
		
		return ret;
	}

	public PlatformIdTable	()	{
		this.setType(BDT_TYPE);
	}

	public PlatformIdTable (BinReader	reader,	Element	payloadXmlNode)	{
		this.setType(BDT_TYPE);
			
		this.platformId = reader.readNewField("PlatformId", 4, false, payloadXmlNode).longValue;	
		// Any id other than 0xFFFFFFFF counts as enabled; for example 0x00000001 sets the flag
		// true but keeps that id.
		if(this.platformId == PLATFORM_ID_DISABLED)
		{
			this.isEnablePlatformId = false;
		}
		else
		{
			this.isEnablePlatformId = true;
		}
	}

	@Override
	public void	writeToPdt(BinWriter editWriter, Element	parent)	{

		editWriter.writeNewField("Type", 1, this.getType(), parent);

		Common.Field length	= editWriter.writeNewField("Length", 2, 0, parent);

		// Registering after Length and removing after PlatformId brackets only the id bytes
		// between the two calls.
		editWriter.addSizeCounter(length);			
		
		editWriter.writeNewField("PlatformId", 4, this.platformId, parent);
		
		editWriter.removeSizeCounter(length);

	}

}
