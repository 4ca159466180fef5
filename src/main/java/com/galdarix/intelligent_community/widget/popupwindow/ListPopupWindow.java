/*
 * A PopupWindow with a white single-choice ListView as its content. The constructor checks the
 * preselected row, wires a click handler that closes the window and reports the pick, and sets the
 * window up to close on an outside touch.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Drop-down list of texts; a tap reports the position and text and closes it. The item at
 * selected (or none, -1) is shown checked.
 */
public class ListPopupWindow extends PopupWindow {

    public interface OnDialogListener {
        void onSelect(int pos, String selectStr);
    }

    public ListPopupWindow(Context context, final List<String> datas, int selected, final OnDialogListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, datas));
        // A negative selected value leaves every row unchecked.
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then reports the pick. A null listener only closes the window.
                dismiss();
                if (listener != null) {
                    listener.onSelect(position, datas.get(position));
                }
            }
        });
        setContentView(listView);
        // Being focusable lets the window take Back and key events. Outside touches close it,
        // which relies on the background drawable set just after; it is transparent so only the
        // list shows.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
