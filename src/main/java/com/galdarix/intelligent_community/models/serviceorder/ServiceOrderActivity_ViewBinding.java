/*
 * Connects ServiceOrderActivity's annotated fields to views found by id, wires the four tab
 * layouts to onViewClicked, and undoes all of this in unbind. The one-argument constructor
 * searches the activity's decor view, so the content view must already be set. Each lookup is
 * required: a missing id or a wrong view type throws, with the field named in the message. The
 * clickable layouts are also kept in their own fields, so unbind can remove their listeners after
 * the activity's fields are cleared.
 */
package com.galdarix.intelligent_community.models.serviceorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ServiceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private ServiceOrderActivity target;

  /**
   * Kept only so unbind can detach the click listener from the all-orders layout.
   */
  private View view2131756546;

  /**
   * Holds the process layout for listener removal in unbind.
   */
  private View view2131756554;

  /**
   * Holds the wait layout for listener removal in unbind.
   */
  private View view2131756550;

  /**
   * Holds the finish layout for listener removal in unbind.
   */
  private View view2131756558;

  @UiThread
  public ServiceOrderActivity_ViewBinding(ServiceOrderActivity target) {
    // Delegates with the decor view as the search root, which covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceOrderActivity_ViewBinding(final ServiceOrderActivity target, View source) {
    this.target = target;

    View view;
    // Finds and type-checks the view in one step; the quoted text goes into the exception if the
    // view is missing or of another type.
    target.serviceOrderViewpager = Utils.findRequiredViewAsType(source, R.id.service_order_viewpager, "field 'serviceOrderViewpager'", ViewPager.class);
    target.allMessageTv = Utils.findRequiredViewAsType(source, R.id.all_message_tv, "field 'allMessageTv'", TextView.class);
    target.allMessageCount = Utils.findRequiredViewAsType(source, R.id.all_message_count, "field 'allMessageCount'", TextView.class);
    // Underlines are bound as plain Views, so any view type is accepted.
    target.allMessageLine = Utils.findRequiredView(source, R.id.all_message_line, "field 'allMessageLine'");
    // The layout is found once, cast for the field and reused for the listener, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.all_message_layout, "field 'allMessageLayout' and method 'onViewClicked'");
    target.allMessageLayout = Utils.castView(view, R.id.all_message_layout, "field 'allMessageLayout'", LinearLayout.class);
    view2131756546 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the previous click has been
    // processed. It then forwards to the activity's single handler, which tells the tabs apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the all-orders tab: label, count, underline, then the clickable layout with
    // its listener.
    target.processMessageTv = Utils.findRequiredViewAsType(source, R.id.process_message_tv, "field 'processMessageTv'", TextView.class);
    target.processMessageCount = Utils.findRequiredViewAsType(source, R.id.process_message_count, "field 'processMessageCount'", TextView.class);
    target.processMessageLine = Utils.findRequiredView(source, R.id.process_message_line, "field 'processMessageLine'");
    view = Utils.findRequiredView(source, R.id.process_message_layout, "field 'processMessageLayout' and method 'onViewClicked'");
    target.processMessageLayout = Utils.castView(view, R.id.process_message_layout, "field 'processMessageLayout'", LinearLayout.class);
    view2131756554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.waitMessageTv = Utils.findRequiredViewAsType(source, R.id.wait_message_tv, "field 'waitMessageTv'", TextView.class);
    target.waitMessageCount = Utils.findRequiredViewAsType(source, R.id.wait_message_count, "field 'waitMessageCount'", TextView.class);
    target.waitMessageLine = Utils.findRequiredView(source, R.id.wait_message_line, "field 'waitMessageLine'");
    view = Utils.findRequiredView(source, R.id.wait_message_layout, "field 'waitMessageLayout' and method 'onViewClicked'");
    target.waitMessageLayout = Utils.castView(view, R.id.wait_message_layout, "field 'waitMessageLayout'", LinearLayout.class);
    view2131756550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.finishMessageTv = Utils.findRequiredViewAsType(source, R.id.finish_message_tv, "field 'finishMessageTv'", TextView.class);
    target.finishMessageCount = Utils.findRequiredViewAsType(source, R.id.finish_message_count, "field 'finishMessageCount'", TextView.class);
    target.finishMessageLine = Utils.findRequiredView(source, R.id.finish_message_line, "field 'finishMessageLine'");
    view = Utils.findRequiredView(source, R.id.finish_message_layout, "field 'finishMessageLayout' and method 'onViewClicked'");
    target.finishMessageLayout = Utils.castView(view, R.id.finish_message_layout, "field 'finishMessageLayout'", LinearLayout.class);
    view2131756558 = view;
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
    ServiceOrderActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to its views, so none of them outlives the binding through
    // these fields.
    target.serviceOrderViewpager = null;
    target.allMessageTv = null;
    target.allMessageCount = null;
    target.allMessageLine = null;
    target.allMessageLayout = null;
    target.processMessageTv = null;
    target.processMessageCount = null;
    target.processMessageLine = null;
    target.processMessageLayout = null;
    target.waitMessageTv = null;
    target.waitMessageCount = null;
    target.waitMessageLine = null;
    target.waitMessageLayout = null;
    target.finishMessageTv = null;
    target.finishMessageCount = null;
    target.finishMessageLine = null;
    target.finishMessageLayout = null;

    // Each listener reaches the activity through the captured target. Removing the listener cuts
    // that link from the view back to the activity.
    view2131756546.setOnClickListener(null);
    view2131756546 = null;
    view2131756554.setOnClickListener(null);
    view2131756554 = null;
    view2131756550.setOnClickListener(null);
    view2131756550 = null;
    view2131756558.setOnClickListener(null);
    view2131756558 = null;
  }
}
