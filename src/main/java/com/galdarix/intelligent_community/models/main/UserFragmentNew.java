/*
 * Shows the profile tab from values held in UserInfoUtil and makes no request of its own. loadData
 * is the single refresh point: onResume, showing the tab again and pull-to-refresh all call it. It
 * returns early until initWidget has bound the views. onClick maps each row's view id to the
 * screen it opens.
 */
package com.galdarix.intelligent_community.models.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.NativeFragment;
import com.galdarix.intelligent_community.models.family.FamilyActivity;
import com.galdarix.intelligent_community.models.main.activity.UserInfoActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.opendoor.activity.BlueOpenActivity;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.models.set.activity.SetActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.ui.DevicesManageActivity;
import com.galdarix.uhome.videointercom.ui.CallSettingActivity;

/**
 * "我" tab: the user's photo, name and mobile, the unread message badge, and the rows that open
 * houses, family, devices, talkback settings, settings, BLE door settings, messages and the
 * profile. Its views are bound by UserFragmentNew_ViewBinding.
 */
public class UserFragmentNew extends NativeFragment {

    /**
     * Package-private rather than private, because ButterKnife's generated binding assigns these
     * fields directly.
     */
    PtrClassicFrameLayout mPtrFrameLayout;
    ScrollView scrollView;
    CircularImageView userAvatarIv;
    TextView userNameTV;
    TextView userMobileTv;
    RecyclerView userSocialGv;
    RelativeLayout userHouserRl;
    RelativeLayout userFamilyRl;
    RelativeLayout userDevicesRl;
    RelativeLayout userTalkbackRl;
    RelativeLayout userSettingRl;
    RelativeLayout blueSettingRl;
    TextView fragmentMeTitle;
    ImageView fragmentMeMsg;
    Button fragmentMeCount;
    LinearLayout fragmentMeTitleBar;
    ImageView fragmentLeftIv;

    @Override
    public int bindLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void initWidget(View view) {
        // This must run first, because every view field stays null until bind returns.
        ButterKnife.bind(this, view);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // scrollView is passed in place of content, so the ScrollView's position decides
                // whether a pull may start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // loadData only rereads stored values and returns, so the header can be closed
                // right after it.
                loadData();
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    public void initView() {
    }

    /**
     * Shows the stored user and the unread count (MainActivity keeps it in UserInfoUtil).
     */
    @Override
    public void loadData() {
        // loadData can be called before initWidget has bound the views; a null userNameTV marks
        // that state, and the update is skipped.
        if (userNameTV == null) {
            return;
        }
        Glide.with(this).load(UserInfoUtil.getPhoto()).asBitmap()
                .placeholder(R.drawable.bg_me_headportrait_default).into(userAvatarIv);
        userNameTV.setText(UserInfoUtil.getNick_name());
        userMobileTv.setText(UserInfoUtil.getMobile());
        int unRead = UserInfoUtil.getUnReadMsg();
        // A count of zero or less hides the badge; 7 shows as 7, and anything above 99, such as
        // 150, shows as 99+.
        if (unRead > 0) {
            fragmentMeCount.setVisibility(View.VISIBLE);
            fragmentMeCount.setText(unRead > 99 ? "99+" : String.valueOf(unRead));
        } else {
            fragmentMeCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so values stored while another screen was
        // open appear without a pull.
        loadData();
    }

    /**
     * MainActivity switches tabs by hiding and showing, so coming back to this tab reloads here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the tab reloads it; hiding it does nothing.
        if (!hidden) {
            loadData();
        }
    }

    public void onClick(View view) {
        // Each known id starts one screen with a plain Intent and no extras; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.fragment_me_my_house_setting:
                startActivity(new Intent(mActivity, MyHouseActivity.class));
                break;
            case R.id.fragment_me_my_family_setting:
                startActivity(new Intent(mActivity, FamilyActivity.class));
                break;
            case R.id.fragment_me_my_devices_setting:
                startActivity(new Intent(mActivity, DevicesManageActivity.class));
                break;
            case R.id.fragment_me_my_talkback_setting:
                startActivity(new Intent(mActivity, CallSettingActivity.class));
                break;
            case R.id.fragment_me_my_setting:
                startActivity(new Intent(mActivity, SetActivity.class));
                break;
            case R.id.fragment_me_blue_setting:
                startActivity(new Intent(mActivity, BlueOpenActivity.class));
                break;
            case R.id.fragment_me_msg:
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            case R.id.fragment_me_user_info:
                startActivity(new Intent(mActivity, UserInfoActivity.class));
                break;
            default:
                break;
        }
    }
}
