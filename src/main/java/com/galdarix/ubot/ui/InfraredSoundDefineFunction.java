/*
 * Lets the user name and add custom remote buttons to a list, and shows a prompt when a listed
 * button is tapped. Each confirmed name from the add dialog is appended to the `buttons` list, and
 * the list view is given a new adapter over it. Tapping a row only opens the prompt dialog. No
 * device command is sent from here.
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

public class InfraredSoundDefineFunction extends Activity implements View.OnClickListener{
    private ImageView back;
    private TextView add;
    /**
     * Holds every name entered so far for as long as this activity lives. It is the same list that
     * each new adapter receives.
     */
    private ArrayList<String> buttons=new ArrayList<String>();
    private ListView lvStudy;
    private InfraredStudyListAdapter infraredStudyListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_sound_function);
        initView();
    }
    private void initView(){
        back=(ImageView) findViewById(R.id.iv_back);
        add=(TextView)findViewById(R.id.tv_add);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        lvStudy=(ListView)findViewById(R.id.lv_study_list);
        // A row tap only asks the user to press the matching remote button. Its cancel listener
        // does nothing more.
        lvStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new AlertDialog(view.getContext()).builder()
                        .setTitle("提示")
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
        // Only the back icon and the add label are handled. Any other view id is ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_add) {
            final AlertDialogUnlock alertDialogUnlock=new AlertDialogUnlock(this);
            alertDialogUnlock.builder()
                    .setTitle("请输入添加按钮的名称")
                    .setHint("")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The text is added as it is, with no check, so empty or duplicate
                                // names each become their own row.
                                buttons.add(alertDialogUnlock.getString());

                                // A fresh adapter is built over the whole `buttons` list on every
                                // add and replaces the previous one. The list therefore shows all
                                // names so far, not just the newest.
                                infraredStudyListAdapter=new InfraredStudyListAdapter(InfraredSoundDefineFunction.this,buttons);
                                lvStudy.setAdapter(infraredStudyListAdapter);
                                infraredStudyListAdapter.notifyDataSetChanged();
                        }
                    }).show();
        }
    }
}
