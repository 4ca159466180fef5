/*
 * Binds SetNickNameActivity's three view fields to the views in its layout and nulls them again in
 * unbind. By default the views are looked up under the window's decor view, and unbind throws if
 * it is called a second time.
 */
package com.galdarix.intelligent_community.models.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class SetNickNameActivity_ViewBinding implements Unbinder {
  private SetNickNameActivity target;

  @UiThread
  public SetNickNameActivity_ViewBinding(SetNickNameActivity target) {
    // Searches the whole window, so the content view must already be set. onCreate calls
    // ButterKnife.bind only after setContentViewActionBar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNickNameActivity_ViewBinding(SetNickNameActivity target, View source) {
    this.target = target;

    target.mEdt_nickName = Utils.findRequiredViewAsType(source, R.id.edt_nickName, "field 'mEdt_nickName'", EditText.class);
    target.mIv_delete = Utils.findRequiredViewAsType(source, R.id.iv_setNikName_delete, "field 'mIv_delete'", ImageView.class);
    target.mBtn_commit = Utils.findRequiredViewAsType(source, R.id.btn_setNickName_commit, "field 'mBtn_commit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNickNameActivity target = this.target;
    // Clearing target first turns any second unbind into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdt_nickName = null;
    target.mIv_delete = null;
    target.mBtn_commit = null;
  }
}
