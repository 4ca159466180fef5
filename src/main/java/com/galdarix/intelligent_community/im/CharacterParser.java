/*
 * Turns a chat message into display text with the search key coloured. Only text messages, through
 * their content, and rich-content messages, through their title, give text. Any other or null
 * content gives an empty builder, and an empty or null key returns the text uncoloured.
 */
package com.galdarix.intelligent_community.im;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * 聊天记录文字：消息的文字内容，其中与搜索关键字相同的部分着色
 */
public class CharacterParser {
    /**
     * Shared instance; the class holds no other state, so callers can use it from anywhere.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public SpannableStringBuilder getColoredChattingRecord(String key, MessageContent content) {
        String text = "";
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof RichContentMessage) {
            text = ((RichContentMessage) content).getTitle();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(key)) {
            String lower = builder.toString().toLowerCase();
            String lowerKey = key.toLowerCase();
            // Matching is case-insensitive because both sides are lower-cased. Each search resumes
            // after the end of the last match, so matches never overlap: text "aaa" with key "aa"
            // colours only characters 0 to 1.
            for (int i = lower.indexOf(lowerKey); i >= 0; i = lower.indexOf(lowerKey, i + lowerKey.length())) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), i, i + lowerKey.length(), 0);
            }
        }
        return builder;
    }
}
