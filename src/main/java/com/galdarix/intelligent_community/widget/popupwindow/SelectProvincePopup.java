/*
 * Shows a centred, full-screen popup with a single wheel of area names from AreaListReturnBean,
 * and hands the chosen name and area id to a GetValueCallback on confirm. mProvinceDatas is built
 * in the same order as the bean's data list, so the wheel index read in onChanged also picks the
 * id. mCurrentProviceName and area_id start at the first entry and are then updated by onChanged
 * and setValue. show and dismiss dim and restore the activity window's alpha.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.AreaListReturnBean;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;

public class SelectProvincePopup extends PopupWindow implements OnWheelChangedListener {
    private Activity context;
    protected AreaListReturnBean areaListReturnBean;
    private GetValueCallback getValueCallback;
    private WheelView mViewProvince;
    /**
     * Id of the selected entry. It stays 0 if the data list is null or empty.
     */
    protected int area_id;
    protected String mCurrentProviceName;

    protected String[] mProvinceDatas;

    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;
    /**
     * The last wheel index read by onChanged.
     */
    private int position;
    View view;

    public SelectProvincePopup(Activity context, AreaListReturnBean areaDatas) {
        this.context = context;
        this.areaListReturnBean = areaDatas;
        lp = context.getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue(); // 0.0-1.0
                context.getWindow().setAttributes(lp);
            }
        });
        view = LayoutInflater.from(context).inflate(R.layout.dialog_province_pop, null);
        setContentView(view);
        TextView tv_cancel = (TextView) view.findViewById(R.id.pop_province_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.pop_province_confirm);

        mViewProvince = (WheelView) view.findViewById(R.id.wv_province);

        mViewProvince.addChangingListener(this);
        // Runs once mViewProvince has been found, because it sets the wheel's adapter and
        // defaults.
        initProvinceDatas();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getValueCallback != null) {
                    getValueCallback.getValue(mCurrentProviceName, area_id);
                }
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A full-screen height, paired with Gravity.CENTER in show.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
    }


    /**
     * Takes the text before the first ':', e.g. "North:Block 2" gives "North", and if it equals a
     * listed name selects that row and name. An empty first part or an unknown name leaves the
     * selection unchanged. Only the name field is set here directly; area_id is changed by
     * onChanged.
     */
    public void setValue(String address) {
        String[] addresses = address.split(":");
        if (addresses.length >= 0 && !TextUtils.isEmpty(addresses[0])) {
            int i = 0;
            int length = mProvinceDatas.length;
            for (; i < length; i++) {
                if (addresses[0].equals(mProvinceDatas[i])) {
                    break;
                }
            }
            if (i < length) {
                mViewProvince.setCurrentItem(i);
                mCurrentProviceName = addresses[0];
            }
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        position = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[position];
        area_id = areaListReturnBean.getData().get(position).getArea_id();
    }

    protected void initProvinceDatas() {
        // With a null or empty list the defaults stay unset (name null, id 0) and the wheel gets
        // an empty array.
        if (areaListReturnBean.getData() != null && !areaListReturnBean.getData().isEmpty()) {
            area_id = areaListReturnBean.getData().get(0).getArea_id();
            mCurrentProviceName = areaListReturnBean.getData().get(0).getArea_name();
        }
        mProvinceDatas = new String[areaListReturnBean.getData() == null ? 0 : areaListReturnBean.getData().size()];
        for (int i = 0; i < mProvinceDatas.length; i++) {
            mProvinceDatas[i] = areaListReturnBean.getData().get(i).getArea_name();
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        mViewProvince.setVisibleItems(5);
    }

    public void show() {
        // Fades the activity window down to 30% opacity over 350 ms while the popup is shown;
        // dismiss runs the reverse.
        valueAnimator.setFloatValues(1.0f, 0.3f);
        valueAnimator.start();
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        valueAnimator.setFloatValues(0.3f, 1.0f);
        valueAnimator.start();
        super.dismiss();
    }

    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    /**
     * Receives the selected label and its area id.
     */
    public interface GetValueCallback {
        void getValue(String province, int provinceId);
    }
}
