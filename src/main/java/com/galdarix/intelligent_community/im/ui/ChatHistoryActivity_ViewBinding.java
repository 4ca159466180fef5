/*
 * ButterKnife binding for ChatHistoryActivity: the constructor finds the rv_chat_history
 * RecyclerView and assigns it to the activity's field, and unbind clears that field.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ChatHistoryActivity_ViewBinding implements Unbinder {
  private ChatHistoryActivity target;

  @UiThread
  public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target) {
    // The one-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without rv_chat_history fails here instead of leaving
    // the field null.
    target.mChatHistoryRv = Utils.findRequiredViewAsType(source, R.id.rv_chat_history, "field 'mChatHistoryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatHistoryActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatHistoryRv = null;
  }
}
