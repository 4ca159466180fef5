/*
 * Static helpers that build and show modal dialogs, either through the ShowAlertDialog and
 * ShowSelectionDialog builders or through a plain Dialog with an inflated layout. Button clicks go
 * to the caller's listener. Most Activity-based helpers wrap construction and show() in a
 * try/catch that prints and swallows any exception, so a dialog that fails to appear gives the
 * caller no signal; confirmDialog, singleDialog and showBindHouseDialog have no such catch. The
 * selection dialog is kept in a static field so its item callback can dismiss it.
 */
package com.galdarix.intelligent_community.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.jude.rollviewpager.Util;
import com.wqd.app.dialog.ShowAlertDialog;
import com.wqd.app.dialog.ShowSelectionDialog;
import com.wqd.app.listener.DialogOnClickListener;
import com.wqd.app.listener.DialogOnItemClickListener;
import com.wqd.app.listener.OnDialogConfirmClickListener;
import com.wqd.app.listener.OnSelectionItemClickListener;

import java.util.ArrayList;

public class ShowDialog {
    public static ShowAlertDialog mAlertDialog;
    public static ShowAlertDialog mConfirmDialog;
    /**
     * Shared by every showSelectionDialog call: each call overwrites it, and the item listener
     * dismisses whatever dialog the field holds at the moment of the click.
     */
    public static ShowSelectionDialog selectionDialog;

    /**
     * 初始化单个按钮的dialog
     */
    public static void showAlertDialog(final Activity activity,
                                       final String titleText, final String contentText,
                                       final String buttonText, final View.OnClickListener listener) {
        // An exception from the builder or from show() is only printed here; the method returns
        // normally either way.
        try {
            // Builds a titled, single-button dialog that touching outside does not cancel, so the
            // button is how the user is expected to close it.
            new ShowAlertDialog.Builder(activity)
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(true)
                    .setTitleText(titleText)
                    .setTitleTextColor(R.color.themeColor)
                    .setContentText(contentText)
                    .setContentTextColor(R.color.text_default)
                    .setSingleMode(true)
                    .setSingleButtonText(buttonText)
                    .setSingleButtonTextColor(R.color.colorAccent)
                    .setCanceledOnTouchOutside(false)
                    .setSingleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This runs at click time, after the try block has exited, so listener
                            // must not be null; a null listener would throw here and not be
                            // caught.
                            listener.onClick(v);
                        }
                    })
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化确认dialog
     */
    public static void showConfirmDialog(final Activity activity, final String title, final String content,
                                         final String leftTitle, final String rightText, final OnDialogConfirmClickListener listener) {
        // The same swallowing try/catch as showAlertDialog; no sizes or colours are set, so the
        // builder's own defaults apply.
        try {
            new ShowAlertDialog.Builder(activity)
                    .setTitleText(title)
                    .setContentText(content)
                    .setLeftButtonText(leftTitle)
                    .setRightButtonText(rightText)
                    .setCanceledOnTouchOutside(false)
                    .setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View view) {
                            // The left button is reported as clickLeft and the right button as
                            // clickRight; listener must not be null, for the same reason as in
                            // showAlertDialog.
                            listener.clickLeft();
                        }

                        @Override
                        public void clickRightButton(View view) {
                            listener.clickRight();
                        }
                    })
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化提示的dialog
     */
    public static void showInfoDialog(final Activity activity,
                                      final String content, View.OnClickListener listener) {
        // Unlike showAlertDialog, the caller's listener is handed straight to setSingleListener
        // without a wrapper, the title is hidden, and the button text is fixed.
        try {
            new ShowAlertDialog.Builder(activity)
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(false)
                    .setContentText(content)
                    .setContentTextColor(R.color.text_default)
                    .setSingleMode(true)
                    .setSingleButtonText("确定")
                    .setSingleButtonTextColor(R.color.colorAccent)
                    .setCanceledOnTouchOutside(false)
                    .setSingleListener(listener)
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选项弹出框
     */
    public static void showSelectionDialog(final Activity activity,
                                           ArrayList<String> list, final OnSelectionItemClickListener listener) {
        try {
            // The field is assigned before show(), so it already holds this dialog when the item
            // callback can first run.
            selectionDialog = new ShowSelectionDialog.Builder(activity)
                    .setlTitleVisible(false)
                    .setTitleHeight(65)
                    .setTitleTextSize(14)
                    .setTitleTextColor(R.color.colorPrimary)
                    .setItemHeight(48)
                    .setItemWidth(0.9f)
                    .setItemTextColor(R.color.themeColor)
                    .setItemTextSize(14)
                    .setCancleButtonText("取消")
                    .setOnItemListener(new DialogOnItemClickListener() {
                        @Override
                        public void onItemClick(Button button, final int position) {
                            // The dialog is closed before the caller is told; position is the
                            // index into the list passed to this method.
                            selectionDialog.dismiss();
                            listener.onSelectionItemClick(position);
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .build();
            // The items are supplied after build() and before show().
            selectionDialog.setDataList(list);
            selectionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a plain Dialog from a layout. It has no try/catch, so inflation or show() errors reach
     * the caller.
     */
    public static void showBindHouseDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_hourse, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        // show() runs before the listeners are attached; both steps happen in this call on the
        // same thread, so no click can arrive in between.
        dialog.show();
        TextView cancel = (TextView) v.findViewById(R.id.tv_bind_house_cancel);
        TextView goBind = (TextView) v.findViewById(R.id.tv_bind_house_go);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        goBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The Intent has no FLAG_ACTIVITY_NEW_TASK, so mContext is expected to be an
                // Activity context.
                mContext.startActivity(new Intent(mContext, BindHouseActivity.class));
            }
        });
        final ImageView img = (ImageView) v.findViewById(R.id.iv_bind_house_img);
        // The work is posted so it runs after the view is laid out; before layout, getWidth()
        // returns 0 and the height would also be 0.
        img.post(new Runnable() {
            @Override
            public void run() {
                int imgWidth = img.getWidth();
                // The height is 9/16 of the measured width, with integer division: a width of 640
                // px gives 360 px, and 300 px gives 2700/16 = 168 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, ((imgWidth * 9) / 16));
                // The image is placed below the content text. Because both its left and right
                // edges are aligned to the title, RelativeLayout takes the width from those edges,
                // while the height stays the 16:9 value computed above.
                params.addRule(RelativeLayout.BELOW, R.id.tv_bind_house_content);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_bind_house_title);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_bind_house_title);
                // The 20 dp top margin is converted to pixels for this device's density.
                params.setMargins(0, Util.dip2px(mContext, 20), 0, 0);
                img.setLayoutParams(params);
            }
        });

    }

    /**
     * The title is hidden and the same string is used as the content text. Buttons map to
     * clickLeft and clickRight, a null listener is allowed, and there is no try/catch.
     */
    public static void confirmDialog(String title, Context context, final OnDialogConfirmClickListener listener) {
        new ShowAlertDialog.Builder(context)
                .setTitleVisible(false)
                .setTitleText(title)
                .setContentText(title)
                .setLeftButtonText("取消")
                .setRightButtonText("确认")
                .setCanceledOnTouchOutside(false)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View view) {
                        if (listener != null)
                        listener.clickLeft();
                    }

                    @Override
                    public void clickRightButton(View view) {
                        if (listener != null)
                        listener.clickRight();
                    }
                })
                .build()
                .show();
    }

    /**
     * 单按钮dialog
     */
    public static void singleDialog(String title, Context context, final OnDialogConfirmClickListener listener) {
        // This dialog has a single button, which reports as clickRight, so clickLeft is never
        // called. A null listener is allowed.
        new ShowAlertDialog.Builder(context)
                .setTitleVisible(false)
                .setTitleText(title)
                .setContentText(title)
                .setSingleMode(true)
                .setSingleButtonText("确定")
                .setCanceledOnTouchOutside(false)
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                        listener.clickRight();
                    }
                })
                .build()
                .show();
    }

    /**
     * The title and button text are fixed, the button text size is 16, and the caller supplies
     * only the content; listener must not be null.
     */
    public static void showErrorDialog(final Activity activity, String contentText,
                                       final View.OnClickListener listener) {
        try {
            new ShowAlertDialog.Builder(activity)
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(true)
                    .setTitleText("错误信息")
                    .setTitleTextColor(R.color.black)
                    .setContentText(contentText)
                    .setContentTextColor(R.color.text_default)
                    .setSingleMode(true)
                    .setSingleButtonText("确认")
                    .setButtonTextSize(16)
                    .setSingleButtonTextColor(R.color.colorAccent)
                    .setCanceledOnTouchOutside(false)
                    .setSingleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(v);
                        }
                    }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
