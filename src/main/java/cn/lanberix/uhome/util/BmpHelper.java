/*
 * Scales a source bitmap by one factor, taken from the target width, and draws the result onto a
 * canvas; each instance drops its copy after drawing it once.
 */
package cn.lanberix.uhome.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BmpHelper {
	private Bitmap bmpScaled;
	public BmpHelper(){}
	public BmpHelper(Bitmap bmpSrc,float toDestWidth,float toDestHeight){

		// Both axes use this factor, so a 200-wide source with toDestWidth 100 gives 0.5 and
		// halves the height too.
		float scale = toDestWidth / bmpSrc.getWidth(); //目标宽度与源宽度的比值
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		
		bmpScaled = Bitmap.createBitmap(bmpSrc, 0, 0,
				bmpSrc.getWidth(), bmpSrc.getHeight(), matrix, true); 
	}
	public void drawScaledBmp(Canvas canvas, int x, int y){
		
		canvas.drawBitmap(bmpScaled, x, y, null);
		bmpScaled = null;
		
	}
}
