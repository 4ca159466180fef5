/*
 * Builds half-second horizontal slide animations measured in multiples of the animated view's own
 * width. moveRight slides from its place to one width to the right, and moveLeft slides from one
 * width right back into place. The vertical position stays fixed in both.
 */
package com.galdarix.intelligent_community.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	private static final String TAG = AnimationUtil.class.getSimpleName();

	public static TranslateAnimation moveRight() {
		final TranslateAnimation mHiddenAction =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,1.0f,
						Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	public static TranslateAnimation moveLeft() {
		TranslateAnimation mHiddenAction =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,0.0f,
						Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
		mHiddenAction.setDuration(500);
			return mHiddenAction;
	}
}
