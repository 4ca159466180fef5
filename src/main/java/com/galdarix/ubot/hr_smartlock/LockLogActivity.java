/*
 * Shows a two-tab pager of lock history, with unlock records and warnings, for the selected lock.
 * On creation it starts two queries to the same server endpoint, keyed by the stored phone number,
 * the selected device MAC and an aos flag, and then builds the tabs. Each reply is parsed into a
 * TwoLockMessagebean, and its message list is stored on the shared usdkUtil. A broadcast then
 * tells receivers for that tab's action to refresh.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.hr_lock.bean.TwoLockMessagebean;
import com.galdarix.ubot.hr_smartlock.adapter.LogAdapter;
import com.galdarix.ubot.hr_smartlock.fragment.UnlockFragment;
import com.galdarix.ubot.hr_smartlock.fragment.WarningFragment;
import com.galdarix.ubot.net.Http;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockLogActivity extends AppCompatActivity implements View.OnClickListener{
    private TabLayout tabLog;
    private ViewPager vpLog;
    private LogAdapter adapter;
    private List<String> titles;
    private ImageView ivBack;
    private List<Fragment> fragments;
    private UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();
    /**
     * Latest parsed replies for each query, kept only so the success callback can null-check them.
     */
    private TwoLockMessagebean messagebean_opendoor=null;
    private TwoLockMessagebean messagebean_warning=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_logcat);
        initView();
        initData();
    }

    private void initData() {
        // Titles and fragments are added in the same order, so tab 0 is unlock records and tab 1
        // is warnings.
        titles=new ArrayList<>();
        titles.add("开锁记录");
        titles.add("警告信息");
        fragments=new ArrayList<>();
        fragments.add(new UnlockFragment());
        fragments.add(new WarningFragment());
        adapter=new LogAdapter(getSupportFragmentManager(),fragments,titles);
        vpLog.setAdapter(adapter);
        // Links the tab strip to the pager so tapping a tab switches pages and swiping updates the
        // selected tab.
        tabLog.setupWithViewPager(vpLog);
    }

    private void initView() {
        tabLog= (TabLayout) findViewById(R.id.tab_log);
        vpLog= (ViewPager) findViewById(R.id.vp_log);
        ivBack= (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Both requests start before initData creates the fragments, and the replies may arrive in
        // either order. Fragments therefore depend on the refresh broadcasts or on usdkUtil's
        // lists, not on call order.
        initMessage(false);
        initMessage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 查询消息，aos：1 开锁记录  0 警告信息
     */
    private void initMessage(final boolean bl_openorwarning) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", PreferencesUtils.getString(this, "phone_num"));
        map.put("mac", usdkUtil.SelectedDeviceMac);
        // aos 1 asks for unlock records and 0 for warnings, matching the boolean flag.
        if (bl_openorwarning){
            map.put("aos", "1");
        }else {
            map.put("aos", "0");
        }
        Http http = Http.getInstance();
        http.get("http://smartlock.example:8150/wifilock/getMsgListByTMA.do", map, new Http.HttpCallback() {
            @Override
            public void onSucceed(String result) {
                LogUtil.e("locklogactivity", "download==" + result);
                StringReader sr =new StringReader(result);
                Gson gson=new GsonBuilder().create();
                if (bl_openorwarning){
                    messagebean_opendoor =gson.fromJson(sr, TwoLockMessagebean.class);
                    if (messagebean_opendoor!=null) {
                        usdkUtil.MsgList_opendoor = messagebean_opendoor.getMsgList();
                    }
                    // The unlock branch logs a size of 0 and still broadcasts when no list was
                    // parsed.
                    LogUtil.e("locklogactivity==" + (usdkUtil.MsgList_opendoor == null ? 0 : usdkUtil.MsgList_opendoor.size()));
                    Intent intent_BROADCAST_ACTION_REFRESH_UNLOCKLOG=new Intent("unlockfragment.ui.refresh");
                    intent_BROADCAST_ACTION_REFRESH_UNLOCKLOG.putExtra("action", 1);
                    sendBroadcast(intent_BROADCAST_ACTION_REFRESH_UNLOCKLOG);
                }else {
                    messagebean_warning = gson.fromJson(sr, TwoLockMessagebean.class);
                    // The warning branch stores the list and broadcasts only when the reply parsed
                    // to a non-null bean.
                    if (messagebean_warning!=null) {
                        usdkUtil.MsgList_warning = messagebean_warning.getMsgList();
                        LogUtil.e("locklogactivity==" + usdkUtil.MsgList_warning.size());
                        Intent intent_BROADCAST_ACTION_REFRESH_WARNINGLOG = new Intent("warningfragment.ui.refresh");
                        intent_BROADCAST_ACTION_REFRESH_WARNINGLOG.putExtra("action", 1);
                        sendBroadcast(intent_BROADCAST_ACTION_REFRESH_WARNINGLOG);
                    }
                }
            }
            @Override
            public void onFailed(int code, String msg) {
                LogUtil.e("locklogactivity", "download==" + code + "==" + msg);
            }

        });
    }
}
