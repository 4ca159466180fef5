/*
 * Shows a web page whose address arrives as the "url" intent extra, inside the layout's
 * DetailWebView, and copies each page title the web view reports into the title bar. The base
 * activity drives it through bindLayout, initWidget, loadData and setListener. All the work
 * happens in initWidget; the last two are left empty.
 */
package com.galdarix.intelligent_community.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;

import community.haier.com.base.widget.DetailWebView;

public class WebViewActivity extends TitleBarActivity{

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    DetailWebView detailWebView;
    String url;

    @Override
    public void initWidget() {
        detailWebView = (DetailWebView) findViewById(R.id.protocol_web);
        url = getIntent().getStringExtra("url");

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing this host fragment is replaced with a fixed Chinese
                // licence-agreement heading instead of being shown raw.
                if (title.contains("smartair.haier")){
                    setTitleBarText("软件用户许可安装协议");
                }else {
                    setTitleBarText(title);
                }
            }
        };
        // The chrome client is attached before loadUrl, so the first title reported is already
        // handled by it.
        detailWebView.setWebChromeClient(webChromeClient);
        detailWebView.loadUrl(url);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }
}
