/*
 * Holds five parallel static tables, each with exactly 25 entries, one per icon slot. Each slot
 * has a white drawable, a normal drawable, a blue background, a text name and a pressed-state
 * background. The arrays share index order, so position n in every array describes the same slot,
 * and any index from 0 to 24 is valid in all of them. The class has no methods. The arrays are
 * final references, but their elements can still be overwritten by any code that reads them.
 */
package com.galdarix.ubot.utils;

import com.galdarix.ubot.R;

public class OneControlUtil
{
    /**
     * These are the white variants in slot order; icon[0] is icon_1_white and icon[24] is
     * icon_25_white. Index 25 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int[]  icon = { R.drawable.icon_1_white, R.drawable.icon_2_white, R.drawable.icon_3_white, R.drawable.icon_4_white,
            R.drawable.icon_5_white, R.drawable.icon_6_white, R.drawable.icon_7_white, R.drawable.icon_8_white,
            R.drawable.icon_9_white, R.drawable.icon_10_white, R.drawable.icon_11_white, R.drawable.icon_12_white,
            R.drawable.icon_13_white, R.drawable.icon_14_white, R.drawable.icon_15_white, R.drawable.icon_16_white,
            R.drawable.icon_17_white, R.drawable.icon_18_white, R.drawable.icon_19_white, R.drawable.icon_20_white,
            R.drawable.icon_21_white, R.drawable.icon_22_white, R.drawable.icon_23_white, R.drawable.icon_24_white,
            R.drawable.icon_25_white };



    /**
     * These are the non-white variants. icon1[n] is the same picture as icon[n], so a slot can
     * switch between the two looks using one index.
     */
    public static final int[]  icon1 = { R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4,
                                        R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8,
                                        R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11, R.drawable.icon_12,
                                        R.drawable.icon_13, R.drawable.icon_14, R.drawable.icon_15, R.drawable.icon_16,
                                        R.drawable.icon_17, R.drawable.icon_18, R.drawable.icon_19, R.drawable.icon_20,
                                        R.drawable.icon_21, R.drawable.icon_22, R.drawable.icon_23, R.drawable.icon_24,
                                        R.drawable.icon_25 };

    /**
     * Every element is the same btn_bg_blue drawable. The array still has 25 entries, so any slot
     * index used on the icon arrays stays in range here.
     */
    public static final int[]  icon2 = { R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue,
            R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue,
            R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue,
            R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue,
            R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue,
            R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue, R.drawable.btn_bg_blue,
            R.drawable.btn_bg_blue };

    /**
     * Each name equals the resource name of the drawable at the same index in icon1. For example,
     * index 4 holds "icon_5", which matches R.drawable.icon_5. Editing either array without the
     * other breaks this pairing.
     */
    public static final String[]  icon_name = { "icon_1", "icon_2", "icon_3", "icon_4",
            "icon_5", "icon_6", "icon_7", "icon_8",
            "icon_9", "icon_10", "icon_11", "icon_12",
            "icon_13", "icon_14", "icon_15", "icon_16",
            "icon_17", "icon_18", "icon_19", "icon_20",
            "icon_21", "icon_22", "icon_23", "icon_24",
            "icon_25" };

    /**
     * All 25 entries are btn_bg_pre_120_120. As with icon2, the length matches the icon arrays so
     * the same slot index can be used.
     */
    public static final int[]  iconbg = { R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120, R.drawable.btn_bg_pre_120_120,
                                        R.drawable.btn_bg_pre_120_120 };


}
