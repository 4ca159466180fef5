/*
 * Opens the password-recovery web page by putting HttpConstant.FORGETPASSWORD into the intent's
 * "url" extra before WebActivity's onCreate runs.
 */
package com.galdarix.lib.login.register;

import android.os.Bundle;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.common.WebActivity;

/**
 * 忘记密码：在网页中找回密码
 */
public class ResetPasswordActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", HttpConstant.FORGETPASSWORD);
        super.onCreate(savedInstanceState);
    }
}
