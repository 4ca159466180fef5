/*
 * A Dialog whose content is a ListView of the given names in platform single-text rows. Its item
 * click handler closes the dialog and reports the tapped entry.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Centred dialog listing couriers by name; a tap reports the position and name and closes it.
 */
public class ChooseCourierPop extends Dialog {

    public interface OnDialogListener {
        void onSelect(int pos, String selectStr);
    }

    public ChooseCourierPop(Context context, final List<String> datas, final OnDialogListener listener) {
        super(context);
        setTitle("选择快递员");
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, datas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling back, so the listener may open another dialog. A null
                // listener just closes it.
                dismiss();
                if (listener != null) {
                    // The name is read from the same list the adapter shows, so the position and
                    // the text refer to the same entry.
                    listener.onSelect(position, datas.get(position));
                }
            }
        });
        setContentView(listView);
    }

    /** Shows the dialog (centred whatever the arguments). */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
    }
}
