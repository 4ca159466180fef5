/*
 * Gives subclasses a fixed start-up order. After the base onCreate, it calls initWidget, registers
 * mContext with the default EventBus if the flag is set, then calls setListener and loadData.
 * onDestroy unregisters this from the bus under the same flag.
 */
package com.galdarix.intelligent_community.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class NativeActivity extends BaseActivity {

    /**
     * Read in onCreate right after initWidget, so registerEventBus must be called before that
     * check, for example inside initWidget, to take effect.
     */
    private Boolean registerEventBus = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
        if (registerEventBus) {
            EventBus.getDefault().register(mContext);
        }
        setListener();
        loadData();

    }

    public abstract void initWidget();

    public abstract void loadData();

    public abstract void setListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void registerEventBus() {
        registerEventBus = true;
    }
}
