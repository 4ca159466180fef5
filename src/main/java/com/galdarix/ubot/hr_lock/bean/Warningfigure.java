/*
 * Pairs a warning figure number with a warning figure value, both strings. Member keeps a list of
 * these under the JSON key warningfigures, and Gson binds each field to the key of the same name.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Warningfigure {
	@SerializedName("warningfigurenum")
	@Expose
	private String warningfigurenum;
	
	@SerializedName("warningfigure")
	@Expose
	private String warningfigure;
	
	public String getWarningfigurenum()
	{
		return this.warningfigurenum;
	}
	
	public void setWarningfigurenum(String warningfigurenum)
	{
		this.warningfigurenum = warningfigurenum;
	}
	
	public String getWarningfigure()
	{
		return this.warningfigure;
	}
	
	public void setWarningfigure(String warningfigure)
	{
		this.warningfigure = warningfigure;
	}
}
