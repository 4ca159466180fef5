package com.galdarix.user.center.model;

/**
 * User info of the user-centre account service, as parsed by UUserInfoCallHandler and sent by
 * UserCenterService.modifyUUserInfo (nothing reads or sets its members here).
 */
public class HaierStandardUserInfo {
}
