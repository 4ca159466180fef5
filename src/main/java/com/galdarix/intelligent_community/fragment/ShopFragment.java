/*
 * Shows a Weex page loaded from a bundled asset, under a title bar and an immersive status bar.
 * initWidget registers with EventBus, binds views, sets up the ImmersionBar and sets the title,
 * and loadData reads the asset and passes it to renderPage. A ShopMessageEvent carrying
 * "updateShopAds" is forwarded to the Weex instance as a global event with the user's community
 * id. The status bar helper is released in onDestroy, and the host activity's loading dialog is
 * dismissed on detach.
 */
package com.galdarix.intelligent_community.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.base.IWXTitleBarFragment;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.event.ShopMessageEvent;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ShopFragment extends IWXTitleBarFragment {
    /**
     * Created in initImmersionBar and released in onDestroy; the null check there covers the case
     * where it was never created.
     */
    protected ImmersionBar mImmersionBar;


    @Override
    public int bindLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        //错误信息
        if (!TextUtils.isEmpty(errCode)) {
            Logger.d(errCode);
        }
        if (!TextUtils.isEmpty(msg)) {
            Logger.d(msg);
        }
    }

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    public void loadData() {
        // The same SHOP_URL serves as the asset path to read and as the page URL given to
        // renderPage.
        String weexStr = WXFileUtils.loadAsset(WeexJsInterface.SHOP_URL, mActivity);
        renderPage(weexStr, WeexJsInterface.SHOP_URL);

    }

    @Override
    public void initWidget(View view) {
        setTitleTopMargin();
        registerEventBus();
        ButterKnife.bind(this, view);
        initImmersionBar();
        setTitleBarText("商圈");
    }

    @Subscribe
    public void onMessageEvent(ShopMessageEvent event) {
        // Any message other than "updateShopAds" matches no case and does nothing.
        switch (event.getMessage()) {
            case "updateShopAds":
                // The Weex page receives the current community id under the key community_id.
                Map<String, Object> params = new HashMap<>();
                params.put("community_id", UserInfoUtil.getCommunity_id());
                mWXSDKInstance.fireGlobalEventCallback("updateShopAds", params);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // getActivity can return null once detached, so the result is checked before the dialog is
        // dismissed.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.dissmissLoadingDialog();
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
