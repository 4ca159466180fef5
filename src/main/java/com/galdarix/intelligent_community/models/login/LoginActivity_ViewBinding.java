/*
 * Binds the login screen's views to fields of a LoginActivity and wires their click listeners,
 * then undoes both in unbind. The constructor looks up each view by id under a root view and casts
 * it to the field's declared type. For each clickable view it also keeps the view in a private
 * field, so unbind can later detach the listener. Clicks on the try and register views go to
 * onViewClicked, and clicks on the other clickable views go to getCode; each handler receives the
 * clicked view. unbind may run only once after construction, and it leaves the target's view
 * fields null.
 */
package com.galdarix.intelligent_community.models.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.ClearEditText;
import com.galdarix.intelligent_community.widget.GestureViewFliper;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private LoginActivity target;

  /**
   * Each of these view fields holds a view that was given a click listener. It is kept only so
   * unbind can remove that listener; views bound without a listener have no such field.
   */
  private View view2131756185;

  private View view2131756186;

  private View view2131756168;

  private View view2131756170;

  private View view2131756175;

  private View view2131756176;

  private View view2131756178;

  private View view2131756181;

  private View view2131756183;

  private View view2131756184;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is first looked up untyped and then cast, so the
    // same instance both fills the field and gets the listener.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.loginPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhoneEt'", ClearEditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEt'", ClearEditText.class);
    target.linearLayoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login_pwd, "field 'linearLayoutLogin'", LinearLayout.class);
    // The description mentions both the field and the click method, so a missing view reports
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.login_try, "field 'loginTry' and method 'onViewClicked'");
    target.loginTry = Utils.castView(view, R.id.login_try, "field 'loginTry'", TextView.class);
    view2131756185 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid double taps reach the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can tell login_try from login_register, the two
        // views that share this handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    view2131756186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, every listener calls getCode with the clicked view, and eight views share it,
    // so getCode has to branch on which view it received.
    view = Utils.findRequiredView(source, R.id.login_login, "field 'loginLogin' and method 'getCode'");
    target.loginLogin = Utils.castView(view, R.id.login_login, "field 'loginLogin'", TextView.class);
    view2131756168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    // Bound as a plain View with no cast and no listener, so any view type at this id is accepted.
    target.loginLoginLine = Utils.findRequiredView(source, R.id.login_login_line, "field 'loginLoginLine'");
    view = Utils.findRequiredView(source, R.id.login_quick_login, "field 'loginQuickLogin' and method 'getCode'");
    target.loginQuickLogin = Utils.castView(view, R.id.login_quick_login, "field 'loginQuickLogin'", TextView.class);
    view2131756170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    target.loginQuickLoginLine = Utils.findRequiredView(source, R.id.login_quick_login_line, "field 'loginQuickLoginLine'");
    view = Utils.findRequiredView(source, R.id.login_used_phone, "field 'loginLoginPhone' and method 'getCode'");
    target.loginLoginPhone = Utils.castView(view, R.id.login_used_phone, "field 'loginLoginPhone'", ImageView.class);
    view2131756175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_see, "field 'loginPwdSee' and method 'getCode'");
    target.loginPwdSee = Utils.castView(view, R.id.login_pwd_see, "field 'loginPwdSee'", ImageView.class);
    view2131756176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgetpwd, "field 'loginForgetpwd' and method 'getCode'");
    target.loginForgetpwd = Utils.castView(view, R.id.login_forgetpwd, "field 'loginForgetpwd'", TextView.class);
    view2131756178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_quick_used_phone, "field 'loginQuickUsedPhone' and method 'getCode'");
    target.loginQuickUsedPhone = Utils.castView(view, R.id.login_quick_used_phone, "field 'loginQuickUsedPhone'", ImageView.class);
    view2131756181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_quick_getcode, "field 'loginQuickGetcode' and method 'getCode'");
    target.loginQuickGetcode = Utils.castView(view, R.id.login_quick_getcode, "field 'loginQuickGetcode'", TextView.class);
    view2131756183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    // GestureViewFliper is checked as the exact type here, so the lookup throws if the layout puts
    // a different class at this id.
    target.loginViewflipper = Utils.findRequiredViewAsType(source, R.id.login_viewflipper, "field 'loginViewflipper'", GestureViewFliper.class);
    target.loginQuickPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_quick_phone, "field 'loginQuickPhoneEt'", ClearEditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEt'", ClearEditText.class);
    target.linearLayoutQuickLogin = Utils.findRequiredViewAsType(source, R.id.layout_login_quick, "field 'linearLayoutQuickLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'getCode'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    view2131756184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second call: the first call nulls this.target, so calling again throws
    // instead of working on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the guard above still trips on a later call even
    // if a step below throws.
    this.target = null;

    // Nulls every bound field so the activity stops referencing the views once unbinding is done.
    target.loginPhoneEt = null;
    target.passwordEt = null;
    target.linearLayoutLogin = null;
    target.loginTry = null;
    target.loginRegister = null;
    target.loginLogin = null;
    target.loginLoginLine = null;
    target.loginQuickLogin = null;
    target.loginQuickLoginLine = null;
    target.loginLoginPhone = null;
    target.loginPwdSee = null;
    target.loginForgetpwd = null;
    target.loginQuickUsedPhone = null;
    target.loginQuickGetcode = null;
    target.loginViewflipper = null;
    target.loginQuickPhoneEt = null;
    target.codeEt = null;
    target.linearLayoutQuickLogin = null;
    target.loginBtn = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target; the stored view field is then cleared as well.
    view2131756185.setOnClickListener(null);
    view2131756185 = null;
    view2131756186.setOnClickListener(null);
    view2131756186 = null;
    view2131756168.setOnClickListener(null);
    view2131756168 = null;
    view2131756170.setOnClickListener(null);
    view2131756170 = null;
    view2131756175.setOnClickListener(null);
    view2131756175 = null;
    view2131756176.setOnClickListener(null);
    view2131756176 = null;
    view2131756178.setOnClickListener(null);
    view2131756178 = null;
    view2131756181.setOnClickListener(null);
    view2131756181 = null;
    view2131756183.setOnClickListener(null);
    view2131756183 = null;
    view2131756184.setOnClickListener(null);
    view2131756184 = null;
  }
}
