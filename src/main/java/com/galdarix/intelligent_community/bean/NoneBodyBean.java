package com.galdarix.intelligent_community.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * 只有 retCode、retInfo 的应答
 */
public class NoneBodyBean extends BaseResult {
}
