/*
 * Pairs a password number with a password string, bound by Gson to the JSON keys passwordnum and
 * password. The accessors use lowercase getpassword and setpassword.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Password {
	@SerializedName("passwordnum")
	@Expose
	private String passwordnum;
	
	@SerializedName("password")
	@Expose
	private String password;
	
	public String getpassword()
	{
		return this.password;
	}
	
	public void setpassword(String password)
	{
		this.password = password;
	}
	
	public String getPasswordnum()
	{
		return this.passwordnum;
	}
	
	public void setPasswordnum(String passwordnum)
	{
		this.passwordnum = passwordnum;
	}
}
