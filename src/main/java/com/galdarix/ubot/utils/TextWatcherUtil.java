/*
 * Input filter that cuts an EditText back to a fixed maximum length after each edit and puts the
 * cursor at the end of what remains.
 */
package com.galdarix.ubot.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数，超出的部分被删除。
 */
public class TextWatcherUtil implements TextWatcher {
    private final EditText editText;
    private final int maxLength;

    public TextWatcherUtil(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting here re-enters afterTextChanged, but the length then equals maxLength, so
            // the second pass does nothing; e.g. with max 10 and 15 characters pasted, indices
            // 10–14 are removed and the cursor goes to 10.
            s.delete(maxLength, s.length());
            editText.setSelection(maxLength);
        }
    }
}
