/*
 * Screen contract with a single callback for a completed operation.
 */
package com.galdarix.intelligent_community.models.secom.view;

import community.haier.com.base.basenet.IBaseView;

public interface SecomView extends IBaseView {
    void onSuccess();
}
