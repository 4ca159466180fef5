/*
 * Plain holder for a start time and an end time in hour, minute and second fields, plus two flags.
 */
package com.dormelin.ppsplayer;

public class VideoTimeRecord 
{
	public boolean bInit;
	public int bHasVideo;
	public int StartHour;
	public int StartMinute;
	public int StartSecond;
	public int EndHour;
	public int EndMinute;
	public int EndSecond;
}
