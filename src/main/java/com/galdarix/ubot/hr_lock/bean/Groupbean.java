/*
 * Describes one lock, by Mac, name and number, with the group names and members attached to it, as
 * read from or written to JSON through Gson.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Groupbean {
	@SerializedName("Mac")
	@Expose
	private String lockMac;
	
	@SerializedName("lockname")
	@Expose
	private String lockname;
	
	@SerializedName("locknum")
	@Expose
	private String locknum;
	
	/**
	 * Both lists start empty. Gson runs the no-argument constructor, so a JSON object without
	 * these keys leaves empty lists rather than null.
	 */
	@SerializedName("groups")
	@Expose
	private List<String> groups = new ArrayList<String>();
	
	@SerializedName("members")
	@Expose
	private List<Member> members = new ArrayList<Member>();
	
	public String getLocknum()
	{
		return this.locknum;
	}
	
	public void setLocknum(String locknum)
	{
		this.locknum = locknum;
	}
	
	public String getlockMac()
	{
		return this.lockMac;
	}
	
	public void setLockMac(String lockMac)
	{
		this.lockMac = lockMac;
	}
	
	public String getLockname()
	{
		return this.lockname;
	}
	
	public void setLockname(String lockname)
	{
		this.lockname = lockname;
	}
	
	public List<String> getGroups()
	{
		return this.groups;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show through getGroups.
	 */
	public void setGroups(List<String> groups)
	{
		this.groups= groups;
	}
	
	public List<Member> getMembers()
	{
		return this.members;
	}
	
	public void setMembers(List<Member> members)
	{
		this.members= members;
	}
}
