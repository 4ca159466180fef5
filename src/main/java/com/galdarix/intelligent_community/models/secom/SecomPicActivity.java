/*
 * Collects two photos (front and back) and a validity date, then submits them with four profile
 * values read from preferences through the presenter, which answers via onSuccess or onFailure.
 * The photos live in a two-slot list: slot 0 is the front, slot 1 the back, and each holds a
 * Base64 string or an empty placeholder. A click on either image first records the side in the
 * shared from flag, so takeSuccess knows which slot and preview to fill. The submit button stays
 * grey and unclickable until isShow finds both slots and the date filled.
 */
package com.galdarix.intelligent_community.models.secom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.newpickerview.builder.TimePickerBuilder;
import com.bigkoo.newpickerview.listener.CustomListener;
import com.bigkoo.newpickerview.listener.OnTimeSelectListener;
import com.bigkoo.newpickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.secom.presenter.SecomPresenter;
import com.galdarix.intelligent_community.models.secom.view.SecomView;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.model.TResult;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.PreferencesUtils;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SecomPicActivity extends BaseActivity implements SecomView {

    @BindView(R.id.secom_identity_front)
    ImageView secomIdentityFront;
    @BindView(R.id.secom_identity_back)
    ImageView secomIdentityBack;
    @BindView(R.id.secom_identity_date)
    Button secomIdentityDate;
    @BindView(R.id.secom_protocol_img_btn)
    Button secomProtocolImgBtn;
    private TimePickerView pvTime;
    private FrameLayout mFrameLayout;
    /**
     * Holds "f" or "b" for the side last requested. Any value other than "f" sends the result to
     * the back slot. Being static, it is shared by every instance of this activity.
     */
    private static String from = "";
    private ProgressHUD mProgressDialog;
    /**
     * Must hold two entries before takeSuccess calls set(0) or set(1), so onCreate seeds it with
     * empty strings.
     */
    private List<String> path = new ArrayList<>();

    /**
     * Not bound by ButterKnife; it is assigned inside the picker's custom layout callback during
     * initTimePicker.
     */
    private CheckBox checkBox;
    private SecomPresenter presenter;
    /**
     * Empty until a date is confirmed, then either the literal long-term text or a yyyy-MM-dd
     * string. isShow treats empty as missing.
     */
    private String expirydate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secompic);
        ButterKnife.bind(this);

        presenter = new SecomPresenter(this);
        presenter.attachView(this);

        mFrameLayout = (FrameLayout) findViewById(R.id.fragmen_fragment);
        // Must run after mFrameLayout is looked up, because the picker uses it as its decor view.
        initTimePicker();

        // Placeholders for the front and back slots, which isShow reads as not yet taken.
        path.add("");
        path.add("");

        // Submit starts disabled; only isShow turns it on.
        secomProtocolImgBtn.setBackgroundColor(0xff999999);
        secomProtocolImgBtn.setClickable(false);
    }

    @OnClick({R.id.secom_left, R.id.secom_identity_front, R.id.secom_identity_back, R.id.secom_identity_date, R.id.secom_protocol_img_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.secom_left:
                path.clear();
                finish();
                break;
            case R.id.secom_identity_front:
                from = "f";
                showTakePhoto(2);
                break;
            case R.id.secom_identity_back:
                from = "b";
                showTakePhoto(2);
                break;
            case R.id.secom_identity_date:
                // Unticks the long-term box on every open, so a long-term choice must be ticked
                // again each time.
                checkBox.setChecked(false);
                pvTime.show(view, false);
                break;
            case R.id.secom_protocol_img_btn:

                // Each value defaults to an empty string when the key was never saved.
                String birthDay = PreferencesUtils.getString(this, "secom_birth", "");
                String sex = PreferencesUtils.getString(this, "secom_sex", "");
                String cardId = PreferencesUtils.getString(this, "secom_card", "");
                String name = PreferencesUtils.getString(this, "secom_name", "");

                // Kept in a field so dismissProgressDialog can close it when the presenter reports
                // back.
                mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                presenter.addUserInfo(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), "0", name, cardId, birthDay, sex, path, expirydate);

                break;
        }
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // Posts to the UI thread because the branches below change the list that isShow reads and
        // load images into views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (from.equals("f")) {
                    // The compressed file is used twice: decoded and Base64-encoded for upload,
                    // and loaded by Glide for the on-screen preview.
                    Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath(), getBitmapOption(1));
                    path.set(0, BitmapUtils.toBase64String(bitmap));
                    Glide.with(SecomPicActivity.this).load(result.getImage().getCompressPath()).into(secomIdentityFront);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath(), getBitmapOption(1));
                    path.set(1, BitmapUtils.toBase64String(bitmap));
                    Glide.with(SecomPicActivity.this).load(result.getImage().getCompressPath()).into(secomIdentityBack);
                }
                // Re-checks whether all three inputs are present now that a slot has changed.
                isShow();
            }
        });
    }


    /**
     * Allowed dates run from today to the same day twenty years ahead, e.g. from year Y to year
     * Y+20, and the wheel opens on today.
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));

        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 20, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {

                // v is the view passed to show(), which is the date button, so the result is
                // written onto it.
                Button btn = ((Button) v);
                btn.setBackgroundResource(R.drawable.btn_identitycard_indate1);
                // A ticked long-term box overrides the wheel date, both on the button and in
                // expirydate.
                if (checkBox.isChecked()) {
                    btn.setText("有效期至：" + "长期");
                    expirydate = "长期";
                } else {
                    // The button shows the year/month/day form from getTime, while the stored
                    // value uses getDate's dash form.
                    btn.setText("有效期至：" + getTime(date));
                    expirydate = getDate(date);
                }
                isShow();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                        // Tapping the backdrop closes the picker without calling returnData, so
                        // onTimeSelect does not run.
                        v.findViewById(R.id.pickerview_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });

                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel date to onTimeSelect; dismiss
                                // comes after so the selection is read first.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        checkBox = (CheckBox) v.findViewById(R.id.secom_date_check);
                        // Android makes a view clickable whenever a click listener is set, even
                        // null, so taps on this panel are consumed here rather than reaching views
                        // beneath it.
                        v.findViewById(R.id.pickerview_bottom).setOnClickListener(null);
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(0xFF444444)
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .build();
        pvTime.setKeyBackCancelable(false);
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    private String getDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker and only leaves the screen when none is showing.
        if (pvTime.isShowing()) {
            pvTime.dismiss();
        } else {
            super.onBackPressed();
            path.clear();
        }
    }


    /**
     * Enables submit only when the front image, the back image and the date are all non-empty;
     * otherwise it is grey and unclickable.
     */
    private void isShow() {
        if (TextUtils.isEmpty(path.get(0)) || TextUtils.isEmpty(path.get(1)) || TextUtils.isEmpty(expirydate)) {
            secomProtocolImgBtn.setBackgroundColor(0xff999999);
            secomProtocolImgBtn.setClickable(false);
        } else {
            secomProtocolImgBtn.setBackgroundColor(0xff04a0ff);
            secomProtocolImgBtn.setClickable(true);
        }
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();

        // Opens the finish screen but does not finish this one.
        startActivity(new Intent(this, SecomFinishActivity.class));
    }

    @Override
    public void onFailure(String from, String msg) {
        dismissProgressDialog();

        ToastAlone.show(this, msg);
    }

    /**
     * Null check covers a callback arriving before any submit has shown the dialog.
     */
    private void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
