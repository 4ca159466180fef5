/*
 * Every lifecycle, result and permission callback is first handled by the superclass and then
 * passed to the same WXSDKInstance. Once the SDK has built a page from renderPage, it calls
 * onViewCreated with the page's root view, and that view replaces whatever the container held. The
 * title-bar setup inherited from TitleBarActivity runs inside super.onCreate, so the instance must
 * exist before that call.
 */
package com.galdarix.intelligent_community.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Title-bar screen hosting a Weex page: renderPage() renders a bundle into the view
 * bindContainerId(); the page instance hears the screen's lifecycle, results and permission
 * results.
 */
public abstract class IWXTitleBarActivity extends TitleBarActivity implements IWXRenderListener {

    protected WXSDKInstance mWXSDKInstance;

    /** Id of the view in bindLayout() that holds the page. */
    public abstract int bindContainerId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This is created before super.onCreate because TitleBarActivity.onCreate runs the
        // subclass's initWidget, setListener and loadData, and any of them may call renderPage on
        // this field.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        super.onCreate(savedInstanceState);
        // The instance is told about creation only after the layout and the subclass setup have
        // run.
        mWXSDKInstance.onActivityCreate();
    }

    /** Renders the page bundle template; url is the page's own URL (query included). */
    protected void renderPage(String template, String url) {
        Map<String, Object> options = new HashMap<>();
        // The same url goes in twice: once as render's first argument and once as the bundleUrl
        // option.
        options.put("bundleUrl", url);
        mWXSDKInstance.render(url, template, options, null);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The container is looked up in the activity's whole window, so bindContainerId() must
        // name a ViewGroup inside bindLayout(). Old children are removed first, so a second render
        // replaces the page instead of stacking under it.
        ViewGroup container = (ViewGroup) findViewById(bindContainerId());
        container.removeAllViews();
        container.addView(view);
    }

    public String getTitleBarName() {
        // Returns the text currently shown in the shared title bar, which is whatever
        // setTitleBarText last put there.
        return ((TextView) findViewById(R.id.title_bar_text)).getText().toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWXSDKInstance.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWXSDKInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance is destroyed after super.onDestroy, so TitleBarActivity's EventBus
        // unregistration runs first.
        mWXSDKInstance.onActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is forwarded so that a page which started another screen through the SDK gets the
        // result back.
        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is forwarded so that a page which asked for a permission gets the answer.
        mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
