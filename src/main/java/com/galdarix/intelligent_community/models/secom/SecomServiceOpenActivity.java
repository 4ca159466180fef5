/*
 * Collects the form for opening the security service: two required emergency contacts, an optional
 * third, a security question and answer, and up to two co-residents that count only while the
 * checkbox is ticked. The visibility of the optional blocks is the shared state. The click and
 * checkbox handlers toggle it, and sendServiceOpenInfo reads it to decide which fields to validate
 * and include. Validation gathers every problem into one newline-separated message shown in a
 * dialog, and only an empty message lets the data go to the presenter. The SecomView callbacks
 * onSuccess and onFailure close the loading dialog opened at submission.
 */
package com.galdarix.intelligent_community.models.secom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceOpenBody;
import com.galdarix.intelligent_community.models.secom.presenter.SecomPresenter;
import com.galdarix.intelligent_community.models.secom.view.SecomView;
import com.galdarix.intelligent_community.utils.AMUtils;
import com.galdarix.intelligent_community.utils.IDcardUtils;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 开通安保服务界面
 */

public class SecomServiceOpenActivity extends TitleBarActivity implements SecomView {
    /**
     * Tapping this link toggles the third contact block, and its text and colour switch between
     * the add and delete states.
     */
    @BindView(R.id.add_communication_tv)
    TextView addCommunicationTv;
    /**
     * Its ticked state decides whether any co-resident fields are validated and submitted.
     */
    @BindView(R.id.has_families_cb)
    CheckBox hasFamiliesCb;
    @BindView(R.id.add_family_tv)
    TextView addFamilyTv;
    @BindView(R.id.communication_1_name_et)
    EditText communication1NameEt;
    @BindView(R.id.communication_1_phone_et)
    EditText communication1PhoneEt;
    @BindView(R.id.communication_1_phone_standby_et)
    EditText communication1PhoneStandbyEt;
    @BindView(R.id.communication_2_name_et)
    EditText communication2NameEt;
    @BindView(R.id.communication_2_phone_et)
    EditText communication2PhoneEt;
    @BindView(R.id.communication_2_phone_standby_et)
    EditText communication2PhoneStandbyEt;
    @BindView(R.id.communication_3_name_et)
    EditText communication3NameEt;
    @BindView(R.id.communication_3_phone_et)
    EditText communication3PhoneEt;
    @BindView(R.id.communication_3_phone_standby_et)
    EditText communication3PhoneStandbyEt;
    /**
     * The visibility of this block is the only record of whether a third contact exists, and
     * sendServiceOpenInfo reads it.
     */
    @BindView(R.id.communication_3_ll)
    LinearLayout communication3Ll;
    /**
     * Shown only while hasFamiliesCb is ticked.
     */
    @BindView(R.id.family_1_ll)
    LinearLayout family1Ll;
    @BindView(R.id.family_1_name_et)
    EditText family1NameEt;
    @BindView(R.id.family_1_relation_et)
    EditText family1RelationEt;
    @BindView(R.id.family_1_phone_et)
    EditText family1PhoneEt;
    /**
     * Holds the date written by the picker as yyyy-MM-dd, and its text is read back to set the
     * picker's start position.
     */
    @BindView(R.id.family_1_birth_tv)
    TextView family1BirthTv;
    @BindView(R.id.family_1_national_id_et)
    EditText family1NationalIdEt;
    @BindView(R.id.family_1_office_et)
    EditText family1OfficeEt;
    /**
     * Its visibility marks a second co-resident, but it is only consulted when hasFamiliesCb is
     * ticked.
     */
    @BindView(R.id.family_2_ll)
    LinearLayout family2Ll;
    @BindView(R.id.family_2_name_et)
    EditText family2NameEt;
    @BindView(R.id.family_2_relation_et)
    EditText family2RelationEt;
    @BindView(R.id.family_2_phone_et)
    EditText family2PhoneEt;
    @BindView(R.id.family_2_birth_tv)
    TextView family2BirthTv;
    @BindView(R.id.family_2_national_id_et)
    EditText family2NationalIdEt;
    @BindView(R.id.family_2_office_et)
    EditText family2OfficeEt;
    @BindView(R.id.user_answer_et)
    EditText userAnswerEt;
    /**
     * Shows the question picked from the popup, and its text is submitted as it stands without an
     * emptiness check.
     */
    @BindView(R.id.user_question_tv)
    TextView userQuestionTv;
    @BindView(R.id.send_btn)
    Button sendBtn;
    /**
     * Rebuilt on every birth-date tap, so it always refers to the latest dialog.
     */
    private TimePickerDialog dataPicker;
    //用户选择的安全问题框
    private PopupWindow questionPopup;
    /**
     * Created in loadData and used by sendServiceOpenInfo, so loadData must have run before the
     * send button works.
     */
    private SecomPresenter presenter;

    @Override
    public int bindLayout() {
        return R.layout.activity_secom_service_open;
    }

    @Override
    public void initWidget() {
        setTitleBarText("填写服务信息");
        setTitleBarColor(R.color.black2);
    }

    @Override
    public void loadData() {
        // The activity is passed to the constructor and also attached as the presenter's
        // SecomView.
        presenter = new SecomPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void setListener() {
        hasFamiliesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking reveals only the first co-resident block.
                if (isChecked) {
                    hasFamiliesCb.setText("是");
                    family1Ll.setVisibility(View.VISIBLE);
                } else {
                    // Unticking hides both blocks and resets the add link, so a later tick starts
                    // with one co-resident. Text typed into the hidden fields stays in them.
                    hasFamiliesCb.setText("否");
                    family1Ll.setVisibility(View.GONE);
                    family2Ll.setVisibility(View.GONE);
                    addFamilyTv.setText("＋新增同住人");
                    addFamilyTv.setTextColor(Color.parseColor("#0492FF"));
                }
            }
        });
        // The title bar's back arrow goes through onBackPressed, so it gets the same keyboard
        // handling as the system back key.
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reads the focused view after super.onBackPressed. If a field still has focus, its window
        // token is used to hide the soft keyboard.
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
    }


    @Override
    public void onFailure(String from, String msg) {
        // Closes the loading dialog opened at submission and shows the message, and the form keeps
        // its values for another try.
        dissmissLoadingDialog();
        ToastUtil.showShort(mContext, msg);
    }

    @Override
    public void onSuccess() {
        dissmissLoadingDialog();
        ToastUtil.showShort(mContext, "提交成功");
        // Leaves the screen through onBackPressed after the toast.
        onBackPressed();
    }

    @OnClick({R.id.add_communication_tv, R.id.user_question_tv, R.id.family_1_birth_tv, R.id.family_2_birth_tv, R.id.add_family_tv, R.id.send_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_communication_tv:
                // Visibility serves as the toggle state: a visible third contact is hidden and the
                // link returns to add, otherwise the block is shown and the link becomes delete.
                // Hiding keeps the typed text but drops the contact from submission.
                if (communication3Ll.getVisibility() == View.VISIBLE) {
                    communication3Ll.setVisibility(View.GONE);
                    addCommunicationTv.setText("＋新增紧急联系人");
                    addCommunicationTv.setTextColor(Color.parseColor("#0492FF"));
                } else {
                    communication3Ll.setVisibility(View.VISIBLE);
                    addCommunicationTv.setText("－删除");
                    addCommunicationTv.setTextColor(Color.parseColor("#FF5346"));
                }
                break;
            case R.id.user_question_tv:
                showQuestionPickerDialog();
                break;
            // Each birth field passes itself, so the picker writes the chosen date back into that
            // same field.
            case R.id.family_1_birth_tv:
                showDataPickerDialog(family1BirthTv);
                break;
            case R.id.family_2_birth_tv:
                showDataPickerDialog(family2BirthTv);
                break;
            case R.id.add_family_tv:
                // Same toggle as for the third contact. The second co-resident is still only read
                // when hasFamiliesCb is ticked.
                if (family2Ll.getVisibility() == View.VISIBLE) {
                    family2Ll.setVisibility(View.GONE);
                    addFamilyTv.setText("＋新增同住人");
                    addFamilyTv.setTextColor(Color.parseColor("#0492FF"));
                } else {
                    family2Ll.setVisibility(View.VISIBLE);
                    addFamilyTv.setText("－删除");
                    addFamilyTv.setTextColor(Color.parseColor("#FF5346"));
                }
                break;
            case R.id.send_btn:
                sendServiceOpenInfo();
                break;
        }
    }

    /**
     * 显示日期选择器
     */
    private void showDataPickerDialog(final TextView textView) {
        // Builds a new year-month-day dialog bounded by a fixed earliest instant and the current
        // time. It opens on the field's current date through date2TimeStamp, which gives the
        // current time when the text is not a yyyy-MM-dd date.
        dataPicker = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("请选择出生日期")
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCyclic(false)
                .setMinMillseconds(315504000000L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(date2TimeStamp(textView.getText().toString()))
                .setThemeColor(getResources().getColor(R.color.themeColor))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.themeColor))
                .setWheelItemTextSize(16)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Uses the same yyyy-MM-dd pattern that date2TimeStamp parses, so
                        // reopening the picker starts on the date shown in the field.
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds, DEFAULT_SDF);
                        textView.setText(time);
                    }
                })
                .build();
        // Shown as a fragment through the support fragment manager, under the tag "data".
        dataPicker.show(getSupportFragmentManager(), "data");
    }

    /**
     * 显示安全问题选择器
     */
    private void showQuestionPickerDialog() {
        // 获取弹窗的内容布局
        View menuView = getLayoutInflater().inflate(R.layout.view_popup_user_question, null);
        // The three options share one listener that copies the tapped option's text into
        // userQuestionTv and closes the popup.
        TextView question1Tv = (TextView) menuView.findViewById(R.id.question_1_tv);
        TextView question2Tv = (TextView) menuView.findViewById(R.id.question_2_tv);
        TextView question3Tv = (TextView) menuView.findViewById(R.id.question_3_tv);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The cast holds because only the three TextViews get this listener.
                TextView tv = (TextView) view;
                userQuestionTv.setText(tv.getText().toString());
                // questionPopup is assigned below, before the popup is shown, so it is set by the
                // time any option can be tapped.
                questionPopup.dismiss();
            }
        };
        question1Tv.setOnClickListener(listener);
        question2Tv.setOnClickListener(listener);
        question3Tv.setOnClickListener(listener);
        // 创建并显示Popup
        questionPopup = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow要求必须有一个background，否则无法获得焦点多按一下返回键，则PopupWindow不会消失
        questionPopup.setBackgroundDrawable(new BitmapDrawable());
        // With a background set and the popup focusable (the true argument above), a touch outside
        // dismisses it.
        questionPopup.setOutsideTouchable(true);
        questionPopup.setTouchable(true);
        // Anchored below the question field, and a fresh popup with new listeners is built on each
        // tap.
        questionPopup.showAsDropDown(userQuestionTv);
    }

    /**
     * 提交数据
     */
    private void sendServiceOpenInfo() {
        // errorStr collects every problem, and a newline is added before each message except the
        // first, so the dialog lists one problem per line. Example: an empty contact 1 name plus
        // an invalid contact 1 phone gives two lines.
        String errorStr = "";
        List<SecomServiceOpenBody.CommunicationBean> communications =new ArrayList<>();
        String communication1Name =communication1NameEt.getText().toString();
        if (TextUtils.isEmpty(communication1Name)){
            errorStr += "紧急联系人1姓名不能为空";
        }
        String communication1Phone =communication1PhoneEt.getText().toString();
        // The phone is required and must pass isMobile. An empty phone reports only the missing
        // message, not the format one.
        if (TextUtils.isEmpty(communication1Phone)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr += "紧急联系人1联系电话不能为空";
        }else if(!AMUtils.isMobile(communication1Phone)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr += "紧急联系人1联系电话不合法";
        }
        String communication1PhoneStandby=communication1PhoneStandbyEt.getText().toString();
        // The standby phone is optional: empty passes, and a non-empty value must pass isMobile.
        if (!TextUtils.isEmpty(communication1PhoneStandby)&&!AMUtils.isMobile(communication1PhoneStandby)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr +="紧急联系人1备用电话不合法";
        }
        // Beans are built and added even when their fields failed. The list is only sent when
        // errorStr stays empty.
        SecomServiceOpenBody.CommunicationBean communication1 =new SecomServiceOpenBody.CommunicationBean(communication1Name
        ,communication1Phone,communication1PhoneStandby);
        communications.add(communication1);

        // Contact 2 follows the same required and optional rules as contact 1.
        String communication2Name =communication2NameEt.getText().toString();
        if (TextUtils.isEmpty(communication2Name)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr += "紧急联系人2姓名不能为空";
        }
        String communication2Phone =communication2PhoneEt.getText().toString();
        if (TextUtils.isEmpty(communication2Phone)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr += "紧急联系人2联系电话不能为空";
        }else if(!AMUtils.isMobile(communication2Phone)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr += "紧急联系人2联系电话不合法";
        }
        String communication2PhoneStandby=communication2PhoneStandbyEt.getText().toString();
        if (!TextUtils.isEmpty(communication2PhoneStandby)&&!AMUtils.isMobile(communication2PhoneStandby)){
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr +="紧急联系人2备用电话不合法";
        }
        SecomServiceOpenBody.CommunicationBean communication2 =new SecomServiceOpenBody.CommunicationBean(communication2Name
                ,communication2Phone,communication2PhoneStandby);
        communications.add(communication2);

        /**
         * 紧急联系人可以是最多为3个
         * 所以先判断是否有紧急联系人3
         */
        if (communication3Ll.getVisibility()==View.VISIBLE){
            // A hidden third contact is ignored even if its fields hold text. When it is visible,
            // the contact 1 rules apply, so the list holds two or three contacts.
            String communication3Name =communication3NameEt.getText().toString();
            if (TextUtils.isEmpty(communication3Name)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr += "紧急联系人3姓名不能为空";
            }
            String communication3Phone =communication3PhoneEt.getText().toString();
            if (TextUtils.isEmpty(communication3Phone)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr += "紧急联系人3联系电话不能为空";
            }else if(!AMUtils.isMobile(communication3Phone)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr += "紧急联系人3联系电话不合法";
            }
            String communication3PhoneStandby=communication3PhoneStandbyEt.getText().toString();
            if (!TextUtils.isEmpty(communication3PhoneStandby)&&!AMUtils.isMobile(communication3PhoneStandby)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr +="紧急联系人3备用电话不合法";
            }
            SecomServiceOpenBody.CommunicationBean communication3 =new SecomServiceOpenBody.CommunicationBean(communication3Name
                    ,communication3Phone,communication3PhoneStandby);
            communications.add(communication3);
        }

        /**
         * 设置服务选项和服务年限默认值为1
         */
        String servicePlan="1";
        // The plan and term are fixed, and no field on this form changes them.
        String serviceTerm="1";
        /**
         * 用户的安全问题的答案不得为空
         */
        String userAnswer = userAnswerEt.getText().toString();
        // Only the answer is checked here. The chosen question text is not validated.
        if (TextUtils.isEmpty(userAnswer)) {
            if (!errorStr.isEmpty()){
                errorStr +="\n";
            }
            errorStr += "没有输入安全问题答案";
        }


        // Stays empty when the checkbox is unticked, so an empty list is sent rather than null.
        List<SecomServiceOpenBody.FamilyBean> families =new ArrayList<>();


        /**
         * 同住人可以是一个或者是两个
         */
        if (hasFamiliesCb.isChecked()) {
            // Name, relation and phone are required. The national ID is optional but must pass
            // validateCard when given, and birth date and office are taken without checks.
            String family1Name=family1NameEt.getText().toString();
            if (TextUtils.isEmpty(family1Name)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr +="同住人1姓名不能为空";
            }
            String family1Relation =family1RelationEt.getText().toString();
            if (TextUtils.isEmpty(family1Relation)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr +="同住人1没有输入与我的关系";
            }
            String family1Phone=family1PhoneEt.getText().toString();
            if (TextUtils.isEmpty(family1Phone)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr +="同住人1没有输入联系电话";
            }else if (!AMUtils.isMobile(family1Phone)){
                if (!errorStr.isEmpty()){
                    errorStr +="\n";
                }
                errorStr += "同住人1联系电话格式错误";
            }
            String family1NationalId =family1NationalIdEt.getText().toString();
            if (!TextUtils.isEmpty(family1NationalId)){
                if (!IDcardUtils.validateCard(family1NationalId)){
                    if (!errorStr.isEmpty()){
                        errorStr +="\n";
                    }
                    errorStr += "同住人1身份证号不合法";
                }
            }
            // The birth value is whatever text the field shows, which the picker sets as
            // yyyy-MM-dd.
            String family1birth=family1BirthTv.getText().toString();
            String family1Office=family1OfficeEt.getText().toString();
            SecomServiceOpenBody.FamilyBean family1 =new SecomServiceOpenBody.FamilyBean(family1Name
                    ,family1birth,family1Relation,family1Office,family1NationalId,family1Phone);
            families.add(family1);
            // The second co-resident counts only when its block is visible inside the ticked
            // branch, and it follows the first co-resident's rules.
            if (family2Ll.getVisibility() == View.VISIBLE) {
                String family2Name=family2NameEt.getText().toString();
                if (TextUtils.isEmpty(family2Name)){
                    if (!errorStr.isEmpty()){
                        errorStr +="\n";
                    }
                    errorStr +="同住人2姓名不能为空";
                }
                String family2Relation=family2RelationEt.getText().toString();
                if (TextUtils.isEmpty(family2Relation)){
                    if (!errorStr.isEmpty()){
                        errorStr +="\n";
                    }
                    errorStr +="同住人2没有输入与我的关系";
                }
                String family2Phone=family2PhoneEt.getText().toString();
                if (TextUtils.isEmpty(family2Phone)){
                    if (!errorStr.isEmpty()){
                        errorStr +="\n";
                    }
                    errorStr +="同住人2没有输入联系电话";
                }else if (!AMUtils.isMobile(family2Phone)){
                    if (!errorStr.isEmpty()){
                        errorStr +="\n";
                    }
                    errorStr += "同住人2联系电话格式错误";
                }
                String family2NationalId =family2NationalIdEt.getText().toString();
                if (!TextUtils.isEmpty(family2NationalId)){
                    if (!IDcardUtils.validateCard(family2NationalId)){
                        if (!errorStr.isEmpty()){
                            errorStr +="\n";
                        }
                        errorStr += "同住人2身份证号不合法";
                    }
                }
                String family2birth=family2BirthTv.getText().toString();
                String family2Office=family2OfficeEt.getText().toString();
                SecomServiceOpenBody.FamilyBean family2 =new SecomServiceOpenBody.FamilyBean(family2Name
                        ,family2birth,family2Relation,family2Office,family2NationalId,family2Phone);
                families.add(family2);
            }
        }
        /**
         * 当没有错误之后再将所有的数据提交
         * 若有错误，则不提交
         */
        if (!errorStr.isEmpty()) {
            // The dialog's click listener is empty. The user corrects the fields and taps send
            // again, which reruns every check.
            ShowDialog.showErrorDialog(SecomServiceOpenActivity.this, errorStr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            // Reached only when errorStr is empty. The loading dialog shown next is closed by
            // onSuccess or onFailure.
            String userQuestion = userQuestionTv.getText().toString();
            showLoadingDialog("", true);
            presenter.saveServiceOpenInfo(servicePlan, serviceTerm, userQuestion, userAnswer, communications, families);
        }
    }
    /**
     * Parses yyyy-MM-dd into epoch milliseconds for the picker's start position. Any failure, such
     * as empty text or another format, falls back to the current time, so a blank birth field
     * opens the picker on today.
     */
    public long date2TimeStamp(String date) {
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf.parse(date).getTime();
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }
        return time;
    }

}
