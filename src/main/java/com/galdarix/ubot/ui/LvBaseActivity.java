package com.galdarix.ubot.ui;

import android.app.Activity;

/**
 * 插座（ChaKong）界面的基类：网络请求共用的标签
 */
public class LvBaseActivity extends Activity {
    /** VolleyHelper.addRequest 的请求标签 */
    public static final String requestTag = "LvBaseActivity";
}
