/*
 * Connects a YodarWifiActivity's views to its fields and sends clicks on the back and save views
 * to the activity's onViewClicked method. The constructor looks up each view by id under the given
 * root and fails if one is missing. It keeps the two clickable views so that unbind can detach
 * their listeners later. unbind may run only once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class YodarWifiActivity_ViewBinding implements Unbinder {
  private YodarWifiActivity target;

  private View topBackView;
  private View topSaveView;

  @UiThread
  public YodarWifiActivity_ViewBinding(YodarWifiActivity target) {
    // The single-argument form searches the whole window's decor view, so the layout must already
    // be in place when the binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YodarWifiActivity_ViewBinding(final YodarWifiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back_iv, "field 'topBackIv' and method 'onViewClicked'");
    target.topBackIv = Utils.castView(view, R.id.top_back_iv, "field 'topBackIv'", ImageView.class);
    topBackView = view;
    // Both listeners call the same onViewClicked method, so that method must tell the back and
    // save views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topOpenIv = Utils.findRequiredViewAsType(source, R.id.top_open_iv, "field 'topOpenIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_save_tv, "field 'topSaveTv' and method 'onViewClicked'");
    target.topSaveTv = Utils.castView(view, R.id.top_save_tv, "field 'topSaveTv'", TextView.class);
    topSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YodarWifiActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets is what makes the check above trip on a repeat call.
    this.target = null;

    target.topBackIv = null;
    target.topTitleTv = null;
    target.topOpenIv = null;
    target.topSaveTv = null;
    target.promptTv = null;
    target.contentLv = null;

    // The views stop holding the anonymous listeners, which capture the activity.
    topBackView.setOnClickListener(null);
    topBackView = null;
    topSaveView.setOnClickListener(null);
    topSaveView = null;
  }
}
