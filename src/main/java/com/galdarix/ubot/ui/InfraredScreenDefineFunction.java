/*
 * Lets the user build a list of named custom buttons for a screen device, using the same flow as
 * the other define-function activities with its own layout. The add label opens a name-entry
 * dialog, and confirming it appends the name to an in-memory list shown in the list view. Tapping
 * any row shows a prompt to press the matching remote button. The back image closes the activity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.InfraredStudyListAdapter;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.ubot.widget.AlertDialogUnlock;

import java.util.ArrayList;

public class InfraredScreenDefineFunction extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView add;
    private ListView lvStudy;
    /**
     * Entered names in order. Empty or duplicate names are kept as typed, and the list is lost
     * when this activity instance goes away.
     */
    private ArrayList<String> buttons = new ArrayList<>();
    private InfraredStudyListAdapter infraredStudyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_screen_function);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        add = (TextView) findViewById(R.id.tv_add);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        lvStudy = (ListView) findViewById(R.id.lv_study_list);
        // Row position is not used, so each row opens an identical prompt whose one button does
        // nothing.
        lvStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new AlertDialog(view.getContext()).builder().setTitle("提示")
                        .setMsg("请按遥控器上对应的按钮")
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.tv_add) {
            // Made final so the confirm listener reads the entered text from this dialog instance.
            final AlertDialogUnlock alertDialogUnlock = new AlertDialogUnlock(this);
            alertDialogUnlock.builder().setTitle("请输入添加按钮的名称")
                    .setHint("")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each confirm attaches a freshly built adapter over the same list, so all
                    // names so far are shown. For example, an empty list becomes one row after the
                    // first confirm.
                    buttons.add(alertDialogUnlock.getString());
                    infraredStudyListAdapter = new InfraredStudyListAdapter(InfraredScreenDefineFunction.this, buttons);
                    lvStudy.setAdapter(infraredStudyListAdapter);
                    infraredStudyListAdapter.notifyDataSetChanged();
                }
            }).show();
        }
    }
}
