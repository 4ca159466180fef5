/*
 * Binds the four fields of HousingAddressAdapter.ViewHolder (row container, photo, community name,
 * address) to views looked up by id, and clears them on unbind.
 */
package com.galdarix.intelligent_community.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class HousingAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HousingAddressAdapter.ViewHolder target;

  @UiThread
  public HousingAddressAdapter$ViewHolder_ViewBinding(HousingAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.tv_community_name = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tv_community_name'", TextView.class);
    // The field tv_address is bound to the id tv_addreass, matching the @BindView on the holder.
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_addreass, "field 'tv_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HousingAddressAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one nulled target. Nulling the fields drops the
    // holder's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.iv_photo = null;
    target.tv_community_name = null;
    target.tv_address = null;
  }
}
