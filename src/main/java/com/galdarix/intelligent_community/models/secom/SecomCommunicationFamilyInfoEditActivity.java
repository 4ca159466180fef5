/*
 * Edits a resident's emergency contacts, security question and answer, and co-resident family
 * members through a form backed by SecomPresenter. loadData shows a loading dialog and requests
 * the saved record, and the presenter answers through the view callbacks (setCommunication1 to 3,
 * setFamily1 and 2, setQuestionAnswer), each of which closes that dialog and fills its part of the
 * form. Clicks are routed through onViewClicked, which toggles the optional third contact and
 * second family member, opens the date and question pickers, or starts sendServiceOpenInfo. That
 * method validates every field, collects all problems into one message, and only calls
 * saveServiceOpenInfo when there are none; saveSuccess then closes the screen.
 */
package com.galdarix.intelligent_community.models.secom;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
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
import com.galdarix.intelligent_community.models.secom.bean.SecomCommunicationFamilyInfoResult;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceOpenBody;
import com.galdarix.intelligent_community.models.secom.presenter.SecomPresenter;
import com.galdarix.intelligent_community.models.secom.view.SecomCommunicationFamilyInfoView;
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

public class SecomCommunicationFamilyInfoEditActivity extends TitleBarActivity implements SecomCommunicationFamilyInfoView {

    /**
     * Views bound by ButterKnife; contacts 1 and 2 are always shown, while contact 3 lives inside
     * communication3Ll and is only validated and sent while that layout is visible.
     */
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
    @BindView(R.id.add_communication_tv)
    TextView addCommunicationTv;
    @BindView(R.id.communication_3_ll)
    LinearLayout communication3Ll;
    @BindView(R.id.communication_3_name_et)
    EditText communication3NameEt;
    @BindView(R.id.communication_3_phone_et)
    EditText communication3PhoneEt;
    @BindView(R.id.communication_3_phone_standby_et)
    EditText communication3PhoneStandbyEt;
    @BindView(R.id.user_question_tv)
    TextView userQuestionTv;
    @BindView(R.id.user_answer_et)
    EditText userAnswerEt;
    /**
     * Acts as the switch for the whole family section: family data is read and sent only while
     * this box is checked.
     */
    @BindView(R.id.has_families_cb)
    CheckBox hasFamiliesCb;
    @BindView(R.id.family_1_name_et)
    EditText family1NameEt;
    @BindView(R.id.family_1_birth_tv)
    TextView family1BirthTv;
    @BindView(R.id.family_1_relation_et)
    EditText family1RelationEt;
    @BindView(R.id.family_1_phone_et)
    EditText family1PhoneEt;
    @BindView(R.id.family_1_office_et)
    EditText family1OfficeEt;
    @BindView(R.id.family_1_national_id_et)
    EditText family1NationalIdEt;
    @BindView(R.id.family_2_name_et)
    EditText family2NameEt;
    @BindView(R.id.family_2_birth_tv)
    TextView family2BirthTv;
    @BindView(R.id.family_2_relation_et)
    EditText family2RelationEt;
    @BindView(R.id.family_2_phone_et)
    EditText family2PhoneEt;
    @BindView(R.id.family_2_office_et)
    EditText family2OfficeEt;
    @BindView(R.id.family_2_national_id_et)
    EditText family2NationalIdEt;
    @BindView(R.id.add_family_tv)
    TextView addFamilyTv;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.family_1_ll)
    LinearLayout family1Ll;
    @BindView(R.id.family_2_ll)
    LinearLayout family2Ll;

    /**
     * Rebuilt on every showDataPickerDialog call, so it only ever holds the most recently opened
     * picker.
     */
    private TimePickerDialog dataPicker;
    private SecomPresenter presenter;

    /**
     * Kept as a field so the shared click listener built in showQuestionPickerDialog can dismiss
     * the popup; it is replaced each time the popup is shown.
     */
    private PopupWindow questionPopup;

    @Override
    public int bindLayout() {
        return R.layout.activity_secom_family_info_edit;
    }

    @Override
    public void initWidget() {
        setTitleBarText("同住人资料管理");
        setTitleBarColor(R.color.black2);
    }

    @Override
    public void loadData() {
        // The loading dialog is closed by whichever callback the presenter calls next, including
        // onFailure.
        showLoadingDialog("",true);
        presenter = new SecomPresenter(this);
        // The view is attached before the request is made so the presenter's results can reach the
        // setCommunication/setFamily callbacks.
        presenter.attachView(this);
        presenter.getCommunicationAndFamilyInfo();
    }

    @Override
    public void setListener() {
        // Checking only reveals family 1; family 2 stays hidden until the add label is tapped.
        // Unchecking hides both family sections and resets the add label to its add state and blue
        // color, so the label and family2Ll stay in step for the toggle in onViewClicked.
        hasFamiliesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    hasFamiliesCb.setText("是");
                    family1Ll.setVisibility(View.VISIBLE);
                } else {
                    hasFamiliesCb.setText("否");
                    family1Ll.setVisibility(View.GONE);
                    family2Ll.setVisibility(View.GONE);
                    addFamilyTv.setText("＋新增同住人");
                    addFamilyTv.setTextColor(Color.parseColor("#0492FF"));
                }
            }
        });
    }


    @Override
    public void onFailure(String method, String message) {
        dissmissLoadingDialog();
        ToastUtil.showShort(mContext,message);
    }

    /**
     * A null contact leaves the fields as they are, so an unsaved slot shows whatever the layout
     * starts with.
     */
    @Override
    public void setCommunication1(SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean communication) {
        dissmissLoadingDialog();
        if(communication != null) {
            communication1NameEt.setText(communication.getCommunicationName());
            communication1PhoneEt.setText(communication.getCommunicationTel1());
            communication1PhoneStandbyEt.setText(communication.getCommunicationTel2());
        }
    }

    @Override
    public void setCommunication2(SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean communication) {
        dissmissLoadingDialog();
        if(communication != null) {
            communication2NameEt.setText(communication.getCommunicationName());
            communication2PhoneEt.setText(communication.getCommunicationTel1());
            communication2PhoneStandbyEt.setText(communication.getCommunicationTel2());
        }
    }

    /**
     * Besides filling the fields, a non-null contact opens communication3Ll and switches the
     * toggle label to its red removal state, matching what a tap on add_communication_tv would do,
     * so the next tap hides the row again.
     */
    @Override
    public void setCommunication3(SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean communication) {
        dissmissLoadingDialog();
        if(communication != null) {
            communication3Ll.setVisibility(View.VISIBLE);
            addCommunicationTv.setText("－删除");
            addCommunicationTv.setTextColor(Color.parseColor("#FF5346"));
            communication3NameEt.setText(communication.getCommunicationName());
            communication3PhoneEt.setText(communication.getCommunicationTel1());
            communication3PhoneStandbyEt.setText(communication.getCommunicationTel2());
        }
    }

    /**
     * Setting the box checked fires the listener registered in setListener when the state actually
     * changes, and that listener is what makes family1Ll visible; this method changes no
     * visibility itself.
     */
    @Override
    public void setFamily1(SecomCommunicationFamilyInfoResult.DataBean.FamilyBean family) {
        dissmissLoadingDialog();
        if(family != null) {
            hasFamiliesCb.setChecked(true);
            hasFamiliesCb.setText("是");
            family1NameEt.setText(family.getFamilyName());
            family1BirthTv.setText(family.getFamilyBirth());
            family1RelationEt.setText(family.getFamilyRelationship());
            family1PhoneEt.setText(family.getFamilyTel());
            family1OfficeEt.setText(family.getFamilyOffice());
            family1NationalIdEt.setText(family.getFamilyNationalIdNumber());
        }
    }

    /**
     * Shows family2Ll and turns the add label into its removal state, as onViewClicked does; these
     * values are only submitted while hasFamiliesCb is checked, since sendServiceOpenInfo reads
     * family 2 inside that check.
     */
    @Override
    public void setFamily2(SecomCommunicationFamilyInfoResult.DataBean.FamilyBean family) {
        dissmissLoadingDialog();
        if(family != null) {
            family2Ll.setVisibility(View.VISIBLE);
            addFamilyTv.setText("－删除");
            addFamilyTv.setTextColor(Color.parseColor("#FF5346"));
            family2NameEt.setText(family.getFamilyName());
            family2BirthTv.setText(family.getFamilyBirth());
            family2RelationEt.setText(family.getFamilyRelationship());
            family2PhoneEt.setText(family.getFamilyTel());
            family2OfficeEt.setText(family.getFamilyOffice());
            family2NationalIdEt.setText(family.getFamilyNationalIdNumber());
        }
    }

    /**
     * Both values are shown as received; the question is later sent back exactly as this text view
     * reads.
     */
    @Override
    public void setQuestionAnswer(String question, String answer) {
        dissmissLoadingDialog();
        userQuestionTv.setText(question);
        userAnswerEt.setText(answer);
    }

    /**
     * Closing the screen here means the form is only left automatically after the server confirms
     * the save.
     */
    @Override
    public void saveSuccess() {
        dissmissLoadingDialog();
        ToastUtil.showShort(mContext,"资料更新成功");
        finish();
    }

    /**
     * Single ButterKnife handler for all six clickable views, dispatched by view id.
     */
    @OnClick({R.id.add_communication_tv, R.id.user_question_tv, R.id.family_1_birth_tv, R.id.family_2_birth_tv, R.id.add_family_tv, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_communication_tv:
                // The row's visibility is the toggle's only state. Hiding the row keeps its text,
                // but sendServiceOpenInfo skips hidden rows, so hidden entries are neither
                // validated nor sent.
                if(communication3Ll.getVisibility() == View.VISIBLE) {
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
            case R.id.family_1_birth_tv:
                showDataPickerDialog(family1BirthTv);
                break;
            case R.id.family_2_birth_tv:
                showDataPickerDialog(family2BirthTv);
                break;
            case R.id.add_family_tv:
                // Same visibility toggle as for contact 3, applied to the second family member.
                if(family2Ll.getVisibility() == View.VISIBLE) {
                    family2Ll.setVisibility(View.GONE);
                    addFamilyTv.setText("＋新增同住人");
                    addFamilyTv.setTextColor(Color.parseColor("#0492FF"));
                } else {
                    family2Ll.setVisibility(View.VISIBLE);
                    addFamilyTv.setText("－删除");
                    addFamilyTv.setTextColor(Color.parseColor("#FF5346"));
                }
                break;
            case R.id.save_btn:
                sendServiceOpenInfo();
                break;
        }
    }


    /**
     * Opens a year-month-day wheel picker for a birth date and writes the choice back into the
     * given text view. The starting selection comes from the view's current text through
     * date2TimeStamp, which falls back to the current time for empty or unparsable text. The upper
     * bound is the current time, so future dates cannot be chosen.
     */
    private void showDataPickerDialog(final TextView textView) {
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
                        // reopening the picker starts on the date picked last time; for example,
                        // choosing 12 May 1990 writes "1990-05-12", which parses back to that day.
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds, DEFAULT_SDF);
                        textView.setText(time);
                    }
                }).build();
        dataPicker.show(getSupportFragmentManager(), "data");
    }

    /**
     * Shows a drop-down of three preset questions under userQuestionTv; tapping one copies its
     * text into userQuestionTv and dismisses the popup through the questionPopup field.
     */
    private void showQuestionPickerDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.view_popup_user_question,null);
        TextView question1 = (TextView) popupView.findViewById(R.id.question_1_tv);
        TextView question2 = (TextView) popupView.findViewById(R.id.question_2_tv);
        TextView question3 = (TextView) popupView.findViewById(R.id.question_3_tv);
        // One listener serves all three question views; it relies on each clicked view being a
        // TextView.
        View.OnClickListener questionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView questionTv = (TextView) view;
                userQuestionTv.setText(questionTv.getText().toString());
                questionPopup.dismiss();
            }
        };
        question1.setOnClickListener(questionClickListener);
        question2.setOnClickListener(questionClickListener);
        question3.setOnClickListener(questionClickListener);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, and the final true
        // makes the popup focusable.
        questionPopup = new PopupWindow(popupView, -1, -2, true);
        // A background drawable is set alongside setOutsideTouchable(true); on older platform
        // versions a popup without a background does not dismiss on outside touches.
        questionPopup.setBackgroundDrawable(new BitmapDrawable());
        questionPopup.setOutsideTouchable(true);
        questionPopup.setTouchable(true);
        questionPopup.showAsDropDown(userQuestionTv);

    }

    /**
     * Checks every field without stopping at the first problem, so the user sees all errors at
     * once. Contacts 1 and 2 need a name and a phone that passes AMUtils.isMobile, and a backup
     * phone is optional but checked when given. Contact 3 follows the same rules only while its
     * row is visible. The security answer is required. Family members need a name, a relationship
     * and a valid phone, and an ID number is optional but checked by IDcardUtils.validateCard when
     * given. Request beans are built as it goes and only sent if no error was collected.
     */
    private void sendServiceOpenInfo() {
        // Error accumulator; each message is preceded by a newline only when something is already
        // there, so there is never a leading newline. With an empty name 1 and an invalid phone 2
        // it ends as the name message, a newline, then the phone message.
        String checkStr = "";
        List<SecomServiceOpenBody.CommunicationBean> communicationBeans = new ArrayList<>();
        String name1 = communication1NameEt.getText().toString();
        if(TextUtils.isEmpty(name1)) {
            checkStr = checkStr + "紧急联系人1姓名不能为空";
        }
        String phone1 = communication1PhoneEt.getText().toString();
        if(TextUtils.isEmpty(phone1)) {
            if(!checkStr.isEmpty()) {
                checkStr = checkStr + "\n";
            }
            checkStr = checkStr + "紧急联系人1联系电话不能为空";
        } else {
            if(!AMUtils.isMobile(phone1)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "紧急联系人1联系电话不合法";
            }
        }
        String phoneStandby1 = communication1PhoneStandbyEt.getText().toString();
        if(!TextUtils.isEmpty(phoneStandby1)) {
            if(!AMUtils.isMobile(phoneStandby1)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "紧急联系人1备用电话不合法";
            }
        }
        // The bean is added even when its fields failed validation; the whole list is simply
        // discarded if checkStr ends up non-empty.
        SecomServiceOpenBody.CommunicationBean communication1 = new SecomServiceOpenBody.CommunicationBean(name1, phone1, phoneStandby1);
        communicationBeans.add(communication1);

        String name2 = communication2NameEt.getText().toString();
        if(TextUtils.isEmpty(name2)) {
            if(!checkStr.isEmpty()) {
                checkStr = checkStr + "\n";
            }
            checkStr = checkStr + "紧急联系人2姓名不能为空";
        }
        String phone2 = communication2PhoneEt.getText().toString();
        if(TextUtils.isEmpty(phone2)) {
            if(!checkStr.isEmpty()) {
                checkStr = checkStr + "\n";
            }
            checkStr = checkStr + "紧急联系人2联系电话不能为空";
        } else {
            if(!AMUtils.isMobile(phone2)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "紧急联系人2联系电话不合法";
            }
        }
        String phoneStandby2 = communication2PhoneStandbyEt.getText().toString();
        if(!TextUtils.isEmpty(phoneStandby2)) {
            if(!AMUtils.isMobile(phoneStandby2)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "紧急联系人2备用电话不合法";
            }
        }
        SecomServiceOpenBody.CommunicationBean communication2 = new SecomServiceOpenBody.CommunicationBean(name2, phone2, phoneStandby2);
        communicationBeans.add(communication2);
        // Visibility decides inclusion: a hidden third row contributes neither errors nor a bean,
        // so the list holds either two or three contacts.
        if (communication3Ll.getVisibility() == View.VISIBLE) {
            String name3 = communication3NameEt.getText().toString();
            if (TextUtils.isEmpty(name3)) {
                if (!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "紧急联系人3姓名不能为空";
            }
            String phone3 = communication3PhoneEt.getText().toString();
            if (TextUtils.isEmpty(phone3)) {
                if (!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "紧急联系人3联系电话不能为空";
            } else {
                if (!AMUtils.isMobile(phone3)) {
                    if (!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "紧急联系人3联系电话不合法";
                }
            }
            String phoneStandby3 = communication3PhoneStandbyEt.getText().toString();
            if (!TextUtils.isEmpty(phoneStandby3)) {
                if (!AMUtils.isMobile(phoneStandby3)) {
                    if (!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "紧急联系人3备用电话不合法";
                }
            }
            SecomServiceOpenBody.CommunicationBean communication3 = new SecomServiceOpenBody.CommunicationBean(name3, phone3, phoneStandby3);
            communicationBeans.add(communication3);
        }

        // Only the answer is required; the question text is not checked here.
        String answer = userAnswerEt.getText().toString();
        if(TextUtils.isEmpty(answer)) {
            if(!checkStr.isEmpty()) {
                checkStr = checkStr + "\n";
            }
            checkStr = checkStr + "没有输入安全问题答案";
        }
        // Stays empty when the box is unchecked, so an unchecked box sends an empty family list
        // rather than any stale family fields.
        List<SecomServiceOpenBody.FamilyBean> familyBeans = new ArrayList<>();
        if(hasFamiliesCb.isChecked()) {
            String familyName1 = family1NameEt.getText().toString();
            if(TextUtils.isEmpty(familyName1)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "同住人1姓名不能为空";
            }
            String relation1 = family1RelationEt.getText().toString();
            if(TextUtils.isEmpty(relation1)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "同住人1没有输入与我的关系";
            }
            String familyTel1 = family1PhoneEt.getText().toString();
            if(TextUtils.isEmpty(familyTel1)) {
                if(!checkStr.isEmpty()) {
                    checkStr = checkStr + "\n";
                }
                checkStr = checkStr + "同住人1没有输入联系电话";
            } else {
                if(!AMUtils.isMobile(familyTel1)) {
                    if(!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "同住人1联系电话格式错误";
                }
            }
            // An empty ID is accepted and sent as an empty string; only non-empty input is run
            // through the ID validator.
            String id1 = family1NationalIdEt.getText().toString();
            if(!TextUtils.isEmpty(id1)) {
                if(!IDcardUtils.validateCard(id1)) {
                    if(!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "同住人1身份证号不合法";
                }
            }
            // Birth date and office are sent as entered, without validation; the birth date is
            // whatever the picker last wrote into the text view.
            String birth1 = family1BirthTv.getText().toString();
            String office1 = family1OfficeEt.getText().toString();
            SecomServiceOpenBody.FamilyBean familyBean1 = new SecomServiceOpenBody.FamilyBean(familyName1, birth1, relation1, office1, id1, familyTel1);
            familyBeans.add(familyBean1);

            // Family 2 is considered only inside the checked branch and only while its layout is
            // visible.
            if(family2Ll.getVisibility() == View.VISIBLE) {
                String familyName2 = family2NameEt.getText().toString();
                if(TextUtils.isEmpty(familyName2)) {
                    if(!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "同住人2姓名不能为空";
                }
                String relation2 = family2RelationEt.getText().toString();
                if(TextUtils.isEmpty(relation2)) {
                    if(!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "同住人2没有输入与我的关系";
                }
                String familyTel2 = family2PhoneEt.getText().toString();
                if(TextUtils.isEmpty(familyTel2)) {
                    if(!checkStr.isEmpty()) {
                        checkStr = checkStr + "\n";
                    }
                    checkStr = checkStr + "同住人2没有输入联系电话";
                } else {
                    if(!AMUtils.isMobile(familyTel2)) {
                        if(!checkStr.isEmpty()) {
                            checkStr = checkStr + "\n";
                        }
                        checkStr = checkStr + "同住人2联系电话格式错误";
                    }
                }
                String id2 = family2NationalIdEt.getText().toString();
                if(!TextUtils.isEmpty(id2)) {
                    if(!IDcardUtils.validateCard(id2)) {
                        if(!checkStr.isEmpty()) {
                            checkStr = checkStr + "\n";
                        }
                        checkStr = checkStr + "同住人2身份证号不合法";
                    }
                }
                String birth2 = family2BirthTv.getText().toString();
                String office2 = family2OfficeEt.getText().toString();
                SecomServiceOpenBody.FamilyBean familyBean2 = new SecomServiceOpenBody.FamilyBean(familyName2, birth2, relation2, office2, id2, familyTel2);
                familyBeans.add(familyBean2);

            }
        }

        // With any error, no request is sent and the form keeps its contents; the dialog's click
        // handler does nothing further.
        if(!checkStr.isEmpty()) {
            ShowDialog.showErrorDialog(this, checkStr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            // The question is read from the view only once validation has passed, as whatever text
            // is currently shown.
            String question = userQuestionTv.getText().toString();

            // This loading dialog is closed by saveSuccess or onFailure.
            showLoadingDialog("",true);
            // The first two arguments are passed as null; the collected answer, contacts and
            // family members go in as built above.
            presenter.saveServiceOpenInfo(null, null, question, answer, communicationBeans ,familyBeans);
        }
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds in the default time zone, for example
     * "1990-05-12" to midnight of that day. Any exception, including the parse failure on empty
     * text, returns the current time instead, so the date picker always gets a start value. The
     * formatter is lenient by default, so an out-of-range field rolls over rather than failing.
     */
    public long date2TimeStamp(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

}
