/*
 * Holds a string with its paint and measured pixel bounds, and maps scaled coordinates for placing
 * it.
 */
package cn.lanberix.uhome.util;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextHelper {

	public String text;
	public Paint paint;
	public int width;
	public int height;
	public float x;
	public float y;

	public TextHelper(String text, Paint paint) {
		this.text = text;
		this.paint = paint;
		Rect rect = getRectForText(text, paint);
		width = rect.width();
		height = rect.height();
	}

	private Rect getRectForText(String text, Paint paint) {
		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);
		return textRect;
	}
	public float getX(float alpha,float mScale){
		return alpha * mScale;
	}
	/**
	 * Scales, then subtracts the status and title bar heights: alpha 100, scale 1.5 and heights 25
	 * and 50 give 75.
	 */
	public float getY(float alpha,float mScale,int heightStatus,int heightTitle){
		return alpha * mScale - heightStatus - heightTitle;
	}
}
