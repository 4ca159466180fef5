/*
 * Response type returned for a feedback submission; it adds nothing to the fields of BaseResult.
 */
package com.galdarix.intelligent_community.models.set.bean;

import community.haier.com.base.basenet.BaseResult;

public class FeedBackBean extends BaseResult {

}
