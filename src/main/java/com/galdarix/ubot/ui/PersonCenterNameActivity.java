/*
 * Name editing screen: back closes with no result, and save trims the name, refuses an empty one
 * and returns it to the caller.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.ToastUtil;

/**
 * Edits the real name. Save returns it to SelfInfoActivity as extra "name" with result code 1.
 */
public class PersonCenterNameActivity extends Activity implements View.OnClickListener {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center_name);
        etName = (EditText) findViewById(R.id.et_person_name);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back_person_name);
        TextView tvSave = (TextView) findViewById(R.id.tv_save_person_name);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_person_name) {
            // Finishing without setResult gives the caller RESULT_CANCELED and no extras.
            finish();
        } else if (v.getId() == R.id.tv_save_person_name) {
            // Trimmed first, so input of only spaces counts as empty.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(this, "请输入姓名");
                return;
            }
            Intent data = new Intent();
            data.putExtra("name", name);
            // Code 1 sets this result apart from the address screen's code 2 in the same caller.
            setResult(1, data);
            finish();
        }
    }
}
