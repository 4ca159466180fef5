/*
 * Request payload for opening a service: user and room ids, a plan and term, a security question
 * and answer, and lists of contacts and family members. Unlike the other payloads here, it exposes
 * getters and setters for every field, so a caller can build it with the eight-argument
 * constructor and adjust values afterwards. The nested FamilyBean and CommunicationBean mirror the
 * same-named classes in SecomCommunicationFamilyInfoResult but are distinct types. Data read from
 * that result must therefore be copied field by field into new instances here.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;
import java.util.List;

public class SecomServiceOpenBody implements Serializable {
    private static final long serialVersionUID = 8691894078613947456L;
    private String userId;
    private String servicePlan;
    private String serviceTerm;
    private String userQuestion;
    private String userAnswer;
    private String roomId;
    private List<CommunicationBean> communications;
    private List<FamilyBean> families;

    /**
     * All eight arguments are stored as given, in field order; six of them are Strings, so
     * swapping two of them compiles and only shows up in the data sent.
     */
    public SecomServiceOpenBody(String userId, String servicePlan, String serviceTerm, String userQuestion, String userAnswer, String roomId, List<CommunicationBean> communications, List<FamilyBean> families) {
        this.userId = userId;
        this.servicePlan = servicePlan;
        this.serviceTerm = serviceTerm;
        this.userQuestion = userQuestion;
        this.userAnswer = userAnswer;
        this.roomId = roomId;
        // The lists are stored by reference, so later changes the caller makes to them appear in
        // this body too.
        this.communications = communications;
        this.families = families;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServicePlan() {
        return servicePlan;
    }

    public void setServicePlan(String servicePlan) {
        this.servicePlan = servicePlan;
    }

    public String getServiceTerm() {
        return serviceTerm;
    }

    public void setServiceTerm(String serviceTerm) {
        this.serviceTerm = serviceTerm;
    }

    public String getUserQuestion() {
        return userQuestion;
    }

    public void setUserQuestion(String userQuestion) {
        this.userQuestion = userQuestion;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the stored list itself, not a copy, matching how the constructor and setter keep the
     * caller's reference.
     */
    public List<CommunicationBean> getCommunications() {
        return communications;
    }

    public void setCommunications(List<CommunicationBean> communications) {
        this.communications = communications;
    }

    public List<FamilyBean> getFamilies() {
        return families;
    }

    public void setFamilies(List<FamilyBean> families) {
        this.families = families;
    }


    /**
     * One family member entry to send; because its only constructor takes all six values, there is
     * no no-argument constructor and every instance is built in one call.
     */
    public static class FamilyBean {
        private String familyName;
        private String familyBirth;
        private String familyRelationship;
        private String familyOffice;
        private String familyNationalIdNumber;
        private String familyTel;

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getFamilyBirth() {
            return familyBirth;
        }

        public void setFamilyBirth(String familyBirth) {
            this.familyBirth = familyBirth;
        }

        public String getFamilyRelationship() {
            return familyRelationship;
        }

        public void setFamilyRelationship(String familyRelationship) {
            this.familyRelationship = familyRelationship;
        }

        public String getFamilyOffice() {
            return familyOffice;
        }

        public void setFamilyOffice(String familyOffice) {
            this.familyOffice = familyOffice;
        }

        public String getFamilyNationalIdNumber() {
            return familyNationalIdNumber;
        }

        public void setFamilyNationalIdNumber(String familyNationalIdNumber) {
            this.familyNationalIdNumber = familyNationalIdNumber;
        }

        public String getFamilyTel() {
            return familyTel;
        }

        public void setFamilyTel(String familyTel) {
            this.familyTel = familyTel;
        }

        /**
         * Takes values in field order: name, birth, relationship, office, national id number,
         * phone; any may be null, since nothing checks them.
         */
        public FamilyBean(String familyName, String familyBirth, String familyRelationship, String familyOffice, String familyNationalIdNumber, String familyTel) {
            this.familyName = familyName;
            this.familyBirth = familyBirth;
            this.familyRelationship = familyRelationship;
            this.familyOffice = familyOffice;
            this.familyNationalIdNumber = familyNationalIdNumber;
            this.familyTel = familyTel;
        }
    }

    /**
     * One contact entry with a name and two phone strings, built only through its three-argument
     * constructor.
     */
    public static class CommunicationBean {
        private String communicationName;
        private String communicationTel1;
        private String communicationTel2;

        public String getCommunicationName() {
            return communicationName;
        }

        public void setCommunicationName(String communicationName) {
            this.communicationName = communicationName;
        }

        public String getCommunicationTel1() {
            return communicationTel1;
        }

        public void setCommunicationTel1(String communicationTel1) {
            this.communicationTel1 = communicationTel1;
        }

        public String getCommunicationTel2() {
            return communicationTel2;
        }

        public void setCommunicationTel2(String communicationTel2) {
            this.communicationTel2 = communicationTel2;
        }

        /**
         * The second phone comes last; passing null for communicationTel2 is accepted, since no
         * check is made.
         */
        public CommunicationBean(String communicationName, String communicationTel1, String communicationTel2) {
            this.communicationName = communicationName;
            this.communicationTel1 = communicationTel1;
            this.communicationTel2 = communicationTel2;
        }
    }
}
