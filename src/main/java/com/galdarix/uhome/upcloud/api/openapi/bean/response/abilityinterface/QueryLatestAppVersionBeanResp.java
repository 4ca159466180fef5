/*
 * Response bean with flat public fields for a version record and a boolean force flag, added to
 * the inherited result code and info.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryLatestAppVersionBeanResp extends BaseResult {

		private static final long serialVersionUID = 2044853648565939584L;

		public int status;
		public String resId;
		public String version;
		public String versionName;
		public String description;
		public boolean force;
}
