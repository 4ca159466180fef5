// Stand-in for the Android-PickerView library (com.bigkoo.pickerview 3.x), which no registry
// serves. Only the type is used (a field of SelfInfoActivity).
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;

/**
 * No option wheels here, unlike the library's option picker.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public OptionsPickerView(Context context) {
        super(context);
    }
}
