/*
 * Creates text paints with fake-bold and anti-aliasing flags plus the given size and color.
 */
package cn.lanberix.uhome.util;

import android.graphics.Paint;

public class PaintUtil {

	public static Paint getTextPaint(int textSize, int color){
		Paint textPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(color);
		return textPaint;
	}
		
}
