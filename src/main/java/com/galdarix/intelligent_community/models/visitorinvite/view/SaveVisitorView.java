package com.galdarix.intelligent_community.models.visitorinvite.view;

import com.galdarix.intelligent_community.bean.SaveVisitorBean;

/**
 * Callbacks through which the save-visitor presenter reports success with its result, or failure.
 */
public interface SaveVisitorView {
    public void saveVisitorSuccess(SaveVisitorBean saveVisitorBean);

    public void saveVisitorFailed();

}
