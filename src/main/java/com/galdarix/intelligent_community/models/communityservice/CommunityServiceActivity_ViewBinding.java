/*
 * Connects CommunityServiceActivity's recyclerView to rv_community_service inside a given view,
 * and clears it again on unbind. The one-argument constructor searches the window's decor view.
 * unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.galdarix.intelligent_community.models.communityservice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class CommunityServiceActivity_ViewBinding implements Unbinder {
  private CommunityServiceActivity target;

  @UiThread
  public CommunityServiceActivity_ViewBinding(CommunityServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityServiceActivity_ViewBinding(CommunityServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_community_service, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
