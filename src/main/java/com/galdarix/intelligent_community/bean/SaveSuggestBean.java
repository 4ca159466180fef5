package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class SaveSuggestBean extends BaseBean {
}
