/*
 * Shows a short toast from any thread by posting it to the main looper, and falls back to the log
 * when no context is given.
 */
package cn.lanberix.uhome.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息。调用方可能在任意线程，也可能只有ContentProvider的Context，所以在主线程用Toast显示。
 */
public class DialogUtil {

	public static void showMessage(final Context context, final String msg) {
		// No toast can be built without a context, so the message goes to UHomeUtil.log instead.
		if (context == null) {
			UHomeUtil.log(msg);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
