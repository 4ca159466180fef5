/*
 * Login info extended with an integer map index and a start value.
 */
package com.dormelin.ppsplayer;

public class PPSP2pInfo extends PpsdevLoginInfo {
	public int mapIndex;
	public int		start;
}
