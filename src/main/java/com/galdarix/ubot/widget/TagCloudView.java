/*
 * Fills the inherited CheckBoxFlowLayout with one blue, padded TextView per string and reports the
 * index of a tapped tag to OnTagClickListener. Placement of the tags is left to
 * CheckBoxFlowLayout.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云：每个标签一个文字块，按行排列，点击时回调标签序号
 */
public class TagCloudView extends CheckBoxFlowLayout {
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // Clearing first makes repeated calls replace the tags instead of appending to them. A
        // null list throws.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // The index is copied into a final local for the anonymous listener. The click reads
            // the listener field at click time, so a listener set after setTags still gets the
            // clicks.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
            tag.setPadding(16, 8, 16, 8);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
