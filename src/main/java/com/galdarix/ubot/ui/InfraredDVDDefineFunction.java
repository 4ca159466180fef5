/*
 * Lets the user build a list of named custom buttons for a DVD remote. The add icon opens a name
 * dialog, and confirming appends the name to buttons and rebuilds the list adapter. Tapping a row
 * only shows a prompt to press the matching remote button; nothing is sent to a device. The list
 * lives only in memory, so it starts empty each time and is lost when the screen finishes.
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

public class InfraredDVDDefineFunction extends Activity implements View.OnClickListener{
    private ImageView back;
    private TextView add;
    /**
     * No adapter is attached until the first name is added, so the list starts out empty.
     */
    private ListView lvStudy;
    private InfraredStudyListAdapter infraredStudyListAdapter;
    private ArrayList<String> buttons=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_dvd_function);
        initView();
    }

    private void initView(){
        back= (ImageView) findViewById(R.id.iv_back);
        add= (TextView) findViewById(R.id.tv_add);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        lvStudy= (ListView) findViewById(R.id.lv_study_list);
        lvStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The prompt stays open until its cancel button is pressed; the tapped row's
                // position is not used.
                AlertDialog alertDialog=new AlertDialog(view.getContext());
                alertDialog.builder().setTitle("提示").setMsg("请按遥控器上对应的按钮").setPositiveButton("取消", new View.OnClickListener() {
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
            // Finishes without setting a result, so the caller receives no list back.
            finish();
        } else if (id == R.id.tv_add) {
            final AlertDialogUnlock alertDialogUnlock=new AlertDialogUnlock(InfraredDVDDefineFunction.this);
            alertDialogUnlock.builder().setTitle("请输入添加按钮的名称").setHint("").setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is appended with no limit on the number of rows.
                    buttons.add(alertDialogUnlock.getString());
                    // A new adapter over the same buttons list is created and attached on every
                    // add, so the view always shows the full list.
                    infraredStudyListAdapter=new InfraredStudyListAdapter(InfraredDVDDefineFunction.this,buttons);
                    lvStudy.setAdapter(infraredStudyListAdapter);
                    infraredStudyListAdapter.notifyDataSetChanged();
                }
            }).show();
        }
    }
}
