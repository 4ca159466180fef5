/*
 * Connects VerificationCodeActivity's annotated fields to views found under a root view, and
 * routes taps on the resend label and the register button to its onclick. The constructor fills
 * the fields. unbind clears them and detaches the two listeners, which is why those two views are
 * also kept here.
 */
package com.galdarix.intelligent_community.models.register;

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

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.ClearEditText;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View view2131756604;

  private View view2131756366;

  /**
   * Uses the activity's decor view as the root, so it must run after the content view has been
   * set.
   */
  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in its message.
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    target.verificationPhone = Utils.findRequiredViewAsType(source, R.id.verification_phone, "field 'verificationPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verification_resend, "field 'verificationResend' and method 'onclick'");
    target.verificationResend = Utils.castView(view, R.id.verification_resend, "field 'verificationResend'", TextView.class);
    view2131756604 = view;
    // Setting a click listener also makes the view clickable, so the activity's own setClickable
    // calls must come after binding. The debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.registerPwd = Utils.findRequiredViewAsType(source, R.id.register_pwd, "field 'registerPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onclick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    view2131756366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.registerCheckPwd = Utils.findRequiredViewAsType(source, R.id.register_check_pwd, "field 'registerCheckPwd'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerCode = null;
    target.verificationPhone = null;
    target.verificationResend = null;
    target.registerPwd = null;
    target.registerBtn = null;
    target.registerCheckPwd = null;

    view2131756604.setOnClickListener(null);
    view2131756604 = null;
    view2131756366.setOnClickListener(null);
    view2131756366 = null;
  }
}
