/*
 * Connects UniKongWifiSetActivity's annotated fields and click handler to the views of its layout.
 * The constructors look up each view by id under a source view, the activity's decor view by
 * default, assign the fields and attach click listeners that forward to onViewClicked. unbind
 * undoes both and can run only once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;

public class UniKongWifiSetActivity_ViewBinding implements Unbinder {
    private UniKongWifiSetActivity target;

    /**
     * Kept so unbind can detach the listeners from the same views that received them.
     */
    private View view2131691346;
    private View view2131690004;

    @UiThread
    public UniKongWifiSetActivity_ViewBinding(UniKongWifiSetActivity target) {
        // Uses the window's decor view as the root, so every id in the activity's layout is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UniKongWifiSetActivity_ViewBinding(final UniKongWifiSetActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when an id is missing or the view has the wrong type, naming
        // the field in the message.
        target.wifiSsid = Utils.findRequiredViewAsType(source, R.id.txt_wifi_title, "field 'wifiSsid'", TextView.class);
        target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.wifi_password, "field 'wifiPassword'", EditText.class);
        target.passwordVisibility = Utils.findRequiredViewAsType(source, R.id.password_visibility, "field 'passwordVisibility'", CheckBox.class);
        // The connect button is both a field and a click target, so its view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onViewClicked'");
        target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
        view2131691346 = view;
        // Debouncing listeners drop rapid repeated clicks, which keeps double taps from reaching
        // onViewClicked twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_sysset, "method 'onViewClicked'");
        view2131690004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UniKongWifiSetActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiSsid = null;
        target.wifiPassword = null;
        target.passwordVisibility = null;
        target.connectBtn = null;

        // Removing the listeners drops their references to the activity along with the cleared
        // fields.
        view2131691346.setOnClickListener(null);
        view2131691346 = null;
        view2131690004.setOnClickListener(null);
        view2131690004 = null;
    }
}
