/*
 * Extends BaseResult with public userId and accessToken strings, which have the same layout as
 * ThirdUserLoginBeanResp and are null until set.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class UserLoginBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = 7237099118977478915L;
	//用户登录后，分配一个码，用于许可客户端访问开放后台的令牌（请妥善保管）
    //用户标识
    public String userId;
    public String accessToken;

}
