/*
 * The view is built in two layers. The shared title-bar layout, with its left view hidden, wraps
 * the view that NativeFragment inflates. Because initWidget, initView and loadData all run inside
 * super.onCreateView, they run before mPage is set. A page rendered in that window reaches
 * onViewCreated while mPage is still null, so it is parked in mPendingPageView and attached once
 * mPage is in place. Each view creation makes a fresh WXSDKInstance and destroys the previous one.
 */
package com.galdarix.intelligent_community.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.utils.ScreenUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab with a title bar (no back button) above bindLayout(), hosting a Weex page: renderPage()
 * renders a bundle into the view bindContainerId(); the page instance hears the tab's lifecycle
 * and results.
 */
public abstract class IWXTitleBarFragment extends NativeFragment implements IWXRenderListener {

    protected WXSDKInstance mWXSDKInstance;
    /**
     * This is the outer view handed back to the fragment manager. setTitleBarText and
     * setTitleTopMargin search inside it, so they work only once onCreateView has inflated it.
     */
    private View mTitleRoot;
    /**
     * This holds the bindLayout() view. It is null until super.onCreateView returns, and the Weex
     * container is found inside it.
     */
    private View mPage;
    /**
     * This holds a page view that arrived before mPage existed, until onCreateView can attach it.
     */
    private View mPendingPageView;

    /** Id of the view in bindLayout() that holds the page. */
    public abstract int bindContainerId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is built again, the previous instance is destroyed before its replacement
        // is made. This keeps only one page instance live for the fragment.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        // The title root is inflated before the content, so initWidget, which runs inside
        // super.onCreateView, may already call setTitleBarText.
        mTitleRoot = inflater.inflate(R.layout.layout_title_bar_activity, container, false);
        mTitleRoot.findViewById(R.id.title_bar_left).setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) mTitleRoot.findViewById(R.id.title_bar_content);
        // NativeFragment inflates with content as the parent for layout params but does not attach
        // the view, so it is added by hand on the next line.
        mPage = super.onCreateView(inflater, content, savedInstanceState);
        content.addView(mPage);
        // This covers a render started from initWidget, initView or loadData during the call
        // above, when onViewCreated found mPage null and kept the view.
        if (mPendingPageView != null) {
            onViewCreated(mWXSDKInstance, mPendingPageView);
            mPendingPageView = null;
        }
        return mTitleRoot;
    }

    @Override
    public void initView() {
    }

    /** Renders the page bundle template; url is the page's own URL. */
    protected void renderPage(String template, String url) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        mWXSDKInstance.render(url, template, options, null);
    }

    /**
     * This overloads the SDK's render callback. It is not Fragment.onViewCreated(View, Bundle).
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mPage == null) {
            // rendered while the tab's own view is still being made
            mPendingPageView = view;
            return;
        }
        // The container is searched only inside mPage, not the title root, so bindContainerId()
        // must be an id in bindLayout(). Old children are removed so a re-render replaces the
        // page.
        ViewGroup container = (ViewGroup) mPage.findViewById(bindContainerId());
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * This needs mTitleRoot, so call it from initWidget or later, never before onCreateView.
     */
    public void setTitleBarText(String text) {
        ((TextView) mTitleRoot.findViewById(R.id.title_bar_text)).setText(text);
    }

    /** Moves the title bar below the status bar (the tab's window draws under it). */
    public void setTitleTopMargin() {
        View bar = mTitleRoot.findViewById(R.id.title_bar_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        // The status bar height becomes the margin itself, not an addition to it. With a 72 px
        // status bar, the bar starts 72 px down, and calling the method twice still leaves 72 px.
        params.topMargin = ScreenUtils.getStatusBarHeight(getActivity());
        bar.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWXSDKInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This destroys the instance the most recent onCreateView made; earlier instances were
        // already destroyed there.
        mWXSDKInstance.onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
