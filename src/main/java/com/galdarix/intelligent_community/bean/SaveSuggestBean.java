package com.galdarix.intelligent_community.bean;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
 */
public class SaveSuggestBean extends BaseBean {
}
