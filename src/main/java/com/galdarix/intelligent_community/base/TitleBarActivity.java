/*
 * initContentView puts the shared title-bar frame on screen and inflates bindLayout() into its
 * content area. It then points the left view at finish(). The title-bar setters act on views
 * looked up there, so they work only after that step. Every setTitleBarRight overload makes the
 * right view visible, and setTitleBarRightVisibility can hide it again. EventBus registration is
 * opt-in and is undone in onDestroy.
 */
package com.galdarix.intelligent_community.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen with a title bar (back on the left, an optional text or icon on the right) above
 * bindLayout(); onCreate then runs initWidget, optional EventBus registration, setListener and
 * loadData.
 */
public abstract class TitleBarActivity extends BaseActivity {

    protected Activity mActivity;
    private TextView titleBarLeft;
    private TextView titleBarText;
    private TextView titleBarRight;
    private boolean registerEventBus = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so that code running during BaseActivity's setup can already
        // use mActivity.
        mActivity = this;
        super.onCreate(savedInstanceState);
        initWidget();
        // Checked after initWidget, so a subclass may call registerEventBus() from there.
        if (registerEventBus) {
            EventBus.getDefault().register(this);
        }
        setListener();
        loadData();
    }

    @Override
    protected void initContentView() {
        // With attachToRoot true, bindLayout() goes straight into title_bar_content. The bar's
        // views are then found through the activity's whole window.
        setContentView(R.layout.layout_title_bar_activity);
        ViewGroup content = (ViewGroup) findViewById(R.id.title_bar_content);
        getLayoutInflater().inflate(bindLayout(), content, true);
        titleBarLeft = (TextView) findViewById(R.id.title_bar_left);
        titleBarText = (TextView) findViewById(R.id.title_bar_text);
        titleBarRight = (TextView) findViewById(R.id.title_bar_right);
        // The default left action closes the screen; setTitleBarLeftClick replaces it.
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public abstract void initWidget();

    public abstract void loadData();

    public abstract void setListener();

    public void registerEventBus() {
        registerEventBus = true;
    }

    public void setTitleBarText(String text) {
        titleBarText.setText(text);
    }

    public void setTitleBarText(int resId) {
        titleBarText.setText(resId);
    }

    /**
     * Takes a colour resource id, not an ARGB value; ContextCompat resolves it.
     */
    public void setTitleBarColor(int colorRes) {
        findViewById(R.id.title_bar_layout).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public void setTitleBarLeft(int drawableRes) {
        // The text is cleared so only the icon shows. The zeros for the other three sides remove
        // any drawable set there before.
        titleBarLeft.setText("");
        titleBarLeft.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setTitleBarLeftClick(View.OnClickListener listener) {
        titleBarLeft.setOnClickListener(listener);
    }

    public void setTitleBarRight(String text) {
        // Clears any icon left by the drawable overload, so text and icon never show together.
        titleBarRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleBarRight.setText(text);
        titleBarRight.setVisibility(View.VISIBLE);
    }

    public void setTitleBarRight(int drawableRes) {
        // Mirrors the text overload: the text is emptied and the icon is placed on the left side
        // of the view.
        titleBarRight.setText("");
        titleBarRight.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        titleBarRight.setVisibility(View.VISIBLE);
    }

    public void setTitleBarRightClick(View.OnClickListener listener) {
        titleBarRight.setOnClickListener(listener);
    }

    public void setTitleBarRightVisibility(int visibility) {
        titleBarRight.setVisibility(visibility);
    }

    /**
     * Like setTitleBarColor, this expects a colour resource id.
     */
    public void setTitleBarRightColor(int colorRes) {
        titleBarRight.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }
}
