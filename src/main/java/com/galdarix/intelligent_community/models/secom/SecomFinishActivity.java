/*
 * Shows the activity_secom_finish layout and, when secom_title_right is clicked, calls finishAll
 * on the inherited mActivityManager.
 */
package com.galdarix.intelligent_community.models.secom;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;

public class SecomFinishActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secom_finish);
        // Binding must follow setContentView so the title view exists when its click listener is
        // attached.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.secom_title_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.secom_title_right: {
                mActivityManager.finishAll();
            }
            break;
        }
    }
}
