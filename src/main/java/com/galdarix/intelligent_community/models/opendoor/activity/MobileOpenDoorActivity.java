/*
 * Lists the community's access-control doors and opens the selected one through a presenter. The
 * door list arrives as a JSON intent extra and is parsed into mMinJinBeanList, which the adapter
 * shares by reference. The first entry's door ID, ContNO and IP become the default selection, and
 * tapping a row replaces those three fields. getMinJinListSuccess can later refill the list with
 * only devtype 0 entries. The open button, for owners or family members, shows a progress dialog
 * and calls openMinJin; the presenter callbacks dismiss it, and a status of 1 closes this screen
 * and the way-choose screen, then shows a dialog or sends a local broadcast.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.HouseInfoBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.channel.ChannelActivity;
import com.galdarix.intelligent_community.models.communityservice.CommunityServiceActivity;
import com.galdarix.intelligent_community.models.opendoor.adapter.MobileOpenDoorAdapter;
import com.galdarix.intelligent_community.models.opendoor.presenter.MinJInListPresenterImpl;
import com.galdarix.intelligent_community.models.opendoor.presenter.MinJinOpenPresenterImpl;
import com.galdarix.intelligent_community.models.opendoor.view.MinJinListView;
import com.galdarix.intelligent_community.models.opendoor.view.MinJinOpenView;
import com.galdarix.intelligent_community.models.opendoor.widget.OpenDoorDialog;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.tmpcode.MinJinOpenBean;
import com.galdarix.intelligent_community.utils.UserTypeUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 小区门禁开门页面
 */

public class MobileOpenDoorActivity extends BaseActivity implements View.OnClickListener, MinJinListView,MinJinOpenView {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.iv_mobile_openDoor_back)
    ImageView mIv_back;
    @BindView(R.id.iv_mobile_openDoor_community)
    ImageView mIV_community;
    @BindView(R.id.tv_mobileOpenDoor_communityName)
    TextView mTv_communityName;
    @BindView(R.id.rc_mobileOpenDoor)
    RecyclerView mRc_mobileOpenDoor;
    @BindView(R.id.tv_mobileOpenDoor_emptyView)
    TextView mEmptyView;
    @BindView(R.id.tv_mobile_openDoor)
    TextView mTv_openDoor;
    /**
     * Both presenters are attached to this activity as their view, so their results arrive in the
     * MinJinListView and MinJinOpenView callbacks below.
     */
    private MinJinOpenPresenterImpl mMinJinOpenPresenter;
    private MinJInListPresenterImpl mMinJinPresenter;
    private MobileOpenDoorAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is only changed in place (addAll, clear,
     * add) and then notified; assigning a new list would leave the adapter showing the old one.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList=new ArrayList<>();
    /**
     * Created on each open press and closed only through dismissLoading.
     */
    private ProgressHUD mProgressDialog;
    /**
     * mIp, mDoorID and mContNO describe the currently selected door; all three must be non-empty
     * before an open request is sent.
     */
    private String mIp=null;
    private String mDoorID=null;
    private String mContNO=null;
    private String minJinListJson=null;
    /**
     * Kept so onDestroy can cancel the logo request.
     */
    private Subscription mLogoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_opendoor_layout);
        mMinJinPresenter=new MinJInListPresenterImpl(this);
        mMinJinOpenPresenter=new MinJinOpenPresenterImpl(this);
        mMinJinPresenter.attachView(this);
        mMinJinOpenPresenter.attachView(this);
        // Must run after setContentView so the views exist, and before initView and initListener,
        // which use them.
        ButterKnife.bind(this);
        initIntentData();
        initView();
        initListener();
        //获取小区logo
        getCommunityLogo(HttpConstant.ANZHUSERVER,Integer.valueOf(UserInfoUtil.getUser_id()));
    }

    private void initIntentData() {
        //接收数据
        minJinListJson=getIntent().getStringExtra("minJinListJson");
        if(!TextUtils.isEmpty(minJinListJson)){
            Gson gson=new Gson();
            // The anonymous TypeToken subclass keeps the generic list type that erasure would
            // otherwise drop, so Gson builds MinJinBean elements.
            Type type=new TypeToken<List<MinJinListBean.MinJinBean>>(){}.getType();
            List<MinJinListBean.MinJinBean> beanOnes= gson.fromJson(minJinListJson,type);
            if(beanOnes!=null){
                mMinJinBeanList.addAll(beanOnes);
            }
            //将第一个设置为默认
            if(mMinJinBeanList.size()>0){
                // For a parsed list [A, B], A's three values are used until the user taps another
                // row.
                mDoorID = mMinJinBeanList.get(0).getDoorID();
                mContNO = mMinJinBeanList.get(0).getContNO();
                mIp = mMinJinBeanList.get(0).getIp();
            }
        }
    }

    private void initView() {
        //设置适配器
        mRc_mobileOpenDoor.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the shared list, and initListener relies on mAdapter existing, so
        // initView must run first.
        mAdapter=new MobileOpenDoorAdapter(this,mMinJinBeanList);
        mRc_mobileOpenDoor.setAdapter(mAdapter);
        //设置小区名称
        if(!TextUtils.isEmpty(UserInfoUtil.getCommunityName())){
            mTv_communityName.setText(UserInfoUtil.getCommunityName());
        }
    }



    /**
     * Requests the user's house list on the IO scheduler and handles it on the main thread; each
     * item whose community name equals the stored name has its logo loaded into mIV_community. An
     * error leaves the screen unchanged.
     */
    private void getCommunityLogo(String baseUrl,int userId){
        mLogoSubscription=RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl)
                .getHouseList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HouseInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(HouseInfoBean houseInfoBean) {
                        if(houseInfoBean!=null&&houseInfoBean.getRetCode().equals(HttpConstant.SucCode)){
                            List<HouseInfoBean.HouseInfoItem> houseInfoItemList=houseInfoBean.getData();
                            if(houseInfoItemList!=null&&houseInfoItemList.size()>0){
                                for (int i=0;i<houseInfoItemList.size();i++){
                                    // Skipped when the stored community name is empty; if items 0
                                    // and 2 both match, item 2's logo is loaded last and is the
                                    // one shown.
                                    if(!TextUtils.isEmpty(UserInfoUtil.getCommunityName())&&UserInfoUtil.getCommunityName().equals(houseInfoItemList.get(i).getCommunityName())){
                                        String logoUrl= houseInfoItemList.get(i).getLogo();
                                        //设置小区logo
                                        Glide.with(MobileOpenDoorActivity.this).load(logoUrl)
                                                .dontAnimate()
                                                .placeholder(R.mipmap.ic_launcher)
                                                .into(mIV_community);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void initListener() {
        mIv_back.setOnClickListener(this);
        mTv_openDoor.setOnClickListener(this);
        //适配器点击事件
        mAdapter.setOnMinJinItemClickListener(new MobileOpenDoorAdapter.OnMinJinItemClickListener() {
            @Override
            public void onMinJinItemClick(int position,String ip,String doorID,String ContNO) {
                // A row tap only changes the selection; the request is sent from the open button.
                mDoorID = doorID;
                mContNO = ContNO;
                mIp = ip;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_mobile_openDoor_back:
                finish();
                break;
            // Users who are not an owner or family member get no request and no message.
            case R.id.tv_mobile_openDoor:
                //开门操作
                //非业主或家属不开门
                if(UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())){
                    //具体的开门操作
                    if(!TextUtils.isEmpty(mDoorID)&&!TextUtils.isEmpty(mContNO)&&!TextUtils.isEmpty(mIp)&&!TextUtils.isEmpty(UserInfoUtil.getCommunity_id())){
                        //显示加载框
                        mProgressDialog=ProgressHUD.show(this,"",true,false,null);
                        // The progress dialog shown just above is closed by openMinJinSuccess or
                        // openMinJinFailed.
                        mMinJinOpenPresenter.openMinJin(HttpConstant.ANZHULONGCONNECTION,mIp,mDoorID,mContNO,UserInfoUtil.getCommunity_id());
                    }else {
                        //数据不完整
                        Toast.makeText(this, "请先选择小区门禁", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the exit animation applies to the closing transition, for
        // both the back button and a successful open.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLogoSubscription!=null){
            // Stops onNext from loading an image into this activity's views after it is destroyed.
            mLogoSubscription.unsubscribe();
        }
        mDoorID = null;
        mContNO = null;
        mIp = null;
    }

    @Override
    public void onFailure(String from, String msg) {

    }

    @Override
    public void getMinJinListSuccess(MinJinListBean minJinListBean) {
        // Cleared before the response is checked, so a non-success or empty response ends with
        // refreshEmptyView showing the empty view.
        mMinJinBeanList.clear();
        if(minJinListBean!=null&&minJinListBean.getRetCode().equals(HttpConstant.SucCode)){
            List<MinJinListBean.MinJinBean> minJinBeanList=minJinListBean.getData();
            if(minJinBeanList!=null&&minJinBeanList.size()>0){
                for (int i=0;i<minJinBeanList.size();i++){
                    //筛选devtype为0的门禁
                    if(minJinBeanList.get(i).getDevtype()==0){
                        // For devtypes [1, 0, 0] the second and third entries are kept, and the
                        // second becomes the default door.
                        mMinJinBeanList.add(minJinBeanList.get(i));
                    }
                }
                //将第一个门禁设置为默认门禁
                if(mMinJinBeanList.size()>0){
                    mDoorID=mMinJinBeanList.get(0).getDoorID();
                    mContNO=mMinJinBeanList.get(0).getContNO();
                    mIp=mMinJinBeanList.get(0).getIp();
                }
                //通知适配器
                mAdapter.notifyDataSetChanged();
            }
        }
        refreshEmptyView();
    }

    private void refreshEmptyView() {
        // Swaps between the list and the empty-state text by list size.
        if(mMinJinBeanList.size() <=0){
            mRc_mobileOpenDoor.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mRc_mobileOpenDoor.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void getMinJinListFailed() {
        // On a failed fetch the visibility follows whatever the list already holds.
        refreshEmptyView();
    }

    @Override
    public void openMinJinSuccess(MinJinOpenBean minJinOpenBean) {
        // Only the first result's status is read.
        if(minJinOpenBean!=null&&minJinOpenBean.getRetCode().equals(HttpConstant.SucCode)){
            // A null or empty result list gives status 0, which the branch below reports as a
            // failed open.
            int status=(minJinOpenBean.getResult()!=null&&minJinOpenBean.getResult().size()>0)?minJinOpenBean.getResult().get(0).getStatus():0;
            //0代表开门失败 1代表开门成功
            if(status==1){
                finish();
                //如果选择开门方式的activity存在，应该选择关闭掉
                if(OpenDoorWayChooseActivity.mInstance!=null){
                    // The way-choose screen is closed too, so the user does not return to it after
                    // a successful open.
                    OpenDoorWayChooseActivity.mInstance.finish();
                }
                //ChannelActivity
                if(ChannelActivity.mInstance!=null){
                    //开门成功的弹窗
                    OpenDoorDialog.getInstance(ChannelActivity.mInstance).showDialog();
                }
                //CommunityServiceActivity
                if(CommunityServiceActivity.mInstance!=null){
                    //开门成功的弹窗
                    OpenDoorDialog.getInstance(CommunityServiceActivity.mInstance).showDialog();
                }
                //发送开门成功广播
                if(CommunityServiceActivity.mInstance==null&&ChannelActivity.mInstance==null){
                    // The broadcast is sent only when neither host activity exists to show the
                    // success dialog.
                    Intent intent=new Intent("com.galdarix.openDoorSuccess");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }else if(status==0){
                // Statuses other than 0 and 1 show no message, though the loading dialog is still
                // closed.
                ToastAlone.showToast(this,"开门失败");
            }
        }else {
            // A non-success code shows the server's retInfo text; a null bean falls back to the
            // generic failure text.
            ToastAlone.showToast(this,minJinOpenBean!=null?minJinOpenBean.getRetInfo():"开门失败");
        }
        // Runs after every branch so the dialog from the open press is always closed here.
        dismissLoading();
    }

    @Override
    public void openMinJinFailed() {
        dismissLoading();
        ToastAlone.showToast(this,"开门失败,请重试");
    }

    private void dismissLoading() {
        // The dialog exists only after an open press, and isShowing stops a second dismiss.
        if(mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }
}
