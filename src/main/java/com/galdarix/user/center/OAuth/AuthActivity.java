/*
 * Every exit (redirect match, load error, back, timeout) goes through finishWith. finishWith
 * cancels the timeout, starts the resulting URI as a VIEW intent and closes the screen. The
 * timeout is posted on the main looper before the page loads and is removed once the page reaches
 * the configured progress, so it limits only the loading phase.
 */
package com.galdarix.user.center.OAuth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.user.center.UserCenterConfig;

/**
 * Sign-in screen of the user centre. Its intent data is masterScheme?client_id=..&client_secret=..
 * &redirect_uri=.. (UserCenterService.authorize); it shows the sign-in page of the oauth domain for
 * that client. When the page goes to the redirect URI (with code=.. or error=..), that URI is
 * started as a VIEW intent, which reaches the app's entry activity (UserCenterApi.handlerIntent),
 * and the screen closes. Back ("user_cancelled"), a load error (its description) or the timeout
 * ("timeout") return the redirect URI with that error.
 */
public class AuthActivity extends Activity {

    private WebView webView;
    /**
     * Read once in onCreate. It is the prefix that ends sign-in and the base of every error
     * redirect.
     */
    private String redirectUri;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so its redirect runs on the UI thread like the other exits.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            redirect("timeout");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenterConfig config = UserCenterConfig.getInstance();
        Uri data = getIntent().getData();
        redirectUri = data.getQueryParameter("redirect_uri");
        webView = new WebView(this);
        // theme is hex without '#': 3F51B5 becomes #3F51B5; null or empty keeps the default
        // background.
        if (!TextUtils.isEmpty(config.getTheme())) {
            webView.setBackgroundColor(Color.parseColor("#" + config.getTheme()));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL that begins with redirectUri, whatever code or error query it carries,
                // ends the screen; returning true keeps the WebView from loading it.
                if (url.startsWith(redirectUri)) {
                    finishWith(Uri.parse(url));
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This callback form supplies description text, which becomes the error value of
                // the redirect.
                redirect(description);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs 0 to 100: with limitProgress 80, a report of 85 removes the
                // timeout, and the page may then stay open without limit.
                if (newProgress >= UserCenterConfig.getInstance().getLimitProgress()) {
                    handler.removeCallbacks(timeout);
                }
            }
        });
        setContentView(webView);
        // Seconds to milliseconds: the default 30 gives 30000.
        handler.postDelayed(timeout, config.getTimeout() * 1000L);
        // Only response_type, client_id and redirect_uri are sent; the client_secret in the intent
        // data is not read here.
        webView.loadUrl(Uri.parse(config.getOauthDomain() + "/oauth/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", data.getQueryParameter("client_id"))
                .appendQueryParameter("redirect_uri", redirectUri)
                .build().toString());
    }

    @Override
    public void onBackPressed() {
        // Replaces the default close, so leaving by back still hands the caller a redirect.
        redirect("user_cancelled");
    }

    @Override
    protected void onDestroy() {
        // Keeps a pending timeout from redirecting after the activity is gone.
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    private void redirect(String error) {
        // For redirect URI R this gives R?error=user_cancelled, or adds &error= when R already has
        // a query; the value is encoded.
        finishWith(Uri.parse(redirectUri).buildUpon().appendQueryParameter("error", error).build());
    }

    private void finishWith(Uri uri) {
        // Removed first, so a timeout cannot start a second redirect after this one.
        handler.removeCallbacks(timeout);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // the caller's intent given to UserCenterService.authorize(Context, Intent)
        intent.putExtra("intent", (Intent) getIntent().getParcelableExtra("intent"));
        startActivity(intent);
        finish();
    }

    /**
     * Drops the sign-in page's cookies, so the next sign-in asks for the account again.
     */
    public static void removeCookie(Context context) {
        // Clears every cookie in the app's WebView store, not only the sign-in domain's; flush
        // then writes the change to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
