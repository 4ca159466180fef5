/*
 * Callbacks an application screen implements: applyFamily receives the loaded result, and
 * checkFamily signals that a status change succeeded.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.view;

import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;

import community.haier.com.base.basenet.IBaseView;

public interface ApplyFamilyView  extends IBaseView {
    void applyFamily(ApplyFamilyResult applyFamilyResult);
    void checkFamily();
}
