package com.galdarix.intelligent_community.bean;

/**
 * Answer of the "App访问" report (ApiService.accessApp): only the common frame.
 */
public class AcessAppBean extends BaseBean {
}
