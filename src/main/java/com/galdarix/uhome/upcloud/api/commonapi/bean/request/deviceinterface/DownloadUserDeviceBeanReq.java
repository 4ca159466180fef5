/*
 * Request for a user's devices, filtered by type, sub type, special code and type identifier and
 * tagged with a sequence identifier; the user identifier is transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class DownloadUserDeviceBeanReq extends BaseRequest {
        private static final long serialVersionUID = 7089622165709071313L;

        /**
         * Left out by serializers that honour transient, unlike the five fields below it.
         */
        public transient String userId;

        public String sequenceId;
        public String type;
        public String subType;
        public String specialCode;
        public String typeIdentifier;

        public DownloadUserDeviceBeanReq() {

        }

        /**
         * Parameters map one to one onto fields in declaration order. All six are strings, so
         * swapping two arguments still compiles; keep the order type, subType, specialCode,
         * typeIdentifier at call sites.
         */
        public DownloadUserDeviceBeanReq(final String userId,
                                    final String sequenceId,
                                    final String type,
                                    final String subType,
                                    final String specialCode,
                                    final String typeIdentifier) {

            this.userId = userId;
            this.sequenceId = sequenceId;
            this.type = type;
            this.subType = subType;
            this.specialCode = specialCode;
            this.typeIdentifier = typeIdentifier;
        }

 }
