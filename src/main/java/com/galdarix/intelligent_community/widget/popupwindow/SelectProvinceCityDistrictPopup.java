/*
 * Shows a popup at the bottom of the screen with three linked wheels for choosing a province, a
 * city in it and a district in that city, then reports the choice through an ICallback. Each
 * wheel's name array is built from the nested lists in ProvinceCityDistrictBean. Moving a wheel
 * triggers onChanged, which rebuilds the lists below it and resets them to their first entry. The
 * three current-name fields hold the shared selection. On confirm, getCurrentDistrictId turns
 * those names back into list positions to find the district id and store the positions in
 * SharedPreferences, while show and dismiss dim and restore the activity window.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CityBean;
import com.galdarix.intelligent_community.bean.DistrictBean;
import com.galdarix.intelligent_community.bean.ProvinceBean;
import com.galdarix.intelligent_community.bean.ProvinceCityDistrictBean;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;
import com.galdarix.ubot.utils.SharedPreferenceUtil;

public class SelectProvinceCityDistrictPopup extends PopupWindow implements OnWheelChangedListener {
    private Activity context;
    private ProvinceCityDistrictBean provinceCityDistrictBean;
    private ICallback iCallback;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Set only by getCurrentDistrictId. It keeps its last value, 0 before any match, when the
     * names match no district.
     */
    private int mCurrentDistrictId;
    /**
     * The three names are the selection state. onChanged and the refresh methods keep them in step
     * with the wheels, and getCurrentDistrictId reads them back.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    /**
     * Labels for the province wheel, in the same order as provinceCityDistrictBean.getData(), so a
     * wheel index is also a list index.
     */
    private String[] mProvinceDatas;

    /**
     * City labels for the currently selected province only; refreshCityData replaces them.
     */
    private String[] mCityDatas;

    /**
     * District labels for the currently selected city only; refreshDistrictData replaces them.
     */
    private String[] mDistrictDatas;

    /**
     * Attributes of the host activity's window, fetched once and reused: the animator writes alpha
     * into this object and pushes it back on each frame.
     */
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;

    /**
     * The last*Pos arguments are wheel indices to select at start. initWidget applies them after
     * the wheels and listeners exist.
     */
    public SelectProvinceCityDistrictPopup(Activity context, ProvinceCityDistrictBean provinceCityDistrictBean, int lastProvincePos, int lastCityPos, int lastDistrictPos) {
        this.context = context;
        this.provinceCityDistrictBean = provinceCityDistrictBean;

        lp = context.getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        // One animator serves both directions: show dims from 1.0 to 0.3 and dismiss restores from
        // 0.3 to 1.0, each over 350 ms.
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue(); // 0.0-1.0
                context.getWindow().setAttributes(lp);
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_province_city_district_pop, null);
        setContentView(view);
        TextView tv_cancel = (TextView) view.findViewById(R.id.pop_province_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.pop_province_confirm);

        mViewProvince = (WheelView) view.findViewById(R.id.wv_province);
        mViewCity = (WheelView) view.findViewById(R.id.wv_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.wv_district);

        // Each wheel reports to this popup's onChanged, which tells the wheels apart by identity.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCallback != null) {
                    // Must run before the callback, because it resolves the chosen names to
                    // mCurrentDistrictId and saves the three positions.
                    getCurrentDistrictId();
                    // The text passed on is the three names joined with no separator, e.g. "A" +
                    // "B" + "C" gives "ABC".
                    iCallback.callback(mCurrentProvinceName + mCurrentCityName + mCurrentDistrictName, mCurrentDistrictId);
                }
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A wrap-content height together with Gravity.BOTTOM in show places the wheels as a sheet
        // along the bottom of the screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initWidget builds the name arrays and adapters before any wheel is positioned.
        initWidget(lastProvincePos, lastCityPos, lastDistrictPos);
        update();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            int mCurrentProvincePosition = mViewProvince.getCurrentItem();
            mCurrentProvinceName = mProvinceDatas[mCurrentProvincePosition];
            // Order matters: refreshCityData sets mCurrentCityName to the new province's first
            // city, and refreshDistrictData then uses that name to find the district list.
            refreshCityData();
            refreshDistrictData();
            // New adapters are set before setCurrentItem(0), so index 0 refers to the new lists.
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, mCityDatas));
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, mDistrictDatas));
            mViewCity.setCurrentItem(0);
            mViewDistrict.setCurrentItem(0);
        } else if (wheel == mViewCity) {
            int mCurrentCityPosition = mViewCity.getCurrentItem();
            mCurrentCityName = mCityDatas[mCurrentCityPosition];
            refreshDistrictData();
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, mDistrictDatas));
            mViewDistrict.setCurrentItem(0);
        } else if (wheel == mViewDistrict) {
            int mCurrentDistrictPosition = mViewDistrict.getCurrentItem();
            mCurrentDistrictName = mDistrictDatas[mCurrentDistrictPosition];
        }
    }

    /**
     * Positions are applied province, then city, then district, the same order as the cascade in
     * onChanged, where a province or city change resets the lists below it.
     */
    protected void initWidget(int lastProvincePos, int lastCityPos, int lastDistrictPos) {
        initDefaultLayout();
        // Five rows of each wheel are visible at once.
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        mViewProvince.setCurrentItem(lastProvincePos);
        mViewCity.setCurrentItem(lastCityPos);
        mViewDistrict.setCurrentItem(lastDistrictPos);
    }

    /**
     * Seeds all three wheels from the first province and its first city, and sets the current
     * names to those first entries. It requires a non-empty province list, a non-empty city list
     * in province 0 and a non-empty district list in that province's city 0.
     */
    private void initDefaultLayout() {
        mProvinceDatas = new String[provinceCityDistrictBean.getData().size()];
        for (int i = 0; i < provinceCityDistrictBean.getData().size(); i++) {
            mProvinceDatas[i] = provinceCityDistrictBean.getData().get(i).getArea_name();
        }
        mCityDatas = new String[provinceCityDistrictBean.getData().get(0).getArea_shi_list().size()];
        for (int i = 0; i < provinceCityDistrictBean.getData().get(0).getArea_shi_list().size(); i++) {
            mCityDatas[i] = provinceCityDistrictBean.getData().get(0).getArea_shi_list().get(i).getArea_name();
        }
        mDistrictDatas = new String[provinceCityDistrictBean.getData().get(0).getArea_shi_list().get(0).getArea_qu_list().size()];
        for (int i = 0; i < provinceCityDistrictBean.getData().get(0).getArea_shi_list().get(0).getArea_qu_list().size(); i++) {
            mDistrictDatas[i] = provinceCityDistrictBean.getData().get(0).getArea_shi_list().get(0).getArea_qu_list().get(i).getArea_name();
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, mCityDatas));
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, mDistrictDatas));
        mCurrentProvinceName = provinceCityDistrictBean.getData().get(0).getArea_name();
        mCurrentCityName = provinceCityDistrictBean.getData().get(0).getArea_shi_list().get(0).getArea_name();
        mCurrentDistrictName = provinceCityDistrictBean.getData().get(0).getArea_shi_list().get(0).getArea_qu_list().get(0).getArea_name();
    }

    /**
     * Finds the province by name, taking the first one when names repeat, and replaces mCityDatas
     * with its cities while selecting the first. If no province name matches, mCityDatas and
     * mCurrentCityName stay as they were. Every matched province must have at least one city.
     */
    private void refreshCityData() {
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (provinceCityDistrictBean.getData().get(i).getArea_name().equals(mCurrentProvinceName)) {
                mCityDatas = new String[provinceCityDistrictBean.getData().get(i).getArea_shi_list().size()];
                for (int j = 0; j < provinceCityDistrictBean.getData().get(i).getArea_shi_list().size(); j++) {
                    mCityDatas[j] = provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_name();
                }
                mCurrentCityName = mCityDatas[0];
                break;
            }
        }
    }

    /**
     * Walks provinces and then cities by name, and replaces mDistrictDatas with the matched city's
     * districts while resetting the district name to the first one. The return stops at the first
     * match, so a repeated city name under one province resolves to its first occurrence.
     */
    private void refreshDistrictData() {
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (provinceCityDistrictBean.getData().get(i).getArea_name().equals(mCurrentProvinceName)) {
                for (int j = 0; j < provinceCityDistrictBean.getData().get(i).getArea_shi_list().size(); j++) {
                    if (provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_name().equals(mCurrentCityName)) {
                        mDistrictDatas = new String[provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_qu_list().size()];
                        for (int z = 0; z < provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_qu_list().size(); z++) {
                            mDistrictDatas[z] = provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_qu_list().get(z).getArea_name();
                        }
                        mCurrentDistrictName = mDistrictDatas[0];
                        return;
                    }
                }
            }
        }
    }

    /**
     * Resolves the current province, city and district names to list positions i, j and z, taking
     * the first name match at each level. On a match it copies that district's area id and stores
     * i, j and z under keys named like the constructor's last*Pos parameters; e.g. the second
     * district of the first city of the third province stores 2, 0, 1. With no match nothing is
     * written.
     */
    private void getCurrentDistrictId() {
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (provinceCityDistrictBean.getData().get(i).getArea_name().equals(mCurrentProvinceName)) {
                for (int j = 0; j < provinceCityDistrictBean.getData().get(i).getArea_shi_list().size(); j++) {
                    if (provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_name().equals(mCurrentCityName)) {
                        for (int z = 0; z < provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_qu_list().size(); z++) {
                            if (provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_qu_list().get(z).getArea_name().equals(mCurrentDistrictName)) {
                                mCurrentDistrictId = provinceCityDistrictBean.getData().get(i).getArea_shi_list().get(j).getArea_qu_list().get(z).getArea_id();
                                SharedPreferenceUtil.setSharedIntData(context, "lastProvincePos", i);
                                SharedPreferenceUtil.setSharedIntData(context, "lastCityPos", j);
                                SharedPreferenceUtil.setSharedIntData(context, "lastDistrictPos", z);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public void show() {
        // Dims the activity window from full to 30% opacity while the popup is shown.
        valueAnimator.setFloatValues(1.0f, 0.3f);
        valueAnimator.start();
        // Replaces the animation style set in the constructor, so this style is the one used when
        // showing.
        setAnimationStyle(R.style.AnimationBottomFade);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // Starts the restore animation before the popup closes; it keeps updating the activity
        // window after super.dismiss() returns.
        valueAnimator.setFloatValues(0.3f, 1.0f);
        valueAnimator.start();
        super.dismiss();
    }

    public ICallback getCallback() {
        return iCallback;
    }

    public void setCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }
}
