/*
 * Maps a gravity value and an in/out flag to a slide animation resource id.
 */
package com.bigkoo.newpickerview.utils;

import android.view.Gravity;

import com.bigkoo.newpickerview.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取PickerViewMenu的进出动画
     *
     * @param gravity
     * @param isInAnim
     * @return
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        int type = INVALID;
        // Only Gravity.BOTTOM is handled; any other gravity falls through and returns INVALID
        // (-1).
        switch (gravity) {

            case Gravity.BOTTOM:
                type = isInAnim ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
                break;
        }
        return type;
    }
}
