/*
 * Connects each @BindView field of VisitorInviteActivity to its view and releases them again. The
 * constructor looks up every view by its id in the given root and casts it to the field's type.
 * unbind nulls the same fields, so the activity no longer holds the views after it runs.
 */
package com.galdarix.intelligent_community.models.visitorinvite.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class VisitorInviteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; set to null by unbind so that a second unbind call can be detected.
   */
  private VisitorInviteActivity target;

  @UiThread
  public VisitorInviteActivity_ViewBinding(VisitorInviteActivity target) {
    // Without an explicit root, lookups run against the activity window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorInviteActivity_ViewBinding(VisitorInviteActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name is used in that error.
    target.mTv_address = Utils.findRequiredViewAsType(source, R.id.tv_visitor_address, "field 'mTv_address'", TextView.class);
    target.mTv_phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_visitor_phoneNum, "field 'mTv_phoneNum'", TextView.class);
    target.mEdt_phoneNum = Utils.findRequiredViewAsType(source, R.id.edt_visitor_num, "field 'mEdt_phoneNum'", EditText.class);
    target.mIv_phoneList = Utils.findRequiredViewAsType(source, R.id.iv_visitor_phoneList, "field 'mIv_phoneList'", ImageView.class);
    target.mLl_chooseDate = Utils.findRequiredViewAsType(source, R.id.ll_visitor_date, "field 'mLl_chooseDate'", LinearLayout.class);
    target.mTv_date = Utils.findRequiredViewAsType(source, R.id.edt_visitor_date, "field 'mTv_date'", TextView.class);
    target.mIv_license_arrow = Utils.findRequiredViewAsType(source, R.id.iv_visitor_car_arrow, "field 'mIv_license_arrow'", ImageView.class);
    target.mFl_license = Utils.findRequiredViewAsType(source, R.id.fl_visitor_license, "field 'mFl_license'", FrameLayout.class);
    target.mIv_delete_license = Utils.findRequiredViewAsType(source, R.id.iv_visitor_delete, "field 'mIv_delete_license'", ImageView.class);
    target.mEdt_license = Utils.findRequiredViewAsType(source, R.id.edt_visitor_license, "field 'mEdt_license'", EditText.class);
    target.mBtn_chooseEntrance = Utils.findRequiredViewAsType(source, R.id.tv_visitor_chooseEntrance, "field 'mBtn_chooseEntrance'", Button.class);
    target.mIv_phoneHistory = Utils.findRequiredViewAsType(source, R.id.iv_visitor_phone_history, "field 'mIv_phoneHistory'", ImageView.class);
    target.mFl_phoneHistory = Utils.findRequiredViewAsType(source, R.id.fl_visitor_phone_history, "field 'mFl_phoneHistory'", FrameLayout.class);
    target.mFl_phoneRootView = Utils.findRequiredViewAsType(source, R.id.fl_invite_phoneNum_rootView, "field 'mFl_phoneRootView'", LinearLayout.class);
    target.mIv_delete_phoneNum = Utils.findRequiredViewAsType(source, R.id.iv_visitor_delete_phoneNum, "field 'mIv_delete_phoneNum'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorInviteActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to the view tree.
    target.mTv_address = null;
    target.mTv_phoneNum = null;
    target.mEdt_phoneNum = null;
    target.mIv_phoneList = null;
    target.mLl_chooseDate = null;
    target.mTv_date = null;
    target.mIv_license_arrow = null;
    target.mFl_license = null;
    target.mIv_delete_license = null;
    target.mEdt_license = null;
    target.mBtn_chooseEntrance = null;
    target.mIv_phoneHistory = null;
    target.mFl_phoneHistory = null;
    target.mFl_phoneRootView = null;
    target.mIv_delete_phoneNum = null;
  }
}
