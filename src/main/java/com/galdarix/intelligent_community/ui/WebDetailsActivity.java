/*
 * Shows an ad's detail text or a web page, chosen by intent extras. initWidget reads webType,
 * webId and titleText, and installs a WebViewClient that handles navigation inside the page.
 * loadData then branches on webType. HomeAds and ShopAds fetch detail content by webId and render
 * it through loadAds, while PassWd and commonWeb treat webId as a URL and load it directly. When
 * an ad carries a goods id, the floating button opens WeexActivity on that product's detail page.
 * A missing or unknown type loads nothing.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.SoundEffectConstants;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.WebDetailBean;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.widget.CircleTextImageView;
import com.galdarix.intelligent_community.widget.OnNoDoubleClickListener;
import com.galdarix.lib.login.login.LoginActivity;
import com.orhanobut.logger.Logger;

import community.haier.com.base.widget.DetailWebView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 广告、活动点击查看详情
 */

public class WebDetailsActivity extends TitleBarActivity {
    @BindView(R.id.dw_ad_detail)
    DetailWebView mDetailWebView;
    @BindView(R.id.fb_web_detail)
    CircleTextImageView mFb;
    @BindView(R.id.fl_web_01)
    FrameLayout fl_web_01;

    @BindView(R.id.fl_web_02)
    FrameLayout fl_web_02;

    /**
     * loadData assigns this before calling loadAds, which subscribes to it. loadAds therefore
     * needs it to be set first.
     */
    Observable<WebDetailBean> observable;
    /**
     * Set only when a fetched ad has a goods id that is neither empty nor "0". The floating button
     * reads it.
     */
    String goodId;
    String webType;
    String webId;
    private String titleText;
    private Boolean isFirst = true;
    /**
     * Keeps only the first URL intercepted by shouldOverrideUrlLoading. isFirst turns false once
     * it is stored.
     */
    private String mUrl = "";

    @Override
    public void initWidget() {

        setTitleBarText("广告详情");

        if (getIntent().hasExtra("webType")) {
            //点击类别
            webType = getIntent().getStringExtra("webType");
            Logger.d(webType);
        }

        if (getIntent().hasExtra("webId")) {
            //点击广告的id
            webId = getIntent().getStringExtra("webId");
            Logger.d(webId);
        }

        if (getIntent().hasExtra("titleText")) {
            //页面标题
            titleText = getIntent().getStringExtra("titleText");
            Logger.d("titleText="+titleText);
        }

        mDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mDetailWebView.playSoundEffect(SoundEffectConstants.CLICK);
                if (isFirst) {
                    mUrl = url;
                    isFirst = false;
                }
                if (url.contains("https://back")) {
                    WebDetailsActivity.this.finish();
                } else if (url.equals("http://m.galdarix.com/cn/")) {
                    startActivity(new Intent(WebDetailsActivity.this, LoginActivity.class));
                    WebDetailsActivity.this.finish();
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });


    }

    @Override
    public void loadData() {
        // A missing webType is only logged and the page stays empty.
        if (webType == null) {
            Logger.d(getClass().getName() + " loadData with webType is null");
        } else {
            switch (webType) {
                case "HomeAds":
                    observable = Api.getDefault()
                            .getHomeAdsDetail(webId);
                    loadAds();
                    break;
                case "ShopAds":
                    observable = Api.getDefault()
                            .getShopAdsDetail(webId);
                    loadAds();
                    break;
                case "PassWd":
                    setTitleBarText("密码修改");
                    // For PassWd and commonWeb, webId holds a URL rather than an ad id. Both
                    // frames are made visible only in these two cases.
                    mDetailWebView.loadUrl(webId);
                    fl_web_01.setVisibility(View.VISIBLE);
                    fl_web_02.setVisibility(View.VISIBLE);
                    break;
                case "commonWeb":
                    if (!TextUtils.isEmpty(titleText)) {
                        setTitleBarText(titleText);
                    } else {
                        // An empty or missing title clears the title bar instead of keeping
                        // "广告详情".
                        setTitleBarText("");
                    }
                    mDetailWebView.loadUrl(webId);
                    fl_web_01.setVisibility(View.VISIBLE);
                    fl_web_02.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setListener() {
        //跳转到详情页面
        mFb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // goodId is appended to GOOD_DETAIL_URL as proId. The button is hidden unless an
                // ad supplied a usable goods id.
                startActivity(new Intent(mContext, WeexActivity.class)
                        .putExtra("url", WeexJsInterface.GOOD_DETAIL_URL + "?proId=" + goodId)
                        .putExtra("title", "产品详情"));
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ad_detail;
    }

    /*加载广告的数据*/
    public void loadAds() {
        // The request runs on the io scheduler and results are delivered on the main thread,
        // because onNext updates views. Errors are only logged.
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WebDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onNext(WebDetailBean bean) {
                        mDetailWebView.loadData(bean.getData().getInnerText());
                        // An empty id or "0" hides the button. For example, "0" leaves it hidden,
                        // while "123" shows it with goodId set to "123".
                        if (TextUtils.isEmpty(bean.getData().getGoodsId()) || "0".equals(bean.getData().getGoodsId())) {
                            mFb.setVisibility(View.GONE);
                        } else {
                            goodId = bean.getData().getGoodsId();
                            mFb.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
