/*
 * Shows a full-screen popup with one wheel of strings taken from a ReturnDataBean, and passes the
 * chosen string to a GetValueCallback when the confirm view is tapped. The constructor registers
 * the popup as the wheel's change listener and fills the wheel through initProvinceDatas. From
 * then on, addressName holds the current choice; onChanged updates it on scroll and setValue
 * updates it for preselection. show dims the host activity, and the overridden dismiss restores
 * it, using one shared alpha animator.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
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
import com.galdarix.intelligent_community.bean.ReturnDataBean;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;
import com.orhanobut.logger.Logger;

public class AddressPopWindow extends PopupWindow implements OnWheelChangedListener {

    private Activity context;
    private WheelView mViewProvince;

    //添加所有省份
    protected String[] mAddressDatas;
    View view;

    /**
     * Value sent to the callback on confirm; it stays empty when the data list has no entries.
     */
    protected String addressName = "";
    /**
     * Still 0 when initProvinceDatas reads it, so the first entry is the starting choice.
     */
    private int position = 0;

    /**
     * Attribute object of the host activity's window; the animator changes its alpha and writes it
     * back on every frame.
     */
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;
    private GetValueCallback getValueCallback;

    protected ReturnDataBean dataBean;


    public AddressPopWindow(final Activity aty, ReturnDataBean returnDataBean) {
        super();
        this.context = aty;
        this.dataBean = returnDataBean;

        lp = aty.getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Copies the animated value, somewhere between 0.3 and 1, into the window alpha;
                // setAttributes is what applies it.
                lp.alpha = (float) animation.getAnimatedValue();
                aty.getWindow().setAttributes(lp);
            }
        });
        view = LayoutInflater.from(aty).inflate(R.layout.dialog_province_pop, null);
        setContentView(view);
        TextView tv_cancel = (TextView) view.findViewById(R.id.pop_province_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.pop_province_confirm);
        mViewProvince = (WheelView) view.findViewById(R.id.wv_province);

        //设置监听
        mViewProvince.addChangingListener(this);

        //初始化数据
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
                    getValueCallback.getValue(addressName);
                }
                dismiss();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimPopupWindow);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
    }

    public void setValue(String s) {
        // Only the text before the first colon is matched, e.g. "A:B" looks up "A"; an empty
        // string or a leading colon gives an empty first part, and the method returns.
        String[] datas = s.split(":");
        if (datas.length < 0 || TextUtils.isEmpty(datas[0])) {
            return;
        }
        int customCount = 0;
        int customs = mAddressDatas.length;
        // customCount stops at the first matching label or ends equal to customs, e.g. labels
        // {"X","A"} and "A" stop at 1.
        while (customCount < customs) {
            if (datas[0].equals(mAddressDatas[customCount])) {
                break;
            }
            customCount++;
        }
        // A value not in the list leaves the wheel and addressName unchanged.
        if(customCount < customs) {
            mViewProvince.setCurrentItem(customCount);
            addressName = datas[0];
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is ignored; the index is read back from the wheel and looked up in the bean's
        // list, which holds the same strings in the same order as mAddressDatas.
        position = mViewProvince.getCurrentItem();
        addressName = dataBean.getData().get(position);
    }


    /**
     * 初始化WheelView的数据
     */
    protected void initProvinceDatas() {

        //解析获取的省份数据子类
        if (dataBean.getData() != null && !dataBean.getData().isEmpty()) {
            addressName = dataBean.getData().get(position);
            Logger.d(addressName);

        }


        // Labels are copied in list order, so wheel index i and list index i name the same entry.
        mAddressDatas = new String[dataBean.getData().size()];

        for (int i = 0; i < dataBean.getData().size(); i++) {

            mAddressDatas[i] = dataBean.getData().get(i);
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mAddressDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(5);

        if (mAddressDatas.length > 0) {
            addressName = mAddressDatas[0];
        }


    }

    public void show() {
        // Fades the activity from full opacity to 0.3 over 350 ms while the popup opens centred
        // over the decor view.
        valueAnimator.setFloatValues(1f, 0.3f);
        valueAnimator.start();
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    @Override
    public void dismiss() {
        // Runs the fade back to 1. Cancel and confirm both close through here, so the activity
        // window is brightened again after either one.
        valueAnimator.setFloatValues(0.3f, 1f);
        valueAnimator.start();
        super.dismiss();

    }


    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    public interface GetValueCallback {
        void getValue(String value);
    }
}
