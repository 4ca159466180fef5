// Stand-in for the Android-PickerView library (com.bigkoo.pickerview 3.x), which no registry
// serves: called members only, written from this project's callers.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
