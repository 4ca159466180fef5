/*
 * Settings screen with three entries. About opens AboutActivity. Feedback opens FeedBackActivity
 * when a token is stored, or the login screen with a custom transition when none is stored. The
 * sign-out button asks for confirmation before LoginUtil.logout runs, and it is hidden when App
 * reports no signed-in user.
 */
package com.galdarix.intelligent_community.models.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.listener.OnDialogConfirmClickListener;

public class SetActivity extends BaseActivity {


    @BindView(R.id.set_btn)
    Button setBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_set);
        ButterKnife.bind(this);
        mTitleTv.setText("设置");
        if (!App.isLogin()) {
            setBtn.setVisibility(View.GONE);
        }

        App.getInstance().addActivity(this);
    }

    @Override
    public void actionbarLeft(View v) {
        finish();
    }

    @OnClick({R.id.set_about, R.id.set_feedback, R.id.set_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_about:

                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.set_feedback:
                // Feedback access depends on the stored token, not on App.isLogin, which controls
                // the sign-out button.
                if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
                } else {
                    Intent intent1 = new Intent(this, FeedBackActivity.class);
                    startActivity(intent1);

                }
                break;
            case R.id.set_btn:
                quit();
                break;
        }
    }

    private void loadWeex(String title, String s) {
        // Builds the page address as the Weex base URL plus "me-page/" plus s, e.g. s =
        // "help.html" gives base + "me-page/help.html", and passes it to WeexActivity together
        // with the title.
        String baseUrl = WeexJsInterface.getBase_Url() + "me-page/";
        Intent intent = new Intent(this, WeexActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", baseUrl + s);
        startActivity(intent);
    }

    private void quit() {

        // clickLeft is empty, so the cancel button leaves the session intact; only the confirm
        // button logs out.
        ShowDialog.showConfirmDialog(this,"退出登录","确定退出登录吗?","取消","确认", new OnDialogConfirmClickListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                LoginUtil.logout(SetActivity.this);
            }


        });
    }

}
