// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry): the content of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
