/*
 * Fills the activity's warrantyPriceList field from the layout when constructed, and clears that
 * field again in unbind. The one-argument constructor searches the window's decor view.
 */
package com.galdarix.intelligent_community.models.warranty_repair.warrantyprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class WarrantyPriceActivity_ViewBinding implements Unbinder {
  private WarrantyPriceActivity target;

  @UiThread
  public WarrantyPriceActivity_ViewBinding(WarrantyPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarrantyPriceActivity_ViewBinding(WarrantyPriceActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ListView.
    target.warrantyPriceList = Utils.findRequiredViewAsType(source, R.id.warranty_price_list, "field 'warrantyPriceList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarrantyPriceActivity target = this.target;
    // target is set to null below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warrantyPriceList = null;
  }
}
