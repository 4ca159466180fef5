/*
 * Fills the three view fields of a chat-history ViewHolder from its item view and clears them
 * again in unbind, which may run only once per binding.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ChatHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatHistoryAdapter.ViewHolder target;

  @UiThread
  public ChatHistoryAdapter$ViewHolder_ViewBinding(ChatHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the named class. It throws if
    // the id is absent or the view has another type, so the row layout must contain all three ids.
    target.mTvChatHisName = Utils.findRequiredViewAsType(source, R.id.tv_chat_his_name, "field 'mTvChatHisName'", TextView.class);
    target.mTvChatHisMessage = Utils.findRequiredViewAsType(source, R.id.tv_chat_his_message, "field 'mTvChatHisMessage'", TextView.class);
    target.iv_chat_his_header = Utils.findRequiredViewAsType(source, R.id.iv_chat_his_header, "field 'iv_chat_his_header'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChatHisName = null;
    target.mTvChatHisMessage = null;
    target.iv_chat_his_header = null;
  }
}
