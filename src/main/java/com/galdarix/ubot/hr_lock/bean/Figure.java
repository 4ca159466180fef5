/*
 * Pairs a figure number with a figure value, both strings, bound by Gson to the JSON keys
 * figurenum and figure.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Figure {
	@SerializedName("figurenum")
	@Expose
	private String figurenum;
	
	@SerializedName("figure")
	@Expose
	private String figure;
	
	public String getFigurenum()
	{
		return this.figurenum;
	}
	
	public void setFigurenum(String figurenum)
	{
		this.figurenum = figurenum;
	}
	
	public String getFigure()
	{
		return this.figure;
	}
	
	public void setFigure(String figure)
	{
		this.figure = figure;
	}
}
