/*
 * Lists device MACs saved under the "twentysenceMac" preference key, and on save passes each
 * configured entry in the shared UsdkUtil arrays to a scene or IFTTT saver. onCreate binds the
 * views with ButterKnife, then InitView fills the list through TwentySenceAdapter. The save button
 * runs bt_save, which picks its path from the UsdkUtil fields iftttorscene and step_type. Leaving
 * by the back button or the back key finishes the activity and then calls usdkUtil.JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.TwentySenceAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TwentySenceActivity extends Activity {
    private Context context;

    private TempPickerView pvMode;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.iv_state)
    ImageView ivState;

    @BindView(R.id.lv_sence)
    MyListView lvSence;

    @BindView(R.id.tv_control_save)
    TextView tvControlSave;

    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.scroll_light)
    ScrollView scrollLight;
    private ArrayList<String> modes = new ArrayList<>();


    private Trigger trigger1 = new Trigger();
    private Action action1 = new Action();
    /**
     * Taken once from BaseApplication when the activity is built; bt_save reads its public fields
     * iftttorscene, step_type, Action_twentyscene and Trigger_twentyscene.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    private TwentySenceAdapter twentySenceAdapter = new TwentySenceAdapter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twentyscene);
        // Binding has to come before InitView, because lvSence and the other @BindView fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        context = this;
        InitView();
    }

    public void InitView() {

        // Reads the stored list of MACs under the "twentysenceMac" key.
        List<String> twentysenceMac = SharedPreferenceUtil.getSharedArrayListData(context, "twentysenceMac");

        lvSence.setAdapter(twentySenceAdapter);
        // The adapter is attached first and then given its data, so notifyDataSetChanged redraws a
        // list that is already set on the view.
        twentySenceAdapter.setDataSource(twentysenceMac);
        twentySenceAdapter.notifyDataSetChanged();


    }

    @OnClick({R.id.iv_back, R.id.tv_control_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // finish() does not stop this method, so JumpActivity still runs with this
                // activity as its argument.
                usdkUtil.JumpActivity(TwentySenceActivity.this);

                break;
            case R.id.tv_control_save:
                bt_save();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void bt_save() {

        // If iftttorscene is true, actions are saved as scene actions; otherwise step_type 1 saves
        // triggers and step_type 2 saves actions through the IFTTT path, and any other step_type
        // saves nothing.
        if (usdkUtil.iftttorscene == true) {

            if (usdkUtil.Action_twentyscene != null) {
                // The array has the same length as the source, but only slots whose entry passes
                // the type-id check get a new Action, so the skipped slots stay null.
                Action[] action = new Action[usdkUtil.Action_twentyscene.length];
                for (int i = 0; i < usdkUtil.Action_twentyscene.length; i++) {
                    String typeid = usdkUtil.Action_twentyscene[i].getDevTypeId();

                    // Skips entries whose type id is null, empty or "not"; for example, type ids
                    // ["a", "not", ""] save only index 0.
                    if (typeid != null && typeid.length() > 0 && !"not".equals(typeid)) {
                        action[i] = new Action();

                        usdkUtil.save_Actionscene(TwentySenceActivity.this, context, usdkUtil.Action_twentyscene[i].getDevName(), usdkUtil.Action_twentyscene[i].getMac(), action[i], typeid, usdkUtil.Action_twentyscene[i].getActionName(), usdkUtil.Action_twentyscene[i].getProperties());

                    }
                }
            }
        } else {

            if (usdkUtil.step_type == 1) {
                if (usdkUtil.Trigger_twentyscene != null) {
                    Trigger[] trigger = new Trigger[usdkUtil.Trigger_twentyscene.length];
                    for (int i = 0; i < usdkUtil.Trigger_twentyscene.length; i++) {
                        String typeid = usdkUtil.Trigger_twentyscene[i].getDevTypeId();

                        // Logs every type id, including the ones the next check skips.
                        LogUtil.i("hahah", "typeid=" + typeid);

                        // Uses the same type-id check as the scene branch, with a new Trigger
                        // passed to save_TriggerIfttt.
                        if (typeid != null && typeid.length() > 0 && !"not".equals(typeid)) {
                            trigger[i] = new Trigger();

                            LogUtil.i("hahah", "postion=" + usdkUtil.Trigger_twentyscene[i].getTriggerName());

                            usdkUtil.save_TriggerIfttt(TwentySenceActivity.this, context, usdkUtil.Trigger_twentyscene[i].getDevName(), usdkUtil.Trigger_twentyscene[i].getMac(), trigger[i], typeid, usdkUtil.Trigger_twentyscene[i].getTriggerName(), usdkUtil.Trigger_twentyscene[i].getProperties());
                        }
                    }
                }
            } else if (usdkUtil.step_type == 2) {


                if (usdkUtil.Action_twentyscene != null) {
                    Action[] action = new Action[usdkUtil.Action_twentyscene.length];
                    for (int i = 0; i < usdkUtil.Action_twentyscene.length; i++) {
                        String typeid = usdkUtil.Action_twentyscene[i].getDevTypeId();

                        // Same filter as above, but each kept entry goes to save_ActionIfttt
                        // instead of save_Actionscene.
                        if (typeid != null && typeid.length() > 0 && !"not".equals(typeid)) {
                            action[i] = new Action();

                            usdkUtil.save_ActionIfttt(TwentySenceActivity.this, context, usdkUtil.Action_twentyscene[i].getDevName(), usdkUtil.Action_twentyscene[i].getMac(), action[i], typeid, usdkUtil.Action_twentyscene[i].getActionName(), usdkUtil.Action_twentyscene[i].getProperties());

                        }
                    }
                }

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: finish, then JumpActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(TwentySenceActivity.this);
        }
        // Returns false for every key, including back, so the event is reported as not handled and
        // super.onKeyDown is never called.
        return false;
    }


}
