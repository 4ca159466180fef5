/*
 * Describes one member of a lock group: name, phone, group, key flag, reporting flag, and time and
 * date windows. It also holds lists of cards, passwords, figures, warning passwords and warning
 * figures. Gson fills it from JSON using the SerializedName keys. Every scalar is kept as a
 * string, and this class does no parsing of times, dates or flags.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Member {
	/**
	 * The JSON key name maps here, and its accessors are getMemberName and setMemberName.
	 */
	@SerializedName("name")
	@Expose
	private String membername;
	
	@SerializedName("ActiveReporting")
	@Expose
	private String activeReporting;
	
	@SerializedName("phonenum")
	@Expose
	private String phonenum;
	
	@SerializedName("membergroup")
	@Expose
	private String membergroup;
	
	/**
	 * Read and written through getIskey and setIskey, not getKey; the value stays a string as
	 * received.
	 */
	@SerializedName("key")
	@Expose
	private String key;
	
	/**
	 * The begin and end times and dates are four separate strings. Nothing here checks their
	 * format or that begin comes before end.
	 */
	@SerializedName("timebegin")
	@Expose
	private String timebegin;
	
	@SerializedName("timeend")
	@Expose
	private String timeend;
	
	@SerializedName("datebegin")
	@Expose
	private String datebegin;
	
	@SerializedName("dateend")
	@Expose
	private String dateend;
	
	/**
	 * Reached through getCardpwd and setCardpwd. All five lists start empty, so absent JSON keys
	 * leave empty lists, not null.
	 */
	@SerializedName("cards")
	@Expose
	private List<Card> cards = new ArrayList<Card>();
	
	@SerializedName("passwords")
	@Expose
	private List<Password> passwords = new ArrayList<Password>();
	
	@SerializedName("figures")
	@Expose
	private List<Figure> figures = new ArrayList<Figure>();
	
	@SerializedName("warningpwds")
	@Expose
	private List<Warningpwd> warningpwds = new ArrayList<Warningpwd>();
	
	@SerializedName("warningfigures")
	@Expose
	private List<Warningfigure> warningfigures = new ArrayList<Warningfigure>();
	
	public String getActiveReporting()
	{
		return this.activeReporting;
	}
	
	public void setActiveReporting(String activeReporting)
	{
		this.activeReporting = activeReporting;
	}
	
	public String getMemberName()
	{
		return this.membername;
	}
	
	public void setMemberName(String membername)
	{
		this.membername = membername;
	}
	
	public String getPhonenum()
	{
		return this.phonenum;
	}
	
	public void setPhonenum(String phonenum)
	{
		this.phonenum = phonenum;
	}
	
	public String getMembergroup()
	{
		return this.membergroup;
	}
	
	public void setMembergroup(String membergroup)
	{
		this.membergroup = membergroup;
	}
	
	public String getIskey()
	{
		return this.key;
	}
	
	public void setIskey(String key)
	{
		this.key = key;
	}
	
	public String getTimebegin()
	{
		return this.timebegin;
	}
	
	public void setTimebegin(String timebegin)
	{
		this.timebegin = timebegin;
	}
	
	public String getTimeend()
	{
		return this.timeend;
	}
	
	public void setTimeend(String timeend)
	{
		this.timeend = timeend;
	}
	
	public void setDatebegin(String datebegin)
	{
		this.datebegin = datebegin;
	}
	
	public String getDatebegin()
	{
		return this.datebegin;
	}
	
	public void setDateend(String dateend)
	{
		this.dateend = dateend;
	}
	
	public String getDateend()
	{
		return this.dateend;
	}
	
	public List<Card> getCardpwd()
	{
		return this.cards;
	}
	
	/**
	 * The setters of the list fields store the caller's list itself, so later edits to that list
	 * change this member.
	 */
	public void setCardpwd(List<Card> cards)
	{
		this.cards= cards;
	}
	
	public List<Password> getPasswords()
	{
		return this.passwords;
	}
	
	public void setPasswords(List<Password> passwords)
	{
		this.passwords= passwords;
	}
	
	public List<Figure> getFigures()
	{
		return this.figures;
	}
	
	public void setFigures(List<Figure> figures)
	{
		this.figures = figures;
	}
	
	public List<Warningfigure> getWarningfigures()
	{
		return this.warningfigures;
	}
	
	public void setWarningfigures(List<Warningfigure> warningfigures)
	{
		this.warningfigures = warningfigures;
	}
	
	public List<Warningpwd> getWarningpwds()
	{
		return this.warningpwds;
	}
	
	public void setWarningpwds(List<Warningpwd> warningpwds)
	{
		this.warningpwds = warningpwds;
	}
}
