/*
 * Connects the activity's views to its fields and its click handler. The constructor finds each
 * required view by id, casts it and stores it on the target. For the six clickable views it also
 * attaches a DebouncingOnClickListener that forwards to onViewClicked and keeps its own reference
 * to that view. unbind uses those references to detach the listeners and clears every field. It
 * can run only once, because the cleared target marks the binding as released and a second call
 * throws.
 */
package com.galdarix.intelligent_community.models.warranty_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class WarrantyRepairActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here means the bindings are already cleared.
   */
  private WarrantyRepairActivity target;

  /**
   * These six view references exist only so unbind can remove their click listeners.
   */
  private View warrantyRepairBtnView;
  private View warrantyTypePublicView;
  private View warrantyTypeHomeView;
  private View warrantyPriceView;
  private View rlChooseHouseView;
  private View timeLayoutView;

  @UiThread
  public WarrantyRepairActivity_ViewBinding(WarrantyRepairActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarrantyRepairActivity_ViewBinding(final WarrantyRepairActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names both the field and the
    // click method bound to it.
    view = Utils.findRequiredView(source, R.id.warranty_repair_btn, "field 'warrantyRepairBtn' and method 'onViewClicked'");
    target.warrantyRepairBtn = Utils.castView(view, R.id.warranty_repair_btn, "field 'warrantyRepairBtn'", Button.class);
    warrantyRepairBtnView = view;
    // The debouncing listener suppresses repeated clicks in quick succession before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they are found and cast in one call and are not kept
    // for unbinding.
    target.warrantyRepairAddr = Utils.findRequiredViewAsType(source, R.id.warranty_repair_addr, "field 'warrantyRepairAddr'", TextView.class);
    target.warrantyRepairPhone = Utils.findRequiredViewAsType(source, R.id.warranty_repair_phone, "field 'warrantyRepairPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.warranty_type_public, "field 'warrantyTypePublic' and method 'onViewClicked'");
    target.warrantyTypePublic = Utils.castView(view, R.id.warranty_type_public, "field 'warrantyTypePublic'", Button.class);
    warrantyTypePublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warranty_type_home, "field 'warrantyTypeHome' and method 'onViewClicked'");
    target.warrantyTypeHome = Utils.castView(view, R.id.warranty_type_home, "field 'warrantyTypeHome'", Button.class);
    warrantyTypeHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.warrantyProblem = Utils.findRequiredViewAsType(source, R.id.warranty_problem, "field 'warrantyProblem'", EditText.class);
    target.gridWarrantyImage = Utils.findRequiredViewAsType(source, R.id.grid_warranty_image, "field 'gridWarrantyImage'", GridView.class);
    view = Utils.findRequiredView(source, R.id.warranty_price, "field 'warrantyPrice' and method 'onViewClicked'");
    target.warrantyPrice = Utils.castView(view, R.id.warranty_price, "field 'warrantyPrice'", LinearLayout.class);
    warrantyPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.warrantyTime = Utils.findRequiredViewAsType(source, R.id.warranty_time, "field 'warrantyTime'", TextView.class);
    target.tvWarrantyRemain = Utils.findRequiredViewAsType(source, R.id.tv_warranty_remain, "field 'tvWarrantyRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_repair_choose_house, "field 'rl_chooseHouse' and method 'onViewClicked'");
    target.rl_chooseHouse = Utils.castView(view, R.id.rl_repair_choose_house, "field 'rl_chooseHouse'", RelativeLayout.class);
    rlChooseHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warranty_time_layout, "field 'timeLayout' and method 'onViewClicked'");
    target.timeLayout = Utils.castView(view, R.id.warranty_time_layout, "field 'timeLayout'", LinearLayout.class);
    timeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarrantyRepairActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is nulled, whether or not it had a listener.
    target.warrantyRepairBtn = null;
    target.warrantyRepairAddr = null;
    target.warrantyRepairPhone = null;
    target.warrantyTypePublic = null;
    target.warrantyTypeHome = null;
    target.warrantyProblem = null;
    target.gridWarrantyImage = null;
    target.warrantyPrice = null;
    target.warrantyTime = null;
    target.tvWarrantyRemain = null;
    target.rl_chooseHouse = null;
    target.timeLayout = null;

    // Listeners are detached so the views stop referring to the target through the forwarding
    // callbacks.
    warrantyRepairBtnView.setOnClickListener(null);
    warrantyRepairBtnView = null;
    warrantyTypePublicView.setOnClickListener(null);
    warrantyTypePublicView = null;
    warrantyTypeHomeView.setOnClickListener(null);
    warrantyTypeHomeView = null;
    warrantyPriceView.setOnClickListener(null);
    warrantyPriceView = null;
    rlChooseHouseView.setOnClickListener(null);
    rlChooseHouseView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
  }
}
