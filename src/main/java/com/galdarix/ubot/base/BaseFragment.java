/*
 * Subclasses build their view in intiView without getting the inflater, container or saved state.
 * They load data in initDate, which runs only after the host activity has been created.
 */
package com.galdarix.ubot.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：mActivity在onCreate前可用，onCreateView返回intiView()，视图创建后执行initDate()。
 */
public abstract class BaseFragment extends Fragment {
    public FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached once per attach. Nothing here clears it on detach, so it keeps the last activity.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not passed on, so intiView must inflate through its own
        // means, for example with mActivity.
        return intiView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDate();
    }

    public abstract View intiView();

    public abstract void initDate();
}
