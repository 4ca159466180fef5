/*
 * Empty Activity subclass that adds no behavior of its own.
 */
package com.galdarix.ubot.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
