/*
 * Shows a page in a DetailWebView below the shared title bar, reading url, needBack and title from
 * the launching intent. The title replaces the default only when it is non-empty. needBack
 * defaults to false, and when it is true it sets the view's isNeedCallBack flag before loading.
 */
package community.haier.com.base.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import community.haier.com.base.BaseActivity;
import community.haier.com.base.R;
import community.haier.com.base.widget.DetailWebView;

public class WebActivity extends BaseActivity {

    DetailWebView detailWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, which creates the root layout this appends to.
        setContentViewActionBar(R.layout.activity_web);
        detailWebView = (DetailWebView) findViewById(R.id.protocol_web);
        String url = getIntent().getStringExtra("url");
        Log.i("shequ", "url = " + url);

        boolean isNeedBack = getIntent().getBooleanExtra("needBack", false);
        if (isNeedBack) detailWebView.isNeedCallBack = true;

        String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title))
            mTitleTv.setText(title);
        detailWebView.loadUrl(url);
    }
}
