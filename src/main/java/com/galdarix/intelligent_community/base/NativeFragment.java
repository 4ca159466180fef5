/*
 * onCreateView inflates bindLayout() without attaching it and runs the subclass hooks in a fixed
 * order, so initWidget finds views before initView and loadData use them. EventBus registration is
 * opt-in. Calling registerEventBus() from onCreate or from initWidget is early enough, because the
 * flag is checked right after initWidget. Registration lasts until onDestroy, not onDestroyView,
 * so it survives view rebuilds.
 */
package com.galdarix.intelligent_community.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab fragment: inflates bindLayout(), then initWidget(view), optional EventBus registration,
 * initView() and loadData().
 */
public abstract class NativeFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    /**
     * Set by registerEventBus(). It also decides whether onDestroy unregisters.
     */
    private boolean registerEventBus = false;

    public abstract int bindLayout();

    public abstract void initWidget(View view);

    public abstract void initView();

    public abstract void loadData();

    /**
     * Status bar styling; tabs that colour the status bar override it.
     */
    protected void initImmersionBar() {
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The context is kept from attach, so onCreate can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    public void registerEventBus() {
        registerEventBus = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        mActivity = getActivity();
        // attachToRoot is false because the caller adds the view itself: the fragment manager
        // does, or IWXTitleBarFragment into its title frame.
        View view = inflater.inflate(bindLayout(), container, false);
        initWidget(view);
        // The isRegistered guard skips a second register when the view is created again, since
        // EventBus throws on registering the same subscriber twice.
        if (registerEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // There is one unregister per fragment, matching the single registration the guard in
        // onCreateView allows.
        if (registerEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }
}
