/*
 * Extends BaseResult with login, user and client id strings, an int account type that defaults to
 * zero, and two access token strings.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class UAGValidateBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = -797418293900086459L;
	//登录ID
	public String loginId;
	public int accType; 
	public String userId;
	public String clientId;
	public String accessToken;
	public String thirdpartyAccessToken;

}
