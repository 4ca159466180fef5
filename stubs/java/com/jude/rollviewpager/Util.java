/*
 * Stand-in for com.jude:rollviewpager (not served): the dp helper the app calls.
 */
package com.jude.rollviewpager;

import android.content.Context;

public class Util {
    public static int dip2px(Context ctx, float dpValue) {
        return (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
