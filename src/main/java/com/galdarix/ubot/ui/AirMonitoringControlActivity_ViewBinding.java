/*
 * Binds the views of an AirMonitoringControlActivity layout onto the activity's fields with
 * ButterKnife, and sends taps on five row containers to the activity's onViewClicked. The
 * constructor looks up each id under a source view. Any missing id, or a view of the wrong type,
 * fails with an error that names the field. The views behind the five click rows are kept in this
 * object so unbind can later remove their listeners. unbind nulls the activity's fields, detaches
 * the listeners and may run only once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;

public class AirMonitoringControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first, so a null here means the
   * bindings were already released.
   */
  private AirMonitoringControlActivity target;

  /**
   * The five row views are held apart from the activity's fields so unbind can still reach them to
   * remove listeners after those fields are nulled.
   */
  private View rlTempView;

  private View rlShiduView;

  private View rlPm25View;

  private View rlJiaquanView;

  private View rlTvocView;

  @UiThread
  public AirMonitoringControlActivity_ViewBinding(AirMonitoringControlActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirMonitoringControlActivity_ViewBinding(final AirMonitoringControlActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    // The row is looked up untyped first because the same view serves as the field and as the
    // click source; castView then checks it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_temp, "field 'rlTemp' and method 'onViewClicked'");
    target.rlTemp = Utils.castView(view, R.id.rl_temp, "field 'rlTemp'", RelativeLayout.class);
    rlTempView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable, posted to the main
    // thread, has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows call this same handler, so onViewClicked must tell them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    target.tvShidu = Utils.findRequiredViewAsType(source, R.id.tv_shidu, "field 'tvShidu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_shidu, "field 'rlShidu' and method 'onViewClicked'");
    target.rlShidu = Utils.castView(view, R.id.rl_shidu, "field 'rlShidu'", RelativeLayout.class);
    rlShiduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'tvPm25'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pm25, "field 'rlPm25' and method 'onViewClicked'");
    target.rlPm25 = Utils.castView(view, R.id.rl_pm25, "field 'rlPm25'", RelativeLayout.class);
    rlPm25View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Containers with no listener are only bound by type and need nothing in unbind beyond nulling
    // the field.
    target.llThree = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'llThree'", LinearLayout.class);
    target.tvJiaquan = Utils.findRequiredViewAsType(source, R.id.tv_jiaquan, "field 'tvJiaquan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_jiaquan, "field 'rlJiaquan' and method 'onViewClicked'");
    target.rlJiaquan = Utils.castView(view, R.id.rl_jiaquan, "field 'rlJiaquan'", RelativeLayout.class);
    rlJiaquanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTvoc = Utils.findRequiredViewAsType(source, R.id.tv_tvoc, "field 'tvTvoc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tvoc, "field 'rlTvoc' and method 'onViewClicked'");
    target.rlTvoc = Utils.castView(view, R.id.rl_tvoc, "field 'rlTvoc'", RelativeLayout.class);
    rlTvocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    target.llNumber0 = Utils.findRequiredViewAsType(source, R.id.ll_number0, "field 'llNumber0'", LinearLayout.class);
    target.llNumber1 = Utils.findRequiredViewAsType(source, R.id.ll_number1, "field 'llNumber1'", LinearLayout.class);
    target.llNumber3 = Utils.findRequiredViewAsType(source, R.id.ll_number3, "field 'llNumber3'", LinearLayout.class);
    target.llNumber2 = Utils.findRequiredViewAsType(source, R.id.ll_number2, "field 'llNumber2'", LinearLayout.class);
    target.llNumber4 = Utils.findRequiredViewAsType(source, R.id.ll_number4, "field 'llNumber4'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirMonitoringControlActivity target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views bound above.
    target.tvTemp = null;
    target.rlTemp = null;
    target.tvShidu = null;
    target.rlShidu = null;
    target.tvPm25 = null;
    target.rlPm25 = null;
    target.llThree = null;
    target.tvJiaquan = null;
    target.rlJiaquan = null;
    target.tvTvoc = null;
    target.rlTvoc = null;
    target.llTwo = null;
    target.llNumber0 = null;
    target.llNumber1 = null;
    target.llNumber3 = null;
    target.llNumber2 = null;
    target.llNumber4 = null;

    // The anonymous listeners capture target, so they are removed from the kept row views before
    // those references are dropped.
    rlTempView.setOnClickListener(null);
    rlTempView = null;
    rlShiduView.setOnClickListener(null);
    rlShiduView = null;
    rlPm25View.setOnClickListener(null);
    rlPm25View = null;
    rlJiaquanView.setOnClickListener(null);
    rlJiaquanView = null;
    rlTvocView.setOnClickListener(null);
    rlTvocView = null;
  }
}
