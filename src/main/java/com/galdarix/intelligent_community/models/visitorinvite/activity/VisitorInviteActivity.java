/*
 * Runs the visitor-invitation form: it shows the signed-in user's address and name, collects a
 * visitor phone number, a visit date and an optional plate number, then checks them and hands them
 * to ChooseVisitorEntranceActivity. The visitor number can be typed, picked from the system
 * contacts, or picked from a history list in a dropdown popup. The fields phoneNum and phoneName
 * are shared by the contact result, the history popup and the phone field's text watcher, so a
 * chosen contact name stays paired with its number. onCreate must bind views before initView,
 * initListener and initPopupWindow run, since all three use the bound fields.
 */
package com.galdarix.intelligent_community.models.visitorinvite.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.visitorinvite.adapter.InvitePhoneListAdapter;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import community.haier.com.base.utils.ToastAlone;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @function 访客邀请
 */

public class VisitorInviteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the contact picker; onActivityResult matches on it to read the picked phone
     * row.
     */
    private static final int REQUEST_CODE_PHONELIST = 0x00;
    @BindView(R.id.tv_visitor_address)
    TextView mTv_address;  //显示用户住址
    @BindView(R.id.tv_visitor_phoneNum)
    TextView mTv_phoneNum;  //显示包含用户昵称和手机号的字符串
    @BindView(R.id.edt_visitor_num)
    EditText mEdt_phoneNum; //可编辑，显示访客手机号
    @BindView(R.id.iv_visitor_phoneList)
    ImageView mIv_phoneList; //跳转到手机联系人列表
    @BindView(R.id.ll_visitor_date)
    LinearLayout mLl_chooseDate; //选择日期的布局
    @BindView(R.id.edt_visitor_date)
    TextView mTv_date; //显示选择的日期
    @BindView(R.id.iv_visitor_car_arrow)
    ImageView mIv_license_arrow; //选择车牌的箭头
    @BindView(R.id.fl_visitor_license)
    FrameLayout mFl_license; //车牌选择的区域
    @BindView(R.id.iv_visitor_delete)
    ImageView mIv_delete_license; //删除车牌
    @BindView(R.id.edt_visitor_license)
    EditText mEdt_license; //显示车牌
    @BindView(R.id.tv_visitor_chooseEntrance)
    Button mBtn_chooseEntrance; //选择出入口
    @BindView(R.id.iv_visitor_phone_history)
    ImageView mIv_phoneHistory; //箭头图片
    @BindView(R.id.iv_visitor_delete_phoneNum)
    ImageView mIv_delete_phoneNum;
    @BindView(R.id.fl_visitor_phone_history)
    FrameLayout mFl_phoneHistory;
    @BindView(R.id.fl_invite_phoneNum_rootView)
    LinearLayout mFl_phoneRootView;

    private TimePickerDialog mDialogAll;
    private WindowManager.LayoutParams lp;
    private PopupWindow popupWindow;
    private ValueAnimator valueAnimator;
    private String phoneNum;
    /**
     * Visitor name sent with the invite; reset to this default whenever the typed number stops
     * matching a number picked from contacts or history.
     */
    private String phoneName = "朋友";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the enter animation applies to this launch.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_visitor_invite_layout);
        // Must run before the init methods below, which all read the bound view fields.
        ButterKnife.bind(this);
        mTitleTv.setText("访客邀请");
        initView();
        initListener();
        initPopupWindow();
    }

    @Override
    public void actionbarLeft(View v) {
        finish();
    }

    private void initView() {
        // The cursor stays hidden until the field is tapped, where onClick turns it on.
        mEdt_phoneNum.setCursorVisible(false);
        if (!TextUtils.isEmpty(UserInfoUtil.getAddress())) {
            mTv_address.setText(UserInfoUtil.getAddress()); //显示地址
        }
        // The name-and-number line is set only when both values exist, joined by two spaces.
        if (!TextUtils.isEmpty(UserInfoUtil.getMobile()) && !TextUtils.isEmpty(UserInfoUtil.getNick_name())) {
            StringBuilder sb = new StringBuilder();
            sb.append(UserInfoUtil.getNick_name()).append("  ").append(UserInfoUtil.getMobile());
            mTv_phoneNum.setText(sb.toString());
        }
    }

    private void initListener() {
        mEdt_phoneNum.setOnClickListener(this);
        mIv_phoneList.setOnClickListener(this);
        mLl_chooseDate.setOnClickListener(this);
        mBtn_chooseEntrance.setOnClickListener(this);
        mIv_license_arrow.setOnClickListener(this);
        mIv_delete_license.setOnClickListener(this);
        mFl_phoneHistory.setOnClickListener(this);
        mIv_delete_phoneNum.setOnClickListener(this);
        // Shows the delete icon only while the plate field holds non-blank text.
        mEdt_license.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pl = s.toString().trim();
                if (TextUtils.isEmpty(pl)) {
                    mIv_delete_license.setVisibility(View.INVISIBLE);
                } else {
                    mIv_delete_license.setVisibility(View.VISIBLE);
                }
            }
        });
        mEdt_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Moves the caret to the end and resets the name when the text differs from the picked
            // number. Picking from contacts or history stores phoneNum before calling setText, so
            // the watcher sees equal text and keeps the picked name; typing any other number drops
            // it.
            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s.toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    mIv_delete_phoneNum.setVisibility(View.INVISIBLE);
                } else {
                    mEdt_phoneNum.setSelection(phoneNum.length());
                    mIv_delete_phoneNum.setVisibility(View.VISIBLE);
                    if (!phoneNum.equals(VisitorInviteActivity.this.phoneNum)) {
                        phoneName = "朋友";
                    }
                }
            }
        });
    }

    /**
     * Builds the history dropdown from a JSON string list stored under the key invitePhoneHistory;
     * each entry holds a number and a name separated by a semicolon.
     */
    private void initPopupWindow() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        String json = SharedPreferenceUtil.getSharedStringData(this, "invitePhoneHistory");
        final List<String> phoneHistoryList = gson.fromJson(json, type);
        lp = getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        // On each animation frame, copies the animated value into the window's alpha through the
        // shared lp attributes.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                getWindow().setAttributes(lp);
            }
        });
        View convertVie = getLayoutInflater().inflate(R.layout.invite_phone_history_pop, null);
        ListView lv = (ListView) convertVie.findViewById(R.id.lv_invite_phoneHistory);
        InvitePhoneListAdapter adapter = new InvitePhoneListAdapter(this, phoneHistoryList);
        lv.setAdapter(adapter);
        // Full width, height wrapped to the list, and focusable (last argument).
        popupWindow = new PopupWindow(convertVie, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Restores the down arrow that the show branch in onClick swapped for the up arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIv_phoneHistory.setBackgroundResource(R.mipmap.arrow_gray_down);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an entry such as "13800000000;Tom", index 0 gives the number. phoneNum is
                // assigned before setText so the text watcher keeps the name.
                phoneNum = phoneHistoryList.get(position).split(";")[0];
                mEdt_phoneNum.setText(phoneNum);
                // The limit -1 keeps a trailing empty field, so "13800000000;" still has an
                // element 1 and yields an empty name.
                phoneName = phoneHistoryList.get(position).split(";", -1)[1];
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish for the exit animation to apply. Hiding the
        // keyboard here covers both the action-bar back button and any other finish call.
        super.finish();
        hideSoftKeyboard();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        phoneName = null;
    }

    private void hideSoftKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the phone field's window token, so it works whichever field holds focus.
        imm.hideSoftInputFromWindow(mEdt_phoneNum.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reveals the cursor that initView hid.
            case R.id.edt_visitor_num:
                mEdt_phoneNum.setCursorVisible(true);
                break;
            case R.id.iv_visitor_delete_phoneNum:
                mEdt_phoneNum.setText(null);
                break;
            case R.id.fl_visitor_phone_history:
                // Shows the popup only if it is not already open, anchored under the phone row,
                // and flips the arrow up.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(mFl_phoneRootView);
                    mIv_phoneHistory.setBackgroundResource(R.mipmap.arrow_gray_up);
                }
                break;
            case R.id.iv_visitor_phoneList: //跳转到手机联系人列表
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE_PHONELIST);
                break;
            case R.id.ll_visitor_date: //选择日期
                showChooseTimeDialog();
                break;
            // Toggles the plate area, with the arrow pointing up while it is open.
            case R.id.iv_visitor_car_arrow: //车牌号选择
                if (mFl_license.getVisibility() == View.VISIBLE) {
                    mFl_license.setVisibility(View.GONE);
                    mIv_license_arrow.setImageResource(R.mipmap.arrow_gray_down);
                } else {
                    mFl_license.setVisibility(View.VISIBLE);
                    mIv_license_arrow.setImageResource(R.mipmap.arrow_gray_up);
                }
                break;
            case R.id.iv_visitor_delete: //删除车牌号
                mEdt_license.setText(null);
                break;
            // Checks run in order and stop at the first failure: the number is empty, then the
            // number fails isMobileNum, then no date is chosen (this opens the picker instead of a
            // toast), then a plate is entered but fails isCarNo, then the date is before today's
            // date string. Only when all pass is the entrance screen started.
            case R.id.tv_visitor_chooseEntrance: //选择出入口
                if (TextUtils.isEmpty(mEdt_phoneNum.getText().toString())) {
                    ToastAlone.showToast(this, "请输入访客手机号");
                } else if (!isMobileNum(mEdt_phoneNum.getText().toString())) {
                    ToastAlone.showToast(this, "访客手机号格式错误");
                } else if (TextUtils.isEmpty(mTv_date.getText().toString()) || mTv_date.getText().toString().contains("请选择访客来访日期")) {
                    showChooseTimeDialog();
                } else if (!TextUtils.isEmpty(mEdt_license.getText().toString()) && !isCarNo(mEdt_license.getText().toString())) {
                    ToastAlone.showToast(this, "请输入正确车牌号");
                } else if (TimeUtil.before(mTv_date.getText().toString(), TimeUtil.dateToStr(new Date()))) {
                    ToastAlone.showToast(this, "选择时间不能在今天之前");
                } else {
                    Intent intent1 = new Intent(this, ChooseVisitorEntranceActivity.class);
                    intent1.putExtra("visitantTelephone", mEdt_phoneNum.getText().toString().trim());
                    intent1.putExtra("visitantDate", mTv_date.getText().toString());
                    intent1.putExtra("carNumber", mEdt_license.getText().toString());
                    intent1.putExtra("phoneName", phoneName);
                    // The status sent is "2" when a plate was entered and "0" otherwise.
                    if (!TextUtils.isEmpty(mEdt_license.getText().toString())) {
                        intent1.putExtra("visitantStatus", String.valueOf(2));
                    } else {
                        intent1.putExtra("visitantStatus", String.valueOf(0));
                    }
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Builds a new date-only picker on each call. Selection runs from now to now plus 518400000
     * ms, which is 6 × 24 × 3600 × 1000, so six days ahead.
     */
    private void showChooseTimeDialog() {
        mDialogAll = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("请选择访客来访日期")
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 518400000L) //最多可选今天之后6天
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.themeColor))
                .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.themeColor))
                .setWheelItemTextSize(16)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Formats the picked time as yyyy-MM-dd, the same string the onClick
                        // checks compare, and switches the text from the prompt color to the
                        // normal color.
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds, DEFAULT_SDF);
                        mTv_date.setText(time);
                        mTv_date.setTextColor(getResources().getColor(R.color.default_text_color));
                    }
                })
                .build();
        mDialogAll.show(getSupportFragmentManager(), "all");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check on data skips handling when the picker returns no intent.
        if (data != null) {
            if (requestCode == REQUEST_CODE_PHONELIST) {
                Uri contactData = data.getData();
                // Reads the first row of the returned phone URI to get its number and display
                // name.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String userNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Spaces are removed so that, for example, "138 0000 0000" becomes "13800000000"
                // and can pass isMobileNum. The name is set before setText so the watcher keeps
                // it.
                phoneNum = userNumber.replace(" ", "").trim();
                mEdt_phoneNum.setText(phoneNum);
            }
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits: a 1, a two-digit prefix from the listed set, then 8 digits.
        // For example, "13800000000" matches through 1, 38 and eight more digits, while
        // "12000000000" fails at the prefix.
        Pattern p = Pattern
                .compile("^1(3[0-9]|4[579]|5[0-35-9]|66|7[01356]|8[0-9]|9[89])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证车牌号
     */
    public static boolean isCarNo(String CarNum) {
        // Accepts 7 or 8 characters: one region character or letter, one letter, 4 to 5 letters or
        // digits, then one final character from the last set. For example, "京A12345" matches
        // through 京, A, 1234, then 5.
        Pattern p = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4,5}[A-Z0-9挂学警港澳]{1}$");
        Matcher m = p.matcher(CarNum);
        return m.matches();
    }
}
