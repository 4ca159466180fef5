/*
 * Lock settings menu in which every row and the back arrow go through one onClick. The date,
 * storage, guide, question and share rows each start their own settings activity. The password row
 * shows a popup that initPop builds once at creation. The window is dimmed while the popup is up
 * and brightened again by its dismiss listener.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.Gravity;

import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.WindowUtils;

public class LockSetActivity extends AppCompatActivity implements View.OnClickListener{
    private Context context;
    private LinearLayout llId;
    private LinearLayout llVerson;
    private LinearLayout llRename;
    private LinearLayout llVolume;
    private LinearLayout llDate;
    private LinearLayout llStorage;
    private LinearLayout llGuide;
    private LinearLayout llQuestion;
    private LinearLayout llShare;
    private LinearLayout llPwd;
    private PopupWindow popupWindow;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settting);
        initView();
        initData();
        // context is assigned after setup, which works because it is read only later inside click
        // handling.
        context=this;
    }

    private void initData() {
        initPop();
    }

    private void initView() {
        llId= (LinearLayout) findViewById(R.id.ll_lock_id);
        llVerson= (LinearLayout) findViewById(R.id.ll_lock_version);
        llRename= (LinearLayout) findViewById(R.id.ll_lock_rename);
        llVolume= (LinearLayout) findViewById(R.id.ll_lock_sound_num);
        llDate= (LinearLayout) findViewById(R.id.ll_lock_date);
        llStorage= (LinearLayout) findViewById(R.id.ll_lock_storage_space);
        llGuide= (LinearLayout) findViewById(R.id.ll_lock_guide);
        llQuestion= (LinearLayout) findViewById(R.id.ll_lock_question);
        llShare= (LinearLayout) findViewById(R.id.ll_lock_share);
        llPwd= (LinearLayout) findViewById(R.id.ll_lock_pwd);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        llId.setOnClickListener(this);
        llVerson.setOnClickListener(this);
        llRename.setOnClickListener(this);
        llVolume.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llStorage.setOnClickListener(this);
        llGuide.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPwd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_lock_id:


                break;
            case R.id.ll_lock_version:


                break;
            case R.id.ll_lock_rename:


                break;
            case R.id.ll_lock_sound_num:


                break;
            case R.id.ll_lock_date:
                startActivity(new Intent(context,SetDateTimeActivity.class));
                break;
            case R.id.ll_lock_storage_space:
                startActivity(new Intent(context,SetStorageActivity.class));
                break;
            case R.id.ll_lock_guide:
                startActivity(new Intent(context,SetGuideActivity.class));
                break;
            case R.id.ll_lock_question:
                startActivity(new Intent(context,SetQuestionActivity.class));
                break;
            case R.id.ll_lock_share:
                startActivity(new Intent(context,SetShareActivity.class));
                break;
            case R.id.ll_lock_pwd:
                showPop();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.pop_fingerprint, null, false);
        // The popup is focusable and ignores outside touches, so only the cancel button or the
        // back key closes it.
        popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Width is four fifths of the window width. For example, a 1080-pixel-wide window gives a
        // popup 864 pixels wide.
        popupWindow.setWidth(WindowUtils.getInstance().getWindowWidth(this)*4/5);
        // Every way of closing the popup passes through this listener, so darkWindow in showPop is
        // always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.getInstance().brightWindow(LockSetActivity.this);
            }
        });
        TextView tvCancel= (TextView) popview.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed only if it exists and is showing, which makes a repeated
                // cancel tap harmless.
                if (popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }
    private void showPop(){
        // The window is darkened first, then the popup is centered on screen; llPwd only supplies
        // the window token.
        WindowUtils.getInstance().darkWindow(this);
        popupWindow.showAtLocation(llPwd, Gravity.CENTER,0,0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. The method never calls super.onKeyDown and always
        // returns false, including for keys other than back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
