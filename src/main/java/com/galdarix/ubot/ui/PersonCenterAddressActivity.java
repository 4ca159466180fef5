/*
 * Address editing screen: back closes with no result, and save checks that the area field is
 * filled before returning both fields to the caller.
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
 * Edits the address. Save returns the area as "address" and the street as "detailadd" to
 * SelfInfoActivity with result code 2.
 */
public class PersonCenterAddressActivity extends Activity implements View.OnClickListener {
    private EditText etAddress;
    private EditText etDetailadd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center_address);
        etAddress = (EditText) findViewById(R.id.et_person_address);
        etDetailadd = (EditText) findViewById(R.id.et_person_detailadd);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back_person_address);
        TextView tvSave = (TextView) findViewById(R.id.tv_save_person_address);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_person_address) {
            // Finishing without setResult gives the caller RESULT_CANCELED and no data.
            finish();
        } else if (v.getId() == R.id.tv_save_person_address) {
            // The area is trimmed, so input of only spaces counts as empty and is refused with a
            // toast.
            String address = etAddress.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showShort(this, "请输入所在地区");
                return;
            }
            Intent data = new Intent();
            data.putExtra("address", address);
            // The street part is optional and may be returned as an empty string.
            data.putExtra("detailadd", etDetailadd.getText().toString().trim());
            // Code 2 is the value the caller checks to tell this result apart from the name
            // screen's code 1.
            setResult(2, data);
            finish();
        }
    }
}
