/*
 * Abstract subtype of the messaging library's MessageContent that declares no members of its own.
 */
package com.galdarix.intelligent_community.im.bean;

import io.rong.imlib.model.MessageContent;

public abstract class NotificationMessageBean extends MessageContent {
}
