/*
 * Collects a real name and an 18-character ID number, fills birth date and sex from the ID, and on
 * submit stores all four in preferences before opening SecomPicActivity. Two text watchers call
 * isShow so the submit button is clickable only while both fields are non-empty. The ID watcher
 * also parses and validates the ID once its length reaches 18. birthDay and sex are shared state
 * that the watcher writes and onViewClicked reads.
 */
package com.galdarix.intelligent_community.models.secom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.utils.IDcardUtils;
import com.jph.takephoto.uitl.ToastAlone;

import community.haier.com.base.utils.PreferencesUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecomMsgActivity extends BaseActivity {

    /**
     * 需要输入的身份证信息，并做合法验证
     */
    @BindView(R.id.secom_protocol_msg_btn)
    Button secomProtocolAgreeBtn;
    @BindView(R.id.secom_name)
    EditText secomName;
    @BindView(R.id.secom_idcard)
    EditText secomIdcard;
    @BindView(R.id.secom_birth)
    TextView secomBirth;
    @BindView(R.id.secom_sex)
    TextView secomSex;

    /**
     * Sex code written by the ID watcher: "0" when the gender helper returns "M", "1" otherwise;
     * stays empty until a valid 18-character ID is typed.
     */
    private String sex = "";
    private String birthDay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_secom_msg);
        ButterKnife.bind(this);

        mTitleTv.setText("基本资料");

        //初始化组件可用性
        secomProtocolAgreeBtn.setBackgroundResource(R.drawable.bg_unclick);
        // Must come after ButterKnife.bind: attaching the click listener there makes the button
        // clickable again, which this call undoes.
        secomProtocolAgreeBtn.setClickable(false);

        //当输入18位身份证号码时，自动解析出生日期，将其显示在文本框中
        secomIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit removes the red error background, which a later failed check sets
                // again.
                secomIdcard.setBackground(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //只要触发到身份证号的文字变化事件，就进行验证可用性
                isShow();

                // Parsing only runs at exactly 18 characters; shorter or longer input leaves the
                // birth and sex views and their saved values unchanged.
                if (secomIdcard.getText().toString().length() == 18) {
                    //对身份证进行验证验证
                    if (IDcardUtils.validateIdCard18(secomIdcard.getText().toString())) {
                        String birth = IDcardUtils.getBirthByIdCard(secomIdcard.getText().toString());
                        // Splits the birth string after four and six characters, e.g. 19900101
                        // becomes 1990-01-01; this needs at least six characters.
                        String tmp = birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6);
                        secomBirth.setText(tmp);
                        birthDay = tmp;
                        //顺便解析性别
                        if (IDcardUtils.getGenderByIdCard(secomIdcard.getText().toString()).equals("M")) {
                            secomSex.setText("男");
                            sex = "0";
                        } else {
                            secomSex.setText("女");
                            sex = "1";
                        }

                        //点完键盘收回去
                        hideSoftKeyboard(secomIdcard);

                    } else {
                        //身份证不合法
                        secomIdcard.setBackgroundResource(R.drawable.bg_edittext_red);
                        ToastAlone.show(SecomMsgActivity.this, "身份证号码输入有误");
                    }
                }
            }
        });

        //当输入姓名时出发
        secomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //只要点击到姓名栏的文字变化事件，就进行验证可用性
                isShow();
            }
        });
    }

    /**
     * 验证用户是否输入姓名和身份证号
     * 验证无误，提交按钮可以点击
     * 验证出错，提交按钮不可以点击，显示灰色
     */
    private void isShow() {
        if (secomName.getText().toString().length() > 0 && secomIdcard.getText().toString().length() > 0) {
            //在姓名栏和身份证号中的内容长度大于0时，可以进行点击
            secomProtocolAgreeBtn.setBackgroundResource(R.drawable.bg_click);
            secomProtocolAgreeBtn.setClickable(true);
        } else {
            secomProtocolAgreeBtn.setBackgroundResource(R.drawable.bg_unclick);
            secomProtocolAgreeBtn.setClickable(false);
        }


    }


    /**
     * Checks the name before the ID so only one error toast appears per tap; the ID is validated
     * again here because the button only requires both fields to be non-empty.
     */
    @OnClick(R.id.secom_protocol_msg_btn)
    public void onViewClicked() {
        //判断是否为中文字符
        //在这里对用户输入的姓名进行正则匹配，判断是否为中文
        if (!isChineseWord(secomName.getText().toString())) {
            ToastAlone.show(this, "真实姓名只能输入汉字");
        } else if (!IDcardUtils.validateIdCard18(secomIdcard.getText().toString())) {
            //身份证合法性验证
            secomIdcard.setBackgroundResource(R.drawable.bg_edittext_red);
            ToastAlone.show(this, "身份证号码输入有误");
        } else {
            // birthDay and sex come from the watcher, which ran when the valid ID reached 18
            // characters.
            PreferencesUtils.putString(this, "secom_name", secomName.getText().toString());
            PreferencesUtils.putString(this, "secom_card", secomIdcard.getText().toString());
            PreferencesUtils.putString(this, "secom_birth", birthDay);
            PreferencesUtils.putString(this, "secom_sex", sex);

            startActivity(new Intent(this, SecomPicActivity.class));
        }
    }

    //正则匹配函数，验证输入字符是否为汉字
    public static boolean isChineseWord(String str) {
        // matches() needs the whole string to be one or more characters from U+4E00 to U+9FA5, so
        // a name with a space, a middle dot or any Latin letter fails, as does the empty string.
        boolean temp = false;
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            temp = true;
        }
        return temp;

    }

}
