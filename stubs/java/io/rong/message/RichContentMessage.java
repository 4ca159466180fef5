// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry): a titled rich (picture and text) message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Keeps only title and content; the SDK message also carries an image URL.
 */
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;

    public static RichContentMessage obtain(String title, String content) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
