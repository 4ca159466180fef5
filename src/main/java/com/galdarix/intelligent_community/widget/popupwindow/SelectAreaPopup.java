/*
 * Lets the user pick one community from a CommunityListReturnBean on a full-screen wheel, and on
 * confirm reports its name and community id to a GetValueCallback. The wheel labels are built from
 * the bean's list in the same order, so one wheel index picks both the label and the list item
 * whose id goes into area_id. initProvinceDatas, run from the constructor, seeds the name and id
 * from the first item; onChanged and setValue then keep the choice current. show dims the host
 * activity window through a shared alpha animator, and dismiss undoes the dimming.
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
import com.galdarix.intelligent_community.bean.CommunityListReturnBean;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;

public class SelectAreaPopup extends PopupWindow implements OnWheelChangedListener {

    private Activity context;
    private WheelView mViewProvince;

    //添加所有省份
    protected String[] mProvinceDatas;
    /**
     * Name reported on confirm; it stays null when the list is null or empty.
     */
    protected String mCurrentProviceName;
    View view;

    /**
     * Community id reported with the name; it stays 0 when the list is null or empty.
     */
    protected int area_id;
    private int position;

    /**
     * The activity window's attribute object, written with a new alpha on each animation frame.
     */
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;
    private GetValueCallback getValueCallback;

    //获取社区列表接口
    protected CommunityListReturnBean communityListReturnBean;


    public SelectAreaPopup(final Activity aty, CommunityListReturnBean aid) {
        super();
        this.context = aty;
        this.communityListReturnBean = aid;

        lp = aty.getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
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
                    // Sends the pair as it stands now; with no scroll and no setValue call, that
                    // is the first community.
                    getValueCallback.getValue(mCurrentProviceName,area_id);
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
        // Only the text before the first colon is compared with the labels, e.g. "North:7"
        // searches for "North"; an empty first part returns at once.
        String[] datas = s.split(":");
        if (datas.length < 0 || TextUtils.isEmpty(datas[0])) {
            return;
        }
        int customCount = 0;
        int customs = mProvinceDatas.length;
        // Linear search: customCount ends at the first matching index, or at customs when nothing
        // matches.
        while (customCount < customs) {
            if (datas[0].equals(mProvinceDatas[customCount])) {
                break;
            }
            customCount++;
        }
        // On a match, the wheel and the name move here, while area_id keeps its previous value;
        // with no match, nothing changes.
        if(customCount < customs) {
            mViewProvince.setCurrentItem(customCount);
            mCurrentProviceName = datas[0];
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        position = mViewProvince.getCurrentItem();
        // Name and id come from one index, which relies on mProvinceDatas being filled from
        // getData() in the same order.
        mCurrentProviceName = mProvinceDatas[position];
        area_id=communityListReturnBean.getData().get(position).getCommunity_id();
    }


    /**
     * 初始化WheelView的数据
     */
    protected void initProvinceDatas() {

        //解析获取的省份数据子类
        if (communityListReturnBean.getData() != null && !communityListReturnBean.getData().isEmpty()) {
            // Seeds the reported pair from the first community, so confirming straight away still
            // returns a real entry.
            mCurrentProviceName = communityListReturnBean.getData().get(0).getCommunity_name();
            area_id=communityListReturnBean.getData().get(0).getCommunity_id();
        }


        // A null list gives an empty array, so the loop and the adapter see zero items.
        mProvinceDatas = new String[communityListReturnBean.getData() == null ? 0 : communityListReturnBean.getData().size()];

        for (int i = 0; i < mProvinceDatas.length; i++) {

            mProvinceDatas[i] = communityListReturnBean.getData().get(i).getCommunity_name();
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(5);

    }

    public void show() {
        // Dims the activity window from 1 to 0.3 over 350 ms as the popup appears centred.
        valueAnimator.setFloatValues(1f, 0.3f);
        valueAnimator.start();
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    @Override
    public void dismiss() {
        // Reverses the fade back to full opacity; cancel and confirm both end here, so the dimming
        // is undone on either path.
        valueAnimator.setFloatValues(0.3f, 1f);
        valueAnimator.start();
        super.dismiss();

    }


    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    public interface GetValueCallback {
        void getValue(String value,int id);
    }
}
