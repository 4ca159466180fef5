/*
 * Callbacks for the family screen: getFamily gets the whole successful list result, and
 * deleteFamily gets the accepted return code of a deletion.
 */
package com.galdarix.intelligent_community.models.family.view;

import com.galdarix.intelligent_community.models.family.result.FamilyResult;

import community.haier.com.base.basenet.IBaseView;

public interface FamilyView extends IBaseView{

    /**
     * get family
     * @param familyResult
     */
    void getFamily(FamilyResult familyResult);

    /**
     * delete family
     * @param retCode
     */
    void deleteFamily(String retCode);

}
