package com.galdarix.intelligent_community.models.visitorinvite.presenter;

import com.galdarix.intelligent_community.models.visitorinvite.body.SaveVisitorBody;

/**
 * Entry point through which a view asks for a visitor record to be saved.
 */
public interface SaveVisitorPresenter {
    public void saveVisitant(String server, SaveVisitorBody body);
}
