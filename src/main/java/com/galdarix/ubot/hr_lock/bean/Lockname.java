/*
 * Holds one number and name pair, the entry type in the password, card and figure lists of
 * Lockfiveorold. The PCF_ accessors map to the JSON keys number and name.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lockname {
	@SerializedName("number")
	@Expose
	private String number;
	
	@SerializedName("name")
	@Expose
	private String name;
	
	public void setPCF_Name(String name)
	{
		this.name = name;
	}
	
	public String getPCF_Name()
	{
		return this.name;
	}
	
	public void setPCF_Number(String number)
	{
		this.number = number;
	}
	
	public String getPCF_Number()
	{
		return this.number;
	}
}
