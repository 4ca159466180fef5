/*
 * An empty class with no fields and no methods.
 */
package com.galdarix.intelligent_community.bean;

public class FriendListBean {
}
