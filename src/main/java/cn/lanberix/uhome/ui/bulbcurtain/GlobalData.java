/*
 * Holds shared screen and layout sizes in pixels and a registration flag as public static fields.
 * The sizes stay zero until something assigns them.
 */
package cn.lanberix.uhome.ui.bulbcurtain;

public class GlobalData {
	public static int statusHeight;
	public static int widthPixels;
	public static int heightPixels;
	public static int viewPagerHeightPixels;
	public static int titleHeightPixels;
	public static int navHeightPixels;
	
	public static int rectWidth;
	public static int rectHeight;
	public static boolean enableRegistration = true;
}
