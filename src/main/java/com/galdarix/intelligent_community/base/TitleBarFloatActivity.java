package com.galdarix.intelligent_community.base;

/**
 * Title-bar screen for full-screen content such as the camera preview: the same bar and
 * lifecycle as TitleBarActivity.
 */
public abstract class TitleBarFloatActivity extends TitleBarActivity {
}
