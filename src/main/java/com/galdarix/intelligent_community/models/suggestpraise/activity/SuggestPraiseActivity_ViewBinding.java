/*
 * ButterKnife binding for SuggestPraiseActivity. The constructor looks up each bound id in a
 * source view and assigns the result to the matching package-visible field of the activity, and
 * unbind sets them all back to null. The one-argument constructor uses the window's decor view as
 * the source, so it must run after the content view is set. Utils.findRequiredViewAsType throws if
 * an id is absent or its view has another type, and names the field in the message.
 */
package com.galdarix.intelligent_community.models.suggestpraise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class SuggestPraiseActivity_ViewBinding implements Unbinder {
  private SuggestPraiseActivity target;

  @UiThread
  public SuggestPraiseActivity_ViewBinding(SuggestPraiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestPraiseActivity_ViewBinding(SuggestPraiseActivity target, View source) {
    this.target = target;

    // Each lookup uses the same id as the activity field's @BindView annotation, and the cast type
    // matches the field's declared type.
    target.mTv_address = Utils.findRequiredViewAsType(source, R.id.tv_suggest_address, "field 'mTv_address'", TextView.class);
    target.mTv_phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_suggest_phoneNum, "field 'mTv_phoneNum'", TextView.class);
    target.mTv_suggestBtn = Utils.findRequiredViewAsType(source, R.id.tv_suggest_suggestBtn, "field 'mTv_suggestBtn'", TextView.class);
    target.mTv_praiseBtn = Utils.findRequiredViewAsType(source, R.id.tv_suggest_praiseBtn, "field 'mTv_praiseBtn'", TextView.class);
    target.mEdt_content = Utils.findRequiredViewAsType(source, R.id.edt_suggest_content, "field 'mEdt_content'", EditText.class);
    target.mTv_remain = Utils.findRequiredViewAsType(source, R.id.tv_suggest_remain, "field 'mTv_remain'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_suggest_image, "field 'mGridView'", GridView.class);
    target.mTv_commitBtn = Utils.findRequiredViewAsType(source, R.id.tv_suggest_commit, "field 'mTv_commitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestPraiseActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    target.mTv_address = null;
    target.mTv_phoneNum = null;
    target.mTv_suggestBtn = null;
    target.mTv_praiseBtn = null;
    target.mEdt_content = null;
    target.mTv_remain = null;
    target.mGridView = null;
    target.mTv_commitBtn = null;
  }
}
