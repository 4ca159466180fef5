package cn.lanberix.com.starvedia.GSSc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galdarix.uhome.sip.R;

/**
 * Wraps one AlertDialog that each constructor builds in full. Nothing appears on screen until
 * Show() is called.
 */
public class MsgDialog {
	AlertDialog	alert;
	/**
	 * Message
	 *
	 * @param context
	 * @param msg
	 */
	public MsgDialog(Context context, int msg) {
		// The dialog cannot be cancelled, so Back does not close it. The OK button is the only way
		// out, and with a null listener it just dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, null);
		alert = builder.create();
		alert.setTitle(R.string.error);
	}
	/**
	 * Single button
	 *
	 * @param context
	 * @param title
	 * @param msg
	 * @param setCancelable
	 * @param positive
	 * @param positiveListener
	 */
	public MsgDialog(Context context, int title, int msg, boolean setCancelable, int positive,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(setCancelable);
		builder.setPositiveButton(positive, positiveListener);
		alert = builder.create();
		// A title of -1 means "no title". Any other value is used as a string resource id.
		if (-1 != title) {
			alert.setTitle(title);
		}
	}
	/**
	 * YesOrNo
	 *
	 * @param context
	 * @param title
	 * @param msg
	 * @param setCancelable
	 * @param positive
	 * @param positiveListener
	 * @param negative
	 * @param negativeListener
	 */
	public MsgDialog(Context context, int title, int msg, boolean setCancelable, int positive,
			DialogInterface.OnClickListener positiveListener, int negative,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(setCancelable);
		builder.setPositiveButton(positive, positiveListener);
		// A negative of -1 leaves out the second button, and negativeListener is then ignored.
		if (-1 != negative) {
			builder.setNegativeButton(negative, negativeListener);
		}
		alert = builder.create();
		if (-1 != title) {
			alert.setTitle(title);
		}
	}
	/**
	 * Set Title Icon
	 *
	 * @param icon_id
	 */
	public void SetIcon(int icon_id) {
		alert.setIcon(icon_id);
	}
	/**
	 * Show Dialog
	 *
	 */
	public void Show() {
		alert.show();
	}
}
