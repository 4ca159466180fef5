/*
 * An ImageView subclass whose onDraw override is empty, so it never draws its own content.
 */
package cn.lanberix.uhome.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * 滑动按钮控件（不绘制任何内容）
 */
public class SlipButton extends ImageView {
	
	public SlipButton(Context context) {
		super(context);
	
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
	}
}
