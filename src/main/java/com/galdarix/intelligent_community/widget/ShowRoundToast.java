/*
 * Shows messages in a centered toast with a custom rounded layout, through two static methods that
 * share one cached Toast and its TextView. The first call inflates the layout, builds the Toast
 * from App.mContext and stores both. Every later call only replaces the text and shows the same
 * Toast again. Any value is converted with String.valueOf, so null shows as "null".
 */
package com.galdarix.intelligent_community.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.utils.DisplayUtil;

public class ShowRoundToast {

    /**
     * Read once when the class loads; if App.mContext is null at that moment, both methods stay
     * no-ops for the life of the process, because the field is final.
     */
    private final static Context context = App.mContext;
    /**
     * Shared by both overloads, so whichever runs first decides the layout params and the duration
     * that the toast keeps.
     */
    private static Toast toast = null;
    private static TextView tvText;

    /**
     * a short toast show.
     *
     * @param text the text to show.
     */
    public static void shortToast(Object text) {
        if (context != null) {
            if (toast == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.toast_round_layout, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tvText = (TextView) view.findViewById(R.id.tv_round_toast);
                tvText.setText(String.valueOf(text));
                toast = Toast.makeText(context, String.valueOf(text), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, DisplayUtil.dp2px(0));
                toast.setView(view);
            } else {
                tvText.setText(String.valueOf(text));
            }
            toast.show();
        }
    }

    /**
     * a  toast show for any duration.
     *
     * @param text     the text to show.
     * @param duration the duration for toast show. Can be any int number.
     */
    public static void shortToast(Object text, int duration) {
        if (context != null) {
            if (toast == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.toast_round_layout, null);
                tvText = (TextView) view.findViewById(R.id.tv_round_toast);
                tvText.setText(String.valueOf(text));
                int durationLength;
                // Values above 3 pick LENGTH_LONG, so 5 gives long and 3 gives short; this applies
                // only when the toast is first created.
                if (duration > 3) {
                    durationLength = Toast.LENGTH_LONG;
                } else {
                    durationLength = Toast.LENGTH_SHORT;
                }
                toast = Toast.makeText(context, String.valueOf(text), durationLength);
                toast.setGravity(Gravity.CENTER, 0, DisplayUtil.dp2px(0));
                toast.setView(view);
            } else {
                tvText.setText(String.valueOf(text));
            }
            toast.show();
        }
    }

}
