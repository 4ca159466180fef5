/*
 * Lets the user pick a community from a list that is loaded for one district, and either returns
 * the choice to the caller or saves it and restarts into the main screen. The district id in
 * mDistrictId comes from cached preferences, from an AMap location fix (its adCode), or from a
 * province/city/district popup fed by a bundled asset file. Each of these sources writes the
 * location text field, and that field's TextWatcher sends the request through
 * CommunityListPresenterImpl whenever a district id is set; pull-to-refresh sends the same
 * request. Results come back through getCommunityListSuccess or getCommunityListFailed, which
 * refill the shared list, notify the adapter and hide the spinner. Item clicks end the screen in
 * one of two ways, chosen by the isOpenFromBindHouse intent flag.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommunityListBean;
import com.galdarix.intelligent_community.bean.ProvinceCityDistrictBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.adapter.NUCommunityChooseAdapter;
import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;
import com.galdarix.intelligent_community.models.choosecommunity.presenter.CommunityListPresenterImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.CommunityListView;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.utils.LocationUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.widget.popupwindow.SelectProvinceCityDistrictPopup;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.jph.takephoto.uitl.PermissionApplyUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：选择小区页面
 */
@Route(path = "/main/communityactivity")
public class NUCommunityChooseActivity extends BaseActivity implements View.OnClickListener, CommunityListView {
    private ImageView mBtn_SearchCommunity, mIv_location;
    private TextView mBtn_location;
    private ImageView mIv_back, mIv_arrow;
    private TextView mEdt_CurrentLocation;
    private LinearLayout mEmptyView;
    private RecyclerView mRc_community;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private NUCommunityChooseAdapter mAdapter;
    /**
     * The adapter is built around this same list object, so it is cleared and refilled in place
     * and never replaced; otherwise the adapter would keep showing the old list.
     */
    private List<CommunityListBean.CommunityItemBean> mCommunityList = new ArrayList<>();
    private ProgressBar mLoadingView;

    private CommunityListPresenterImpl communityListPresenter;
    /**
     * Set to the newly created activity in onCreate.
     */
    public static NUCommunityChooseActivity instance;

    private Animation animation;
    /**
     * String form of a numeric district id. It is parsed with Long.valueOf before each request,
     * and while it is null or empty no list request is sent.
     */
    private String mDistrictId = null;

    /**
     * Decides the mode: when true, a selection is handed back with setResult; when false, it is
     * stored globally and MainActivity is started.
     */
    private boolean mIsOpenFromBindHouse = false;
    private Handler myHandler = new Handler();
    /**
     * Read only in bind-house mode and passed to the adapter; in the other mode it stays null.
     */
    private String mLastCommunityId;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before overridePendingTransition and super.onCreate because the choice of enter
        // animation depends on the flag it reads.
        initIntentData();
        if (mIsOpenFromBindHouse) {
            overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        } else {
            overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nucommunity_choose);
        sp = getSharedPreferences("FIRSTENTER", MODE_PRIVATE);
        instance = this;
        communityListPresenter = new CommunityListPresenterImpl(this);
        // Attaching this activity as the view is what routes the presenter's results into
        // getCommunityListSuccess and getCommunityListFailed.
        communityListPresenter.attachView(this);
        if (mIsOpenFromBindHouse) {
            // Must be read before findViewById, because the adapter is constructed there with this
            // id.
            mLastCommunityId = UserInfoUtil.getCommunity_id();
        }

        // Views are bound before initListener and initSpData because both dereference them.
        findViewById();
        initListener();
        // Without location permission the cached location is not read at all; the dialog instead
        // offers the app settings page.
        if (checkLocationPermission()) {
            initSpData();
        } else {
            showPermissionDialog();
        }
    }

    private void initIntentData() {
        //从绑定房屋进入
        Intent intent = getIntent();
        if (intent != null) {
            mIsOpenFromBindHouse = intent.getBooleanExtra("isOpenFromBindHouse", false);
        }
    }

    /**
     * 初始化缓存数据
     */
    private void initSpData() {
        // The two modes read different cache keys: bind-house mode reads currentAddress and
        // lastDistrictId, which the other mode writes when an item is chosen; normal mode reads
        // currentDistrict and districtId.
        if (mIsOpenFromBindHouse) {
            String address = ShequSPUtil.getString(this, "currentAddress");
            mDistrictId = ShequSPUtil.getString(this, "lastDistrictId");
            //有所在地信息直接赋值，没有则重新定位
            if (TextUtils.isEmpty(address)) {
                if (checkLocationPermission()) {
                    startLocation();
                } else {
                    showPermissionDialog();
                }
            } else {
                // mDistrictId is assigned above first, because this setText fires the TextWatcher,
                // which requests the list only if a district id is already present.
                mEdt_CurrentLocation.setText(address);
            }
        } else {
            String districtName = ShequSPUtil.getString(this, "currentDistrict", null);
            mDistrictId = ShequSPUtil.getString(this, "districtId", null);
            //有所在地信息直接赋值，没有则重新定位
            if (TextUtils.isEmpty(districtName)) {
                if (checkLocationPermission()) {
                    startLocation();
                } else {
                    showPermissionDialog();
                }
            } else {
                mEdt_CurrentLocation.setText(districtName);
            }
        }
    }

    /**
     * 初始化组件
     */
    private void findViewById() {
        mBtn_SearchCommunity = (ImageView) findViewById(R.id.tv_search_community);
        mIv_location = (ImageView) findViewById(R.id.iv_choose_community_location);
        mIv_back = (ImageView) findViewById(R.id.iv_choose_community_back);
        mEdt_CurrentLocation = (TextView) findViewById(R.id.edt_choose_currentLocation);
        mIv_arrow = (ImageView) findViewById(R.id.iv_choose_community_arrow);
        mBtn_location = (TextView) findViewById(R.id.tv_choose_reLocation);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_emptyView);
        mRc_community = (RecyclerView) findViewById(R.id.rc_choose_community);
        mLoadingView = (ProgressBar) findViewById(R.id.pb_choose_loadingView);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.community_choose_refreshView);

        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mRc_community.setLayoutManager(new LinearLayoutManager(this));
        // In normal mode mLastCommunityId is null here, so the adapter gets no previous community.
        mAdapter = new NUCommunityChooseAdapter(this, mCommunityList, mLastCommunityId);
        mRc_community.setAdapter(mAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mBtn_SearchCommunity.setOnClickListener(this);
        mBtn_location.setOnClickListener(this);
        mIv_location.setOnClickListener(this);
        mIv_back.setOnClickListener(this);
        mIv_arrow.setOnClickListener(this);
        mEdt_CurrentLocation.setOnClickListener(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新逻辑...如果无定位信息暂不请求，等定位成功后加载
                if (!TextUtils.isEmpty(mDistrictId)) {
                    // The id must be numeric, since Long.valueOf throws NumberFormatException for
                    // other text.
                    CommunityBody communityBody = new CommunityBody(Long.valueOf(mDistrictId));
                    communityListPresenter.getCommunityList(HttpConstant.ANZHUSERVER, communityBody);
                }
            }
        });
        mAdapter.setOnItemClickListener(new NUCommunityChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String communityName, int communityId) {

                // Bind-house mode only reports the name and the int id back to the caller through
                // setResult and changes no stored state.
                if (mIsOpenFromBindHouse) {
                    Intent intent = new Intent(NUCommunityChooseActivity.this, BindHouseActivity.class);
                    intent.putExtra("communityName", communityName);
                    intent.putExtra("communityId", communityId);
                    setResult(RESULT_OK, intent);
                } else {
                    // Normal mode stores the choice in UserInfoUtil and saves the shown location
                    // text and district id under the keys that bind-house mode reads in
                    // initSpData.
                    UserInfoUtil.setCommunityName(communityName);
                    UserInfoUtil.setCommunity_id(String.valueOf(communityId));
                    ShequSPUtil.setString(NUCommunityChooseActivity.this,
                            "currentAddress", mEdt_CurrentLocation.getText().toString().trim());
                    ShequSPUtil.setString(NUCommunityChooseActivity.this,
                            "lastDistrictId", mDistrictId);
                    Intent intent = new Intent(NUCommunityChooseActivity.this, MainActivity.class);
                    startActivity(intent);
                    try {
                        // Exceptions from finishAll are caught and printed so that the finish call
                        // below still runs.
                        mActivityManager.finishAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs in both modes; the overridden finish picks the exit animation that matches
                // the mode.
                finish();
            }
        });

        mEdt_CurrentLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change fires this, including setText from the cache, a location fix,
                // the popup or the placeholder prompt, so each of those reloads the list when a
                // district id exists; the spinner shown here is hidden by both result callbacks.
                if (!TextUtils.isEmpty(mDistrictId)) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    CommunityBody communityBody = new CommunityBody(Long.valueOf(mDistrictId));
                    communityListPresenter.getCommunityList(HttpConstant.ANZHUSERVER, communityBody);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_community_back://退出
                finish();
                break;
            case R.id.tv_search_community://搜索小区
                // The mode flag is forwarded under a different extra key, intentComeFromBindHouse.
                Intent intent = new Intent(this, CommunitySearchActivity.class);
                intent.putExtra("intentComeFromBindHouse", mIsOpenFromBindHouse);
                startActivity(intent);
                break;
            case R.id.iv_choose_community_arrow:
            // The arrow and the location text both open the province/city/district popup.
            case R.id.edt_choose_currentLocation: {
                showPVPop();
                break;
            }
            case R.id.iv_choose_community_location:
            case R.id.tv_choose_reLocation:
                if (checkLocationPermission()) {
                    startLocation();
                } else {
                    showPermissionDialog();
                }
                break;
        }
    }

    /**
     * 检查定位权限
     */
    private boolean checkLocationPermission() {
        // The result decides, at each caller, between starting a location fix and showing the
        // settings dialog.
        return PermissionApplyUtil.checkPermission(this, 1);
    }

    private void showPermissionDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(NUCommunityChooseActivity.this);
        normalDialog.setTitle("打开定位服务来允许安住•社区确定您的位置");
        normalDialog.setMessage("安住•社区需要使用您的位置来为您提供小区查找服务");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        // Adds FLAG_ACTIVITY_NEW_TASK to the settings intent before it is started.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and later open this app's details page through a package: URI;
                        // older builds target the settings app's InstalledAppDetails class with
                        // the package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(localIntent);
                    }
                });
        // A null listener means the close button just dismisses the dialog.
        normalDialog.setNegativeButton("关闭", null);
        normalDialog.show();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Swaps in the relocating icon and spins it, and the label reads 定位中... until
        // mLocationListener restores both.
        Glide.with(this).load(R.mipmap.icon_selection_again_location).dontAnimate().into(mIv_location);
        initAnimation(mIv_location);
        mBtn_location.setText("定位中...");
        // The fix arrives in mLocationListener.
        LocationUtil.startLocation(getApplicationContext(), mLocationListener);

    }

    /**
     * 定位监听
     */

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Collects province, city and district on success and stays empty on failure, which
            // later decides whether the location text is replaced.
            StringBuilder sb = new StringBuilder();
            String adCode = null;
            if (location != null) {
                // AMap reports an error code of 0 for a successful fix.
                if (location.getErrorCode() == 0) {

                    //定位成功回调信息，设置相关消息
                    String province = location.getProvince();
                    String city = location.getCity();
                    String district = location.getDistrict();
                    adCode = location.getAdCode();
                    // For example, 山东省 + 青岛市 + 崂山区 gives 山东省青岛市崂山区, and the adCode becomes the new
                    // district id.
                    sb.append(province).append(city).append(district);
                    ToastAlone.showToast(NUCommunityChooseActivity.this, "定位成功");
                } else {
                    ToastAlone.showToast(NUCommunityChooseActivity.this, "定位失败，请选择小区所在地");
                }
            } else {
                ToastAlone.showToast(NUCommunityChooseActivity.this, "定位失败，请选择小区所在地");
            }
            //停止定位
            LocationUtil.stopLocation();
            //定位完成更换为手动选择图片
            Glide.with(NUCommunityChooseActivity.this).load(R.mipmap.icon_selection_community_location).dontAnimate().into(mIv_location);
            mIv_location.clearAnimation();
            mBtn_location.setText("重新定位");
            // After a failed fix the previous district id is kept.
            if (adCode != null) {
                mDistrictId = adCode;
            }
            // Setting the text fires the TextWatcher, which requests the list with the id assigned
            // just above.
            if (sb.length() > 0) {
                mEdt_CurrentLocation.setText(sb.toString());
            }
            // Text shorter than three characters, for example an empty field after a failed first
            // fix, is replaced by the prompt; that setText also fires the watcher, which sends a
            // request only if a district id exists.
            if (mEdt_CurrentLocation.getText().toString().length() < 3) {
                mEdt_CurrentLocation.setText("请选择小区所在地");
            }
        }
    };

    private void initAnimation(View view) {
        // A linear interpolator keeps the rotation at constant speed; the location listener clears
        // it.
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Time of the last click that actually opened the popup; ignored clicks do not update it.
     */
    private long lastClickTime = 0;
    /**
     * Debounce window in milliseconds: with clicks at 10,000 and 12,000 ms the gap is 2,000, not
     * above 3,000, so the second is ignored, while a click at 13,001 ms would open it.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;

    /**
     * 显示省市区。弹框选择
     */
    private void showPVPop() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            //读取省市区数据
            ProvinceCityDistrictBean pcdb = getProvinceCityDistrictBean();
            //校验
            if (pcdb != null && pcdb.getRetCode().equals(HttpConstant.SucCode) && pcdb.getData() != null && pcdb.getData().size() != 0) {
                // The starting wheel positions come from stored preferences and default to 0, the
                // first entry.
                int provincePos = SharedPreferenceUtil.getSharedIntData(this, "lastProvincePos", 0);
                int cityPos = SharedPreferenceUtil.getSharedIntData(this, "lastCityPos", 0);
                int districtPos = SharedPreferenceUtil.getSharedIntData(this, "lastDistrictPos", 0);
                SelectProvinceCityDistrictPopup selectProvinceCityDistrictPopup
                        = new SelectProvinceCityDistrictPopup(
                        this, pcdb, provincePos, cityPos, districtPos);
                selectProvinceCityDistrictPopup.setCallback(new ICallback() {
                    @Override
                    public Object callback(Object... params) {
                        // Only a callback with exactly two values is handled: the address text and
                        // an int district id. Any other shape is ignored and returns null.
                        if (params != null && params.length == 2) {
                            String finalAddressStr = (String) params[0];
                            int finalDistrict = (int) params[1];
                            // The id is set before the text so that the TextWatcher fired by
                            // setText requests the newly chosen district.
                            mDistrictId = String.valueOf(finalDistrict);
                            mEdt_CurrentLocation.setText(finalAddressStr);
                            return finalDistrict;
                        }
                        return null;
                    }
                });
                selectProvinceCityDistrictPopup.show();
            }
        }
    }

    /**
     * 获取三级联动数据
     */
    private ProvinceCityDistrictBean getProvinceCityDistrictBean() {
        // Reads the asset line by line into one JSON string and parses it with fastjson into the
        // three-level region bean.
        String jsonDilaog = "";
        try {
            AssetManager am = getAssets();
            InputStream myInput = null;
            myInput = am.open("ProvinceCityDistrict.txt");
            InputStreamReader isr = new InputStreamReader(myInput);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sbDilaog = new StringBuilder();
            while (true) {
                String tmp = br.readLine();
                // isEmpty covers both the null returned at end of stream and a blank line, so
                // reading also stops at the first blank line.
                if (TextUtils.isEmpty(tmp)) {
                    break;
                } else {
                    // Lines are joined with no separator, so the JSON must not rely on line
                    // breaks.
                    sbDilaog.append(tmp);
                }
            }
            jsonDilaog = sbDilaog.toString();
            br.close();
            isr.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return JSON.parseObject(jsonDilaog, ProvinceCityDistrictBean.class);

    }

    @Override
    public void finish() {
        // Every exit path, including item selection, plays the exit animation that mirrors the
        // enter animation chosen in onCreate.
        super.finish();
        if (mIsOpenFromBindHouse) {
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else {
            overridePendingTransition(0, R.anim.activity_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping location here keeps a late fix from reaching the listener after the screen is
        // gone.
        mDistrictId = null;
        myHandler.removeCallbacksAndMessages(null);
        LocationUtil.stopLocation();
    }

    /**
     * desc: 反馈小区列表
     *
     * @param communityListBean 外层包装的小区列表
     */
    @Override
    public void getCommunityListSuccess(CommunityListBean communityListBean) {
        // Ends any pull-to-refresh and empties the list before deciding which branch applies.
        mPtrFrameLayout.refreshComplete();
        mCommunityList.clear();
        // A null bean or a non-success code leaves the list empty and the empty view hidden, and
        // shows the server's retInfo as a toast when a bean exists.
        if (communityListBean == null || !communityListBean.getRetCode().equals(HttpConstant.SucCode)) {//无返回或返回失败
            mEmptyView.setVisibility(View.GONE);
            mCommunityList.clear();
            if (communityListBean != null) {
                ToastAlone.showToast(this, communityListBean.getRetInfo());
            }
        } else {//返回正常
            List<CommunityListBean.CommunityItemBean> communityList = communityListBean.getData();
            if (communityList == null || communityList.size() <= 0) {//返回无小区数据
                mEmptyView.setVisibility(View.GONE);
                mCommunityList.clear();
            } else {//返回小区数据
                //是否显示空页面
                if (communityList.get(0).isCommunity_type()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                mCommunityList.clear();
                mCommunityList.addAll(communityList);

            }
        }
        // Runs after every branch, so the adapter always matches the list and the spinner from the
        // TextWatcher is hidden.
        mAdapter.notifyDataSetChanged();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String retInfo, String msg) {
    }

    @Override
    public void getCommunityListFailed() {
        // Clears the list, ends the refresh and hides the spinner, so the user sees an empty list
        // and a prompt to pull again.
        mCommunityList.clear();
        mAdapter.notifyDataSetChanged();
        mPtrFrameLayout.refreshComplete();
        mLoadingView.setVisibility(View.GONE);
        ToastAlone.showToast(this, "获取小区列表失败,请刷新重试");
    }
}
