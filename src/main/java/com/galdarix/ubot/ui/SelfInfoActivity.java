/*
 * Shows the signed-in user's profile (name, sex, birthday, address and a stored id) and lets the
 * user edit it. onCreate builds the loading spinner, reads the UserProfile passed in the intent
 * extras and fills the text views through userInfoshe. Sex and birthday are edited in place with
 * an action sheet and a date picker, and both write to the profile object held by UsdkUtil. Name
 * and address are edited in other activities and come back through onActivityResult with request
 * codes 1 and 2. When the shared profile is null, the spinner is shown and closeDialog dismisses
 * it a second later with a failure toast.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.DialogSpinnerAdapter;
import com.galdarix.ubot.openapi.api.openapi.bean.UserProfile;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.ActionSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelfInfoActivity extends Activity implements View.OnClickListener {
    /**
     * Read only by queryMobile; the edit methods fetch BaseApplication.getUsdkUtil() again into a
     * local of the same name.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    private ImageView ivBack;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvId;
    private TextView tvBirthday;
    private TextView tvPhnum;
    private TextView tvAddress;
    private RelativeLayout rlName;
    private RelativeLayout rlPhnum;
    private RelativeLayout rlSex;
    private RelativeLayout rlAdress;
    private RelativeLayout rlBirthday;

    private TimePickerView pvTime;
    private OptionsPickerView pvOption;
    private UserProfile userProfile;
    private ACProgressFlower loadingDialog;

    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mArea;
    private JSONObject mJsonObj;
    private String[] mProvinceDatas;
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();
    private Map<String, String[]> mAreaDatasMap = new HashMap<>();
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentAreaName = "";
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options2Items = new ArrayList<>();
    private ArrayList<String> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfinfo);
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE).text("")
                .themeColor(Color.WHITE).fadeColor(Color.DKGRAY)
                .build();
        // Touching outside cannot close the spinner, so it stays up until changeUserProfile,
        // changeUserProfileSex or closeDialog dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        // The starting intent must carry extras, or getExtras() returns null and this line throws;
        // a missing "userProfile" entry leaves the field null and userInfoshe shows defaults.
        userProfile = (UserProfile) this.getIntent().getExtras().getSerializable("userProfile");
        // initView must run before userInfoshe, because userInfoshe writes into the views that
        // initView looks up.
        initView();

        userInfoshe();
        queryMobile();

    }
    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back_selfinfo);
        tvId = (TextView) findViewById(R.id.tv_id);
        // Shows the id saved under "home_user_id", or an empty string when none is stored.
        tvId.setText(PreferencesUtils.getString(this, "home_user_id", ""));
        rlName = (RelativeLayout) findViewById(R.id.rl_name_self);
        tvName = (TextView) findViewById(R.id.tv_name);
        rlPhnum = (RelativeLayout) findViewById(R.id.rl_phnum_self);
        tvPhnum = (TextView) findViewById(R.id.tv_phnum);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex_self);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        rlAdress = (RelativeLayout) findViewById(R.id.rl_address_self);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday_self);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);

        // Year-month-day wheels that open on today's date and do not wrap past their ends.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The picked date is applied to the profile held by UsdkUtil, not to the copy from
                // the intent; when that profile is null the failure path runs.
                userProfile = new UserProfile();
                userProfile = (BaseApplication.getUsdkUtil()).userProfiles;
                if (userProfile != null) {
                    // For example, picking 5 March 1990 passes "1990-03-05".
                    changeUserProfile(getTime(date));
                } else {
                    loadingDialog.show();
                    closeDialog();
                }

            }
        });

		/* 点击时间条目 */
        rlBirthday.setOnClickListener(this);
		/* 点击条目弹出对话框 */
        rlSex.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlAdress.setOnClickListener(this);
        
        Spinner spinner = (Spinner) this.findViewById(R.id.spinner);
        spinner.setVisibility(View.GONE);
        DialogSpinnerAdapter sareAdapter = new DialogSpinnerAdapter(this);
        List<String> areaList = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            areaList.add("" + i);
        }
        sareAdapter.setItems(areaList);
        spinner.setAdapter(sareAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_selfinfo:
                finish();
                break;
            case R.id.rl_name_self:
			/* 跳转到编辑真实姓名 */
                Intent name = new Intent(SelfInfoActivity.this, PersonCenterNameActivity.class);
                // Request code 1 pairs with the branch in onActivityResult that expects result
                // code 1 and a "name" extra.
                startActivityForResult(name, 1);
                break;
            case R.id.rl_sex_self:
			/* 弹出性别操作框 */
                new ActionSheetDialog(SelfInfoActivity.this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Define, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                userProfile = new UserProfile();
                                userProfile = (BaseApplication.getUsdkUtil()).userProfiles;
                                if (userProfile != null) {
                                    // The "女" item passes false and the "男" item passes true; both
                                    // reread the shared profile first.
                                    changeUserProfileSex(false);
                                } else {
                                    loadingDialog.show();
                                    closeDialog();
                                }}}).addSheetItem("男", ActionSheetDialog.SheetItemColor.Define,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                userProfile = new UserProfile();
                                userProfile = (BaseApplication.getUsdkUtil()).userProfiles;
                                if (userProfile != null) {
                                    changeUserProfileSex(true);
                                } else {
                                    loadingDialog.show();
                                    closeDialog();
                                }
                            }
                        }).show();
                break;
            case R.id.rl_birthday_self:
			/* 弹出时间操作框 */
                pvTime.show();
                break;
            case R.id.rl_address_self:
                /**
                 * 跳转至修改收货地址
                 */
                Intent address = new Intent(SelfInfoActivity.this, PersonCenterAddressActivity.class);
                // Request code 2 pairs with result code 2 and needs both the "address" and
                // "detailadd" extras.
                startActivityForResult(address, 2);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code and result code must both match, so any other result, such as a cancelled
        // child activity, leaves the views as they are.
        if (requestCode == 1 && resultCode == 1) {
		/* 获取数据 */
            if (data.getStringExtra("name") != null) {
                tvName.setText(data.getStringExtra("name"));
            }
        }  else if (requestCode == 2 && resultCode == 2) {
            if (data.getStringExtra("address") != null
                    && data.getStringExtra("detailadd") != null) {
                // The two parts are joined with no separator, e.g. "North Road" and "Flat 5" show
                // as "North RoadFlat 5".
                tvAddress.setText(data.getStringExtra("address")
                        + data.getStringExtra("detailadd"));
            }
        }
    }

    /**
     * Builds a new formatter on each call; the months and days are zero-padded, so 7 July 2001
     * becomes "2001-07-07".
     */
    public static String getTime(Date date) {// 可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Null or empty name, sex and birthday fall back to user_value_default; with no profile at
     * all, those three show the default.
     */
    private void userInfoshe() {
	
        if (userProfile == null) {
            tvName.setText(R.string.user_value_default);
            tvSex.setText(R.string.user_value_default);
            tvBirthday.setText(R.string.user_value_default);
        } else {
            if (TextUtils.isEmpty(userProfile.name)) {
                tvName.setText(R.string.user_value_default);
            } else {
                tvName.setText(userProfile.name);
            }
            if (TextUtils.isEmpty(userProfile.sex)) {
                tvSex.setText(R.string.user_value_default);
            } else {
                tvSex.setText(userProfile.sex);
            }
            if (TextUtils.isEmpty(userProfile.birthday)) {
                tvBirthday.setText(R.string.user_value_default);
            } else {
                tvBirthday.setText(userProfile.birthday);
            }
            // Address has no default branch, so the layout's own text stays when the address is
            // empty.
            if (!TextUtils.isEmpty(userProfile.address)) {
                tvAddress.setText(userProfile.address);
			}
        }
    }

    /**
     * Writes "男" or "女" into the shared profile and shows it, and only when mOpenApiManager is
     * non-null. The spinner is shown either way and closed once the profile is written.
     */
    private void changeUserProfileSex(boolean isMan) {
        loadingDialog.show();
        final UsdkUtil usdkUtil = (BaseApplication.getUsdkUtil());
        if (usdkUtil.mOpenApiManager != null) {
            if (isMan) {
                userProfile.setSex("男");
            } else {
                userProfile.setSex("女");
            }
            tvSex.setText(userProfile.sex);
            loadingDialog.dismiss();
        }
    }

    /**
     * The Handler is created on the UI thread, so the runnable runs there 1000 ms later; it
     * dismisses the spinner only if it is still showing, but the failure toast is shown every
     * time.
     */
    private void closeDialog() {
        Handler childHandler = new Handler();
        childHandler.postDelayed(new Runnable() {
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showShort(SelfInfoActivity.this, "修改失败");
            }
        }, 1000);
    }

    /**
     * Writes the formatted birthday into the profile held by UsdkUtil and mirrors it in
     * tvBirthday; the spinner is dismissed only inside the non-null branch.
     */
    private void changeUserProfile(String time) {
        loadingDialog.show();
        final UsdkUtil usdkUtil = (BaseApplication.getUsdkUtil());
        if (usdkUtil.mOpenApiManager != null) {
            userProfile = new UserProfile();
            // After this assignment the field and UsdkUtil.userProfiles refer to the same object,
            // so setBirthday changes the shared profile.
            userProfile = UsdkUtil.userProfiles;

		/*修改属性生日*/
            userProfile.setBirthday(time);
            tvBirthday.setText(time);
            loadingDialog.dismiss();
        }
    }

    private void queryMobile() {
        if (usdkUtil.mOpenApiManager != null) {
        }
    }




}
