/*
 * Lists the passwords, cards and figures of one lock, identified by its Mac and lock number. Each
 * list holds Lockname entries with a number and a name, bound to JSON by Gson.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Lockfiveorold {
	@SerializedName("Mac")
	@Expose
	private String mac;
	
	@SerializedName("locknum")
	@Expose
	private String locknum;
	
	/**
	 * All three lists start empty, so missing JSON keys yield empty lists rather than null. The
	 * setters replace them with the caller's own list.
	 */
	@SerializedName("passwords")
	@Expose
	private List<Lockname> passwords = new ArrayList<Lockname>();
	
	@SerializedName("cards")
	@Expose
	private List<Lockname> cards = new ArrayList<Lockname>();
	
	@SerializedName("figures")
	@Expose
	private List<Lockname> figures = new ArrayList<Lockname>();
	
	public void setLockMac(String mac)
	{
		this.mac = mac;
	}
	
	public String getLockMac()
	{
		return this.mac;
	}
	
	public void setLocknum(String locknum)
	{
		this.locknum = locknum;
	}
	
	public String getLocknum()
	{
		return this.locknum;
	}
	
	public void setPasswords(List<Lockname> passwords)
	{
		this.passwords = passwords;
	}
	
	public List<Lockname> getPasswords()
	{
		return this.passwords;
	}
	
	public void setCards(List<Lockname> cards)
	{
		this.cards = cards;
	}
	
	public List<Lockname> getCards()
	{
		return this.cards;
	}
	
	public void setFigures(List<Lockname> figures)
	{
		this.figures = figures;
	}
	
	public List<Lockname> getFigures()
	{
		return this.figures;
	}
}
