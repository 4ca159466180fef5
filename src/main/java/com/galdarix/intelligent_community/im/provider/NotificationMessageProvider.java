/*
 * Conversation item provider typed to ContactNotificationMessage. bindView reads a ViewHolder from
 * the view's tag and branches on whether the message was sent or received; newView and
 * getContentSummary return null, and the click callbacks are empty.
 */
package com.galdarix.intelligent_community.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

public class NotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {
    /**
     * Holder type that bindView expects to find in a view's tag; it holds a single TextView.
     */
    class ViewHolder {
        TextView message;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return null;
    }

    @Override
    public void bindView(View view, int i, ContactNotificationMessage bean, UIMessage message) {
        // The cast requires the view's tag to be a ViewHolder; a tag of another type throws
        // ClassCastException.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Sent and received messages take separate branches; neither branch touches the view, and
        // any other direction matches neither.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

        } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {

        }
    }

    @Override
    public Spannable getContentSummary(ContactNotificationMessage bean) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, ContactNotificationMessage bean, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, ContactNotificationMessage bean, UIMessage message) {

    }
}
