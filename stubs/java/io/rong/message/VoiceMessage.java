// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry): a message content kind.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Holds no audio URI or duration here, unlike the SDK class.
 */
public class VoiceMessage extends MessageContent {
}
