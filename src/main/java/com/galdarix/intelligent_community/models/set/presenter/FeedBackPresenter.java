/*
 * Presenter contract that starts a feedback submission for a base URL and a request body.
 */
package com.galdarix.intelligent_community.models.set.presenter;

import com.galdarix.intelligent_community.models.set.body.FeedBackBody;

public interface FeedBackPresenter {
    void feedBack(String url, FeedBackBody body);
}
