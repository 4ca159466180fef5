/*
 * ButterKnife binding that fills MyHouseActivity's four @BindView fields from a view tree and
 * clears them again. The one-argument constructor searches the window's decor view, so the layout
 * must already be set. unbind nulls the same fields.
 */
package com.galdarix.intelligent_community.models.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.widget.TitleBar;

public class MyHouseActivity_ViewBinding implements Unbinder {
  private MyHouseActivity target;

  @UiThread
  public MyHouseActivity_ViewBinding(MyHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHouseActivity_ViewBinding(MyHouseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type. The message names the
    // field.
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_my_house_ptr_framelayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.myHouseListView = Utils.findRequiredViewAsType(source, R.id.my_house_list, "field 'myHouseListView'", RecyclerView.class);
    target.myHouseTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'myHouseTitleBar'", TitleBar.class);
    target.emptyView = Utils.findRequiredView(source, R.id.activity_my_house_empty, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHouseActivity target = this.target;
    // A second unbind throws because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.myHouseListView = null;
    target.myHouseTitleBar = null;
    target.emptyView = null;
  }
}
