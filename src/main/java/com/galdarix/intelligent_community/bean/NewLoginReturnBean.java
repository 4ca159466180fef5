package com.galdarix.intelligent_community.bean;

import community.haier.com.base.result.UserInfoResult;

/**
 * Answer of user/newLogin.json as the old request layer (ApiService.fetchInfo) names it: the same
 * frame and DataEntity as UserInfoResult.
 */
public class NewLoginReturnBean extends UserInfoResult {
}
