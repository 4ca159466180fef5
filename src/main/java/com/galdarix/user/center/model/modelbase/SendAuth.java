/*
 * Wraps the result type that UserCenterApi.handlerIntent builds.
 */
package com.galdarix.user.center.model.modelbase;

/**
 * The result of an authorization, handed to IHAPIEventHanlder.onResp.
 */
public class SendAuth {

    /**
     * Error code 0 with the authorization code of the redirect URI; otherwise a non-zero code
     * and the message "User authorization failed (<error>)".
     */
    public static class Resp {
        private int errorCode;
        private String errorMsg;
        private String code;

        /**
         * handlerIntent passes a null message on success and a null code on failure, so only one
         * of the two is ever set.
         */
        public Resp(int errorCode, String errorMsg, String code) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.code = code;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getCode() {
            return code;
        }
    }
}
