/*
 * Shows a three-column grid of community payment types and sends a tap to login, house binding,
 * the payment list or the Alipay app. The grid and the click handler each build their list from
 * getPaymentList, and its fixed order is what keeps a tapped position pointing at the right entry.
 * The house binding status is read once in initWidget and kept in isBindHouse, so the click
 * handler does not see a change made while this screen stays open.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.PayMentAdapter;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.CommunityBean;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.utils.HouseStatusUtil;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.ToastUtil;

import community.haier.com.base.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

public class CommunityPaymentActivity extends TitleBarActivity {


    @BindView(R.id.rv_community_payment)
    RecyclerView recyclerView;
    PayMentAdapter mPayMentAdapter;
    /**
     * -1 means no house is bound and 0 means the binding is under review; any other value lets a
     * tap go on to payment.
     */
    int isBindHouse = -1;//是否绑定房屋

    @Override
    public int bindLayout() {
        return R.layout.activity_community_payment;
    }

    @Override
    public void initWidget() {
        ButterKnife.bind(this);
        setTitleBarText(getString(R.string.shequ_jiaofei));
        setTitleBarColor(R.color.tuangoumiaosha_more);
        setTitleBarLeft(R.drawable.btn_navigation_bar_return);
        // A span count of 3 puts three entries in each row, so the eight entries fill two full
        // rows and two cells of a third.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);//三列网格展示

        isBindHouse = HouseStatusUtil.getHouseBoundStatus();

        mPayMentAdapter = new PayMentAdapter(this, getPaymentList());
        recyclerView.setAdapter(mPayMentAdapter);

        mPayMentAdapter.setOnItemClickListener(new PayMentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A fresh list is built here; its position only matches the adapter's list because
                // both come from the same fixed sequence.
                CommunityBean bean = getPaymentList().get(position);

                // The checks run in order: a missing token goes to login first, so the house
                // status is only checked for a logged-in user.
                if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    startActivity(new Intent(CommunityPaymentActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
                } else if (isBindHouse == -1) {//房屋未认证
                    startActivity(new Intent(CommunityPaymentActivity.this, BindHouseActivity.class).putExtra("isShowClose", true));
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
                } else if (isBindHouse == 0) {//房屋正在审核中
                    ToastUtil.showShort(CommunityPaymentActivity.this, getString(R.string.is_checking_house));
                } else if (bean.getPaymentName().equals(getString(R.string.property_rate)) || bean.getPaymentName().equals(getString(R.string.parking_rate))) {
                    if (bean.getPaymentName().equals(getString(R.string.property_rate)))
                        startActivity(new Intent(CommunityPaymentActivity.this, PaymentListActivity.class).putExtra("type", "6"));
                    else if (bean.getPaymentName().equals(getString(R.string.parking_rate)))
                        startActivity(new Intent(CommunityPaymentActivity.this, PaymentListActivity.class).putExtra("type", "7"));
                } else {
                    openAliaPay();
                }

            }
        });
    }

    /**
     * Opens the Alipay app by its package name; any exception while getting or starting the launch
     * intent shows the not-installed toast instead.
     */
    private void openAliaPay() {
        try {
            Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            startActivity(intent);
        } catch (Exception e) {
            ToastAlone.showToast(this, getString(R.string.phone_no_zhifubao));
        }
    }




    /**
     * Builds eight entries, each a new CommunityBean with a localized name and an icon; reordering
     * or adding entries changes which entry the click handler finds at a position.
     */
    private List<CommunityBean> getPaymentList() {
        List<CommunityBean> mDataList = new ArrayList<>();
        CommunityBean bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.water_rate));
        bean.setPaymentIcon(R.drawable.icon_homepage_common_waterrate);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.power_rate));
        bean.setPaymentIcon(R.drawable.icon_homepage_common_powerrate);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.gas_rate));
        bean.setPaymentIcon(R.drawable.icon_pay_common_gas);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.heating_rate));
        bean.setPaymentIcon(R.drawable.icon_pay_common_heater);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.cable_rate));
        bean.setPaymentIcon(R.drawable.icon_pay_common_cabletv);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.telephone_rate));
        bean.setPaymentIcon(R.drawable.icon_homepage_common_phone);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.property_rate));
        bean.setPaymentIcon(R.drawable.icon_pay_common_wuye);
        mDataList.add(bean);

        bean = new CommunityBean();
        bean.setPaymentName(getString(R.string.parking_rate));
        bean.setPaymentIcon(R.drawable.icon_pay_common_car);
        mDataList.add(bean);

        return mDataList;
    }

    /**
     * There are no listeners here; the item click listener is attached in initWidget right after
     * the adapter is created.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

    }


}
