/*
 * Holds a server response carrying a user's security question and answer, plus lists of family
 * members and contact entries, on top of the shared BaseResult type. The outer class wraps one
 * DataBean and offers shortcut getters that reach into it, so callers can read its fields without
 * first checking data for null. FamilyBean and CommunicationBean are plain holders for one family
 * member and one contact each. They are filled through setters or the implicit no-argument
 * constructors.
 */
package com.galdarix.intelligent_community.models.secom.bean;

import community.haier.com.base.basenet.BaseResult;

import java.io.Serializable;
import java.util.List;

public class SecomCommunicationFamilyInfoResult extends BaseResult implements Serializable {
    /**
     * Starts as null; the shortcut getters below test it on every call rather than caching
     * anything.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Falls back to an empty string only when data itself is null; if data exists but its
     * userQuestion was never set, this still returns null.
     */
    public String getUserQuestion() {
        return data != null ? data.getUserQuestion() : "";
    }

    /**
     * Same fallback rule as getUserQuestion: an empty string when there is no data object,
     * otherwise whatever DataBean holds, null included.
     */
    public String getUserAnswer() {
        return data != null ? data.getUserAnswer() : "";
    }

    /**
     * Unlike the string getters, this returns null rather than an empty list when data is missing,
     * so callers must null-check before iterating.
     */
    public List<DataBean.FamilyBean> getFamilies() {
        return data != null ? data.getFamilies() : null;
    }

    /**
     * Returns the list held by DataBean itself, not a copy, and null when data is null; edits to
     * the returned list change the bean.
     */
    public List<DataBean.CommunicationBean> getCommunications() {
        return data != null ? data.getCommunications() : null;
    }

    public static class DataBean {
        private String userQuestion;
        private String userAnswer;
        private List<FamilyBean> families;
        private List<CommunicationBean> communications;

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

        public List<FamilyBean> getFamilies() {
            return families;
        }

        public void setFamilies(List<FamilyBean> families) {
            this.families = families;
        }

        public List<CommunicationBean> getCommunications() {
            return communications;
        }

        public void setCommunications(List<CommunicationBean> communications) {
            this.communications = communications;
        }

        /**
         * One family member entry; all six values are kept as strings, so birth date and phone
         * number carry whatever text was supplied, unparsed.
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
        }

        /**
         * One contact entry with a name and up to two phone strings; either phone may be left
         * null, since nothing here requires them.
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
        }
    }
}
