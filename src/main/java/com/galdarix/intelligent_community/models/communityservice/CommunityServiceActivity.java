/*
 * Shows the community service menu as a three-column grid and routes each tap to the matching
 * screen. onCreate builds the presenter before initWidget, which sets up the adapter and click
 * listener and then requests the channel list. success keeps channels of type 1 or 2 in dataList
 * and hands them to the adapter, and taps read from that same list. A tap first checks the login
 * token and the binding status captured in initWidget, then dispatches on the channel's inner
 * name. The kaimen entry fetches door devices directly through RetrofitFactory and then either
 * opens a chooser or opens the door at once.
 */
package com.galdarix.intelligent_community.models.communityservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.CommunityServiceAdapter;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.communityservice.presenter.CommunityServicePresenter;
import com.galdarix.intelligent_community.models.communityservice.view.CommunityServiceView;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.models.secom.SecomProtocolActivity;
import com.galdarix.intelligent_community.models.secom.SecomServiceActivity;
import com.galdarix.intelligent_community.models.secom.SecomServiceOpenActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseActivity;
import com.galdarix.intelligent_community.models.warranty_repair.WarrantyRepairActivity;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.MonitorActivity;
import com.galdarix.intelligent_community.ui.ScanerCodeActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.utils.ChannelUtil;
import com.galdarix.intelligent_community.utils.HouseStatusUtil;
import com.galdarix.intelligent_community.utils.UserTypeUtil;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.ToastUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.MPInterface;
import community.haier.com.base.common.WebActivity;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityServiceActivity extends BaseActivity implements MPInterface<ChannelListBean>, CommunityServiceView {
    @BindView(R.id.rv_community_service)
    RecyclerView recyclerView;
    /**
     * Devices from the latest door-device reply whose devtype is 0. It is cleared at the start of
     * each onNext, so earlier replies never carry over.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    private ArrayList<Channel> mDataList = new ArrayList<>();
    CommunityServiceAdapter mPayMentAdapter;
    /**
     * mDataList only seeds the adapter. success fills dataList and passes it to updateView, and
     * taps index into dataList, so a position maps to the filtered channel on screen.
     */
    List<Channel> dataList = new ArrayList<>();
    private ApiService apiService;
    /**
     * Status read once in initWidget. The click handler treats -1 and 0 specially and lets every
     * other value through to the menu.
     */
    int isBindHouse = -1;
    /**
     * Static handle to this activity, set in onCreate and reset to null in onDestroy.
     */
    public static CommunityServiceActivity mInstance;

    /**
     * Shown while the door-device request runs; both getMinJinList callbacks dismiss it.
     */
    private ProgressHUD mProgressDialog;

    CommunityServicePresenter presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind so that rv_community_service can be
        // found.
        setContentViewActionBar(R.layout.activity_community_service);
        apiService = RxhttpUtils.getInstance(this).create(ApiService.class);
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.shequfuwu);
        // Created and attached before initWidget, because initWidget ends with getChannelMsg,
        // which calls presenter.channel.
        presenter = new CommunityServicePresenter(this);
        presenter.attachView(this);
        mInstance = this;
        initWidget();
    }



    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    public void initWidget() {
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        // Read only here, so a status change while this screen stays open is not seen by the click
        // handler.
        isBindHouse = HouseStatusUtil.getHouseBoundStatus();
        mPayMentAdapter = new CommunityServiceAdapter(this, mDataList);
        recyclerView.setAdapter(mPayMentAdapter);
        mPayMentAdapter.setOnItemClickListener(new CommunityServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The checks run in order. With no token the user goes to login. Status -1 opens
                // BindHouseActivity with isShowClose true, and status 0 only shows a toast. Only
                // other values reach the channel dispatch.
                if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    startActivity(new Intent(CommunityServiceActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
                } else if (isBindHouse == -1) {
                    startActivity(new Intent(CommunityServiceActivity.this, BindHouseActivity.class).putExtra("isShowClose",true));
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
                } else if (isBindHouse == 0) {
                    ToastUtil.showShort(CommunityServiceActivity.this, CommunityServiceActivity.this.getString(R.string.is_checking_house));
                } else {
                    // position indexes dataList, the filtered list last given to the adapter.
                    String name = dataList.get(position).getItemname();
                    String innerName = dataList.get(position).getInnerName();
                    // The url from this bean is used only when the inner name matches none of the
                    // fixed names below.
                    GaoPinBean bean = ChannelUtil.getGaopinData(CommunityServiceActivity.this, innerName,false);
                    String url = bean.url;
                    // Nothing happens unless the inner name is set and UserTypeUtil accepts the
                    // user type. The fixed names are compared before the url is consulted.
                    if (!TextUtils.isEmpty(innerName) && UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())){
                        if (innerName.equals("kaimen")){
                            // The dialog goes up before the request. The stored user id must parse
                            // as a long, or Long.valueOf throws before any request is made.
                            mProgressDialog = ProgressHUD.show(CommunityServiceActivity.this, "", true, false, null);
                            getMinJinList(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()));
                        }else if (innerName.equals("baoxiuweixiu")){
                            startActivity(new Intent(CommunityServiceActivity.this, WarrantyRepairActivity.class));
                        }
                        else if (innerName.equals("jianyibiaoyang")){
                            startActivity(new Intent(CommunityServiceActivity.this, SuggestPraiseActivity.class));
                        }
                        else if (innerName.equals("yezhujiankang")){
                            startActivity(new Intent(CommunityServiceActivity.this, WebActivity.class).putExtra("url", HomeFragment.getYezhuJiankangUrl()).putExtra("needBack",true));
                        }
                        else if (innerName.equals("tongxingzheng")){
                            startActivity(new Intent(CommunityServiceActivity.this, WebActivity.class).putExtra("url", HomeFragment.getTongXingZhengUrl()).putExtra("title","小区电子通行证").putExtra("needBack",true));
                        }
                        else if (innerName.equals("saoyisao")){
                            startActivity(new Intent(CommunityServiceActivity.this, ScanerCodeActivity.class));
                        }
                        else if (innerName.equals("sijiaanfang")){
                            // 请求接口查询安防服务状态
                            presenter.getServiceStatus();
                        }
                        else if(!TextUtils.isEmpty(url)){
                            //app内部地址
                            if (url.contains("NATIVE")){
                                // A url containing NATIVE opens a screen only if it also contains
                                // monitors; any other NATIVE url does nothing.
                                if(url.contains("monitors")){
                                    startActivity(new Intent(CommunityServiceActivity.this, MonitorActivity.class));
                                }
                            } else {
                                // Any other non-empty url is loaded as a script path with the
                                // channel name as title, e.g. url /home becomes dist/home.js?.
                                startActivity(new Intent(CommunityServiceActivity.this, WeexActivity.class).putExtra("title", name).putExtra("url", "dist" + url + ".js?"));
                            }
                        }
                    }
                }
            }
        });
        // Requested only after the adapter and listener exist, so the list that success delivers
        // has a grid to update.
        getChannelMsg();
    }
    private void dismissProgressDialog() {
        // Skips dismissal when no dialog was created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Builds the request body from the stored user, community and room ids. Each id falls back to
     * 0 when parsing throws: "42" gives 42, but null or "abc" gives 0, so the request is still
     * sent.
     */
    private void getChannelMsg() {
        UserCommunityBody userCommunityBody = new UserCommunityBody();
        try {
            userCommunityBody.setUser_id(Integer.parseInt(UserInfoUtil.getUser_id()));
        } catch (Exception e) {
            userCommunityBody.setUser_id(0L);
        }
        try {
            userCommunityBody.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        } catch (Exception e) {
            userCommunityBody.setCommunity_id(0L);
        }
        try {
            userCommunityBody.setRoom_id(Integer.parseInt(UserInfoUtil.getRoom_id()));
        } catch (Exception e) {
            userCommunityBody.setRoom_id(0L);
        }
        // The reply is a ChannelListBean, which success below accepts.
        presenter.channel(HttpConstant.ANZHUSERVER,userCommunityBody);
    }
    /**
     * Fetches the user's door devices and chooses how to open. The call is subscribed on io and
     * handled on the main thread, and it is not added to any composite subscription.
     */
    private void getMinJinList(String baseUrl, Long user_id) {
        RetrofitFactory.getInstance()
                .getCustomHaierAPi(baseUrl)
                .getMinJinList(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MinJinListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The dialog closes and a loading_failed toast appears; no door action is
                        // taken.
                        dismissProgressDialog();
                        ToastAlone.showToast(CommunityServiceActivity.this, CommunityServiceActivity.this.getString(R.string.loading_failed));
                    }

                    @Override
                    public void onNext(MinJinListBean minJinListBean) {
                        // Cleared first, so a reply that is not a success or has no devices leaves
                        // the list empty and falls through to the direct open below.
                        mMinJinBeanList.clear();
                        dismissProgressDialog();
                        // Only a reply whose retCode equals HttpConstant.SucCode contributes
                        // devices.
                        if (minJinListBean != null && minJinListBean.getRetCode().equals(HttpConstant.SucCode)){
                            List<MinJinListBean.MinJinBean> minJinBeanList  = minJinListBean.getData();
                            if (minJinBeanList != null && minJinBeanList.size()>0){
                                for (int i = 0; i < minJinBeanList.size() ;i++){
                                    // Keeps devtype 0 only. For example, devtypes 0, 1, 0 keep two
                                    // entries, and the chooser opens.
                                    if (minJinBeanList.get(i).getDevtype() == 0){
                                        mMinJinBeanList.add(minJinBeanList.get(i));
                                    }
                                }
                            }
                        }
                        if (mMinJinBeanList.size() > 0){
                            Intent intent = new Intent(getBaseContext(), OpenDoorWayChooseActivity.class);
                            Gson gson = new Gson();
                            // The kept devices travel to the chooser as one JSON string under
                            // minJinListJson.
                            String minJinListJson = gson.toJson(mMinJinBeanList);
                            intent.putExtra("minJinListJson",minJinListJson);
                            startActivity(intent);
                        }else {
                            // With no devtype 0 device, OpenDoorModule opens the door directly.
                            new OpenDoorModule().openDoor(CommunityServiceActivity.this);
                        }
                    }
                });
    }

    /**
     * Failures of the channel request are ignored, and the grid keeps what it already shows.
     */
    @Override
    public void failed(String from, String msg) {

    }

    @Override
    public void success(String from, ChannelListBean result) {
        // A null or empty data list leaves dataList and the adapter untouched. Otherwise only type
        // "1" or "2" channels are kept in their original order, e.g. types 1, 3, 2 give two items.
        List<Channel> data = result.getData();
        if (data != null && data.size() > 0) {
            dataList.clear();
            for (int i = 0; i < data.size(); i++) {
                String type = data.get(i).getType();
                if ("1".equals(type) || "2".equals(type)) {
                    dataList.add(data.get(i));
                }
            }
            // The adapter now shows the same list that taps index into.
            mPayMentAdapter.updateView(dataList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    /**
     * Failures reported through CommunityServiceView are ignored.
     */
    @Override
    public void onFailure(String from, String msg) {

    }
    /**
     * Each of these three view callbacks only starts its own activity, with no extras.
     */
    @Override
    public void toSecomCertification() {
        startActivity(new Intent(CommunityServiceActivity.this, SecomProtocolActivity.class));
    }

    @Override
    public void toSecomServiceOpen() {
        startActivity(new Intent(CommunityServiceActivity.this, SecomServiceOpenActivity.class));
    }

    @Override
    public void toSecomService() {
        startActivity(new Intent(CommunityServiceActivity.this, SecomServiceActivity.class));
    }
}
