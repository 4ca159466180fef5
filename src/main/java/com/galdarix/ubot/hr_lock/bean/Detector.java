/*
 * Carries one detector's name, Mac and property as strings for Gson to read from or write to JSON.
 * The accessor names differ from the field names, but Gson binds by field and by the
 * SerializedName key.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Detector 
{
	@SerializedName("detectorname")
	@Expose
	private String detectorname;

	@SerializedName("Mac")
	@Expose
	private String mac;
	
	@SerializedName("property")
	@Expose
	private String property;
	
	public String getDetectorMac()
	{
		return this.mac;		
	}
	
	public void setDetectorMac(String mac)
	{
		this.mac = mac;		
	}
	
	public void setDetectorProperty(String property)
	{
		this.property = property;		
	}
	
	public String getDetectorProperty()
	{
		return this.property;		
	}

	public void setDetectorname(String detectorname)
	{
		this.detectorname = detectorname;		
	}
	
	public String getDetectorname()
	{
		return this.detectorname;		
	}
}
