/*
 * Connects MessageDetailActivity's view fields to views found by id under a root view, and links
 * the close button to the activity's onClick. unbind later clears those fields. The one-argument
 * constructor uses the window's decor view as the root. Each lookup throws if the view is missing
 * or has the wrong type, quoting the field description in the message. unbind works once; a second
 * call throws.
 */
package com.galdarix.intelligent_community.models.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the close button.
   */
  private View ivMessageDetailCloseView;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    target.mTv_msgType = Utils.findRequiredViewAsType(source, R.id.tv_msgType, "field 'mTv_msgType'", TextView.class);
    View view;
    // Found first as a plain View and then cast, because the same view backs both the mIv_back
    // field and the onClick method.
    view = Utils.findRequiredView(source, R.id.iv_message_detail_close, "field 'mIv_back' and method 'onClick'");
    target.mIv_back = Utils.castView(view, R.id.iv_message_detail_close, "field 'mIv_back'", ImageView.class);
    ivMessageDetailCloseView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call finish
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'mTv_title'", TextView.class);
    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'mTv_content'", TextView.class);
    target.mTv_time = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'mTv_time'", TextView.class);
    target.ll_msgDetail = Utils.findRequiredViewAsType(source, R.id.ll_msgDetail, "field 'll_msgDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Clearing target before the fields makes any later unbind call throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_msgType = null;
    target.mIv_back = null;
    target.mTv_title = null;
    target.mTv_content = null;
    target.mTv_time = null;
    target.ll_msgDetail = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivMessageDetailCloseView.setOnClickListener(null);
    ivMessageDetailCloseView = null;
  }
}
