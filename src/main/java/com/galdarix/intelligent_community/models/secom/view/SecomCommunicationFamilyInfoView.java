/*
 * Declares the callbacks a caller uses to fill a screen with family and communication data: two
 * family slots, three communication slots, a question-and-answer pair and a save confirmation.
 */
package com.galdarix.intelligent_community.models.secom.view;

import com.galdarix.intelligent_community.models.secom.bean.SecomCommunicationFamilyInfoResult;

import community.haier.com.base.basenet.IBaseView;

public interface SecomCommunicationFamilyInfoView extends IBaseView {
    void setFamily1(SecomCommunicationFamilyInfoResult.DataBean.FamilyBean listBean);

    void setFamily2(SecomCommunicationFamilyInfoResult.DataBean.FamilyBean listBean);

    void setQuestionAnswer(String question, String answer);

    void setCommunication1(SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean unitsBean);

    void setCommunication2(SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean unitsBean);

    void setCommunication3(SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean unitsBean);

    /**
     * Signals that a save finished; the implementing screen decides what follows.
     */
    void saveSuccess();
}
