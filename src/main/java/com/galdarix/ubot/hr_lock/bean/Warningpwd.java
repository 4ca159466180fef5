/*
 * Pairs a warning password number with a warning password string. Member holds a list of these
 * under the JSON key warningpwds, with each field bound to the key of the same name.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Warningpwd {
	@SerializedName("warningpwdnum")
	@Expose
	private String warningpwdnum;
	
	@SerializedName("warningpwd")
	@Expose
	private String warningpwd;
	
	public String getWarningpwdnum()
	{
		return this.warningpwdnum;
	}
	
	public void setWarningpwdnum(String warningpwdnum)
	{
		this.warningpwdnum = warningpwdnum;
	}
	
	public String getWarningpwd()
	{
		return this.warningpwd;
	}
	
	public void setWarningpwd(String warningpwd)
	{
		this.warningpwd = warningpwd;
	}
}
