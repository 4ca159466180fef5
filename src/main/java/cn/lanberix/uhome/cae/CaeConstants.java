package cn.lanberix.uhome.cae;

/**
 * Attribute names and values of the wireless security host (device type "10m000").
 */
public class CaeConstants {

	/**
	 * Security host attributes: [0] label, [1] attribute name. Row 0 is the security mode.
	 */
	public static final String[][] WIRELESS_SECURITY_ATTR = {
			{ "安防模式", "security" },
			{ "报警状态", "alarm" } };

	/**
	 * Security modes: rows leave, home, disarm; [1] the value sent, [0] the other form a report
	 * may carry.
	 */
	public static final String[][] WIRELESS_SECURITY_CTRL = {
			{ "1", "leave" },
			{ "2", "home" },
			{ "0", "disarm" } };
}
