/*
 * Popup with take-photo, choose-photo and cancel entries; it forwards the first two to an
 * OnDialogListener and closes after any tap. The overridden showAtLocation fades the host activity
 * window to 0.3 alpha over 250 ms, and the overridden dismiss fades it back.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseActivity;

/**
 * 照片选择的POPWINDOW
 */

public class SelectPhotoPopWindow extends PopupWindow implements View.OnClickListener {

    private OnDialogListener listener;
    private ValueAnimator alphaAnimator;

    public interface OnDialogListener {

        void onCamera();

        void onAlbum();

    }

    /**
     * The listener is called before the popup closes, and it must be non-null for the two photo
     * entries; every tap ends in dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_photo_rl:
                listener.onCamera();
                break;
            case R.id.btn_choose_photo_rl:
                listener.onAlbum();
                break;
            case R.id.tv_photo_cancel:
                dismiss();
                break;
        }
        dismiss();
    }


    public SelectPhotoPopWindow(Context context, OnDialogListener listener) {
        super(context);
        this.listener = listener;
        View mPopView = View.inflate(context, R.layout.pop_select_photo, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width, but only as tall as its content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout mTakePhotoRl = (RelativeLayout) mPopView.findViewById(R.id.btn_take_photo_rl);
        RelativeLayout mChoosePhotoRl = (RelativeLayout) mPopView.findViewById(R.id.btn_choose_photo_rl);
        TextView tv_cancel=(TextView)mPopView.findViewById(R.id.tv_photo_cancel);
        mTakePhotoRl.setOnClickListener(this);
        mChoosePhotoRl.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        setFocusable(true);
        setTouchable(true);
        // Touches outside close the popup through the overridden dismiss, so the dimming is undone
        // then as well.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(0x0));
        // The context must be a BaseActivity, or this cast throws ClassCastException; that
        // activity's window is the one dimmed.
        final Window window = ((BaseActivity) context).getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        update();

    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Overriding showAtLocation means every caller that opens the popup this way also dims the
        // activity.
        alphaAnimator.setFloatValues(1f, 0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        alphaAnimator.setFloatValues(0.3f, 1f);
        alphaAnimator.start();
        super.dismiss();
    }
}
