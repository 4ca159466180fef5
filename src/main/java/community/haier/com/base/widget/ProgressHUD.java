/*
 * Dialog-based busy indicator. The constructor builds a centred vertical layout with a spinner
 * above a message line, and the static show helpers configure and display it in one call.
 */
package community.haier.com.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress indicator with an optional message.
 */
public class ProgressHUD extends Dialog {

    protected TextView message;

    public ProgressHUD(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        layout.addView(message);
        setContentView(layout);
    }

    public void setMessage(CharSequence msg) {
        message.setText(msg);
        // A null or empty message hides the text line, leaving only the spinner.
        message.setVisibility(TextUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
    }

    public static ProgressHUD show(Context context, CharSequence msg, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Delegates to the generic form, which a subclass can call with its own instance to get
        // the same setup and its own type back.
        return show(new ProgressHUD(context), msg, cancelable, cancelListener);
    }

    protected static <T extends ProgressHUD> T show(T dialog, CharSequence msg, boolean cancelable,
                                                    DialogInterface.OnCancelListener cancelListener) {
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Touches outside never cancel the dialog. When cancelable is true only the back key does,
        // and cancelListener then runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
