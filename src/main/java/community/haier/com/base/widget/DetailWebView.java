/*
 * WebView that sets itself up the same way from either constructor, so code and layout inflation
 * get identical settings.
 */
package community.haier.com.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the detail and protocol pages: JavaScript on, links open inside the view.
 */
public class DetailWebView extends WebView {

    public boolean isNeedCallBack = false;

    public DetailWebView(Context context) {
        super(context);
        init();
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this view instead of handing
        // them to a browser.
        setWebViewClient(new WebViewClient());
    }

    /**
     * Shows an HTML fragment (a page body from the server).
     */
    public void loadData(String html) {
        // With a null base URL, relative links and resources in the fragment cannot resolve.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
