/*
 * Connects SearchFriendActivity's iv_search_header field to its view for ButterKnife, and clears
 * it again on unbind. The one-argument constructor searches the activity's decor view.
 * ButterKnife.bind(this) in initWidget is what creates this binding.
 */
package com.galdarix.intelligent_community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target, View source) {
    this.target = target;

    // The lookup throws if the layout has no iv_search_header view, or if that view is not an
    // ImageView.
    target.iv_search_header = Utils.findRequiredViewAsType(source, R.id.iv_search_header, "field 'iv_search_header'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFriendActivity target = this.target;
    // unbind may run only once. The target is nulled first, so a second call throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_search_header = null;
  }
}
