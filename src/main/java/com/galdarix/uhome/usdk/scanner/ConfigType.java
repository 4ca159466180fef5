/*
 * Defines configuration channels, each with a one-bit mask taken from its ordinal, and turns a
 * combined bitmask into a readable label.
 */
package com.galdarix.uhome.usdk.scanner;

public enum ConfigType {
    
    BLE("蓝牙"), HI_ROUTER("极路由");
    
    private final String name;
    
    private final int mask;
    
    ConfigType(String name) {
        this.name = name;
        // One bit per ordinal: BLE gets 1 and HI_ROUTER gets 2, so a type of 3 matches both masks.
        this.mask = 1 << this.ordinal();
    }
    
    public int getMask() {
        return mask;
    }
    
    public String getName() {
        return name;
    }


	public static String getConfigType(int type) {

		// Test the combined case first, or a value with both bits would stop at the BLE branch.
		if ((ConfigType.BLE.mask & type) != 0
				&& (ConfigType.HI_ROUTER.mask & type) != 0) {
			return "BLE & HiRouter";
		} else if ((ConfigType.BLE.mask & type) != 0) {

			return "BLE";
		} else if ((ConfigType.HI_ROUTER.mask & type) != 0) {
			return "HiRouter";
		} else {
			return "Unknown";
		}

	}

}
