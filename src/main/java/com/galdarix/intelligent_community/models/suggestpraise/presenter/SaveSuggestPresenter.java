/*
 * Declares the presenter actions the suggestion screen calls to save a suggestion and to load a
 * suggestion's details.
 */
package com.galdarix.intelligent_community.models.suggestpraise.presenter;

import com.galdarix.intelligent_community.models.suggestpraise.body.SuggestCommitBody;

public interface SaveSuggestPresenter {

    void saveSuggest(String sign,SuggestCommitBody suggestCommitBody);

    void getSuggestDetail(String sign, String module, Long servicenum);
}
