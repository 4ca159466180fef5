/*
 * Declares the request a screen makes to load one message's info.
 */
package com.galdarix.intelligent_community.models.message.presenter;

public interface MsgInfoPresenter {
    void getMsgInfo(String identify, int msg_id);
}
