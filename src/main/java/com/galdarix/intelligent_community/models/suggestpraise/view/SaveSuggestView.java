/*
 * Callbacks the suggestion presenter invokes on the main thread, with one success and one failure
 * method each for saving a suggestion and loading its details; the failure methods carry no error
 * detail.
 */
package com.galdarix.intelligent_community.models.suggestpraise.view;

import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;

import community.haier.com.base.basenet.IBaseView;

public interface SaveSuggestView extends IBaseView {

    void saveSuggestFailed();

    void saveSuggestSuccess(SaveSuggestBean saveSuggestBean);

    void getSuggestDetailSuccess(SuggestDetailBean suggestDetailBean);

    void getSuggestDetailFailed();
}
