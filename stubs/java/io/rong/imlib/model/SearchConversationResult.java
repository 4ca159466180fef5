// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry): a conversation found by a
// search, handed between screens as a Parcelable (its kind and target travel).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchConversationResult implements Parcelable {
    private Conversation conversation;

    public SearchConversationResult() {
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversation.getConversationType().name());
        dest.writeString(conversation.getTargetId());
        dest.writeInt(conversation.isTop() ? 1 : 0);
    }

    public static final Creator<SearchConversationResult> CREATOR = new Creator<SearchConversationResult>() {
        @Override
        public SearchConversationResult createFromParcel(Parcel in) {
            Conversation conversation = new Conversation();
            conversation.setConversationType(Conversation.ConversationType.valueOf(in.readString()));
            conversation.setTargetId(in.readString());
            conversation.setTop(in.readInt() == 1);
            SearchConversationResult result = new SearchConversationResult();
            result.setConversation(conversation);
            return result;
        }

        @Override
        public SearchConversationResult[] newArray(int size) {
            return new SearchConversationResult[size];
        }
    };
}
