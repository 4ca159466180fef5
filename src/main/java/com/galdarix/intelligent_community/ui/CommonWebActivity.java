/*
 * Shows a web page in a WebView, driven by intent extras: webId is the URL that is loaded, and
 * titleText, when not empty, becomes the title bar text. initWidget reads the extras and sets up
 * the WebView, and loadData relies on those fields having been read already. Links keep loading
 * inside the same view until a URL with the payreturn prefix closes the screen with RESULT_OK.
 */
package com.galdarix.intelligent_community.ui;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.orhanobut.logger.Logger;

public class CommonWebActivity extends TitleBarActivity {

    private String webType;
    private String webId;
    private String titleText;
    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    public int bindLayout() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initWidget() {
        if (getIntent().hasExtra("webType")) {
            webType = getIntent().getStringExtra("webType");
            Logger.d(webType);
        }
        if (getIntent().hasExtra("webId")) {
            webId = getIntent().getStringExtra("webId");
            Logger.d(webId);
        }
        if (getIntent().hasExtra("titleText")) {
            titleText = getIntent().getStringExtra("titleText");
            Logger.d("titleText=" + titleText);
        }


        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never handles navigation itself; the
                // return scheme finishes the activity and is never loaded.
                if (url.startsWith("kjt:payreturn")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });


        WebSettings webSetting = mWebview.getSettings();
        //让WebView能够执行javaScript
        webSetting.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage.
        webSetting.setDomStorageEnabled(true);
    }


    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(titleText)) {
            setTitleBarText(titleText);
        }
        mWebview.loadUrl(webId);
    }
}
