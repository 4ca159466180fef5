/*
 * Adds no fields; the outcome is read only from the inherited code and info.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class StayMessagesConfirmBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;

}
