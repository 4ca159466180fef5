/*
 * Connects SecomMsgActivity to its layout: five views are looked up under a root view and cast
 * into the activity's fields, and the submit button also gets a debounced click listener that
 * calls the no-argument onViewClicked. unbind may run once; it clears the target and those fields
 * and detaches the listener.
 */
package com.galdarix.intelligent_community.models.secom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class SecomMsgActivity_ViewBinding implements Unbinder {
  private SecomMsgActivity target;

  private View protocolAgreeView;

  @UiThread
  public SecomMsgActivity_ViewBinding(SecomMsgActivity target) {
    // Uses the window's decor view, so the content view must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecomMsgActivity_ViewBinding(final SecomMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.secom_protocol_msg_btn, "field 'secomProtocolAgreeBtn' and method 'onViewClicked'");
    target.secomProtocolAgreeBtn = Utils.castView(view, R.id.secom_protocol_msg_btn, "field 'secomProtocolAgreeBtn'", Button.class);
    // Kept as a plain View so unbind can still remove the listener after the target's button field
    // is nulled.
    protocolAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.secomName = Utils.findRequiredViewAsType(source, R.id.secom_name, "field 'secomName'", EditText.class);
    target.secomIdcard = Utils.findRequiredViewAsType(source, R.id.secom_idcard, "field 'secomIdcard'", EditText.class);
    target.secomBirth = Utils.findRequiredViewAsType(source, R.id.secom_birth, "field 'secomBirth'", TextView.class);
    target.secomSex = Utils.findRequiredViewAsType(source, R.id.secom_sex, "field 'secomSex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecomMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching the views again.
    this.target = null;

    target.secomProtocolAgreeBtn = null;
    target.secomName = null;
    target.secomIdcard = null;
    target.secomBirth = null;
    target.secomSex = null;

    protocolAgreeView.setOnClickListener(null);
    protocolAgreeView = null;
  }
}
