/*
 * Binds the layout's views into the activity's fields and sends clicks on the back icon and the
 * create button to its onViewClicked method. Each lookup requires its view, so the constructor
 * must run after the layout is set, and a missing id fails there. unbind then undoes every binding
 * and may be called only once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuListView;

public class TwentyMultiControlActivity_ViewBinding implements Unbinder {
  private TwentyMultiControlActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener.
   */
  private View view2131690951;

  /**
   * Kept for the same reason, for the create button.
   */
  private View view2131690608;

  @UiThread
  public TwentyMultiControlActivity_ViewBinding(TwentyMultiControlActivity target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwentyMultiControlActivity_ViewBinding(final TwentyMultiControlActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back_iv, "field 'topBackIv' and method 'onViewClicked'");
    target.topBackIv = Utils.castView(view, R.id.top_back_iv, "field 'topBackIv'", ImageView.class);
    view2131690951 = view;
    // The debouncing listener drops rapid repeat clicks before it forwards the view to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topOpenIv = Utils.findRequiredViewAsType(source, R.id.top_open_iv, "field 'topOpenIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'createBtn' and method 'onViewClicked'");
    target.createBtn = Utils.castView(view, R.id.create_btn, "field 'createBtn'", Button.class);
    view2131690608 = view;
    // Both clickable views call the same onViewClicked, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentSmlv = Utils.findRequiredViewAsType(source, R.id.content_smlv, "field 'contentSmlv'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwentyMultiControlActivity target = this.target;
    // A second unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBackIv = null;
    target.topTitleTv = null;
    target.topOpenIv = null;
    target.createBtn = null;
    target.contentSmlv = null;

    // Detaching the listeners stops the views from keeping a path back to the activity after
    // unbinding.
    view2131690951.setOnClickListener(null);
    view2131690951 = null;
    view2131690608.setOnClickListener(null);
    view2131690608 = null;
  }
}
