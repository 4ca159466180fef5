/*
 * Lets the user pick two to four light or curtain devices and saves them as one linked group in
 * the shared control bean. It either edits the group named by actionId or appends a new group.
 * onCreate loads the stored "name.mac" strings, keeps only supported devices and preselects the
 * ones passed in. onItemClick then edits the selection, and asks before taking a device from
 * another group. Saving moves the chosen devices out of their old groups and uploads the bean on a
 * worker thread, and the handler finishes the save.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.TwentyMultiControlCreateAdapter;
import com.galdarix.ubot.bean.TwentyMultiControlBean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TwentyMultiControlCreateActivity extends Activity implements TwentyMultiControlCreateAdapter.OnItemClickListener {

    @BindView(R.id.top_back_iv)
    ImageView topBackIv;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_open_iv)
    ImageView topOpenIv;
    @BindView(R.id.top_save_tv)
    TextView topSaveTv;
    @BindView(R.id.device_lv)
    ListView deviceLv;
    private TwentyMultiControlCreateAdapter adapter;
    /**
     * Filtered "name.mac" strings in list order; adapter positions index into this list.
     */
    private List<String> nameMacList;
    private String type = "light";
    private List<String> checkedDevice = new ArrayList<>();// 已选中的设备列表
    private List<String> checkedMacsOld = null;// 已选的设备列表
    private String actionId = null;
    private String actionName= null;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private TwentyMultiControlBean twentyMultiControlBean;
    /**
     * Handles the save outcome. A message with what 1 completes the save and closes the screen,
     * and -1 shows a failure toast. Created during construction, so it runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The file write below reads this shared bean through UsdkUtil, so it is
                    // assigned first.
                    usdkUtil.twentyMultiControlBean = twentyMultiControlBean;
                    uSDKDevice send_switch20Attrs = usdkUtil.send_IftttAttrs(TwentyMultiControlCreateActivity.this);//拿到sdkdevice
                    // When no device is returned, the command is skipped, but the file is still
                    // written and the screen still closes.
                    if (send_switch20Attrs != null) {
                        send_switch20Attrs.execOperation("updateLinkDescription", usdkUtil.Argument_switch_20(), 10, new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst error) {
                                if (error == uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.e("updateLinkDescription", "onCallback: ok");
                                } else {
                                    LogUtil.e("updateLinkDescription", "onCallback: error");
                                }
                            }
                        });
                    }

                    // HTML escaping is off, so characters such as < and = are written literally in
                    // the stored JSON.
                    Gson gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create();
                    usdkUtil.writeFileData("Switch20$" + usdkUtil.netgate_mac + ".txt", gson.toJson(UsdkUtil.twentyMultiControlBean), TwentyMultiControlCreateActivity.this);
                    ProcessUtil.closeProcessDialog();
                    // Result 99 is returned to the calling screen before finishing.
                    setResult(99);
                    finish();
                    break;
                case -1:
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(TwentyMultiControlCreateActivity.this, "保存失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twenty_multi_control_create);
        ButterKnife.bind(this);
        topTitleTv.setText("设备列表");
        initView();
        twentyMultiControlBean = usdkUtil.twentyMultiControlBean;
        Intent intent = getIntent();
        // type must be present in the intent; a missing extra leaves it null and the equals call
        // below throws. Any value other than light or curtain leaves the device list empty.
        type = intent.getStringExtra("type");
        checkedMacsOld = intent.getStringArrayListExtra("checked");
        actionId = intent.getStringExtra("actionId");
        actionName = intent.getStringExtra("actionName");

        List<String> nameMacList = new ArrayList<>();
        if(type.equals("light"))
            nameMacList = SharedPreferenceUtil.getSharedArrayListData(this, "lightnamemac");
        else if(type.equals("curtain"))
            nameMacList = SharedPreferenceUtil.getSharedArrayListData(this, "curtainNameMac");

        LogUtil.e("设备数量:"+ nameMacList.size());
        this.nameMacList = new ArrayList<>();

        for (int i = 0; i < nameMacList.size(); i++) {
            String nameMac = nameMacList.get(i);
            // Each entry is "name.mac", and the mac is everything after the first dot, e.g.
            // "Hall.AB12" gives "AB12". An entry with no dot yields the whole string.
            String mac = nameMac.substring(nameMac.indexOf(".") + 1);
            uSDKDevice dev = usdkUtil.getSelecteduSDKDevice(mac);
            // Keeps only devices known to usdkUtil whose uplus id equals one of the two fixed
            // values.
            if(dev != null && (dev.getUplusId().equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")
                    || dev.getUplusId().equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")))
                this.nameMacList.add(nameMac);
        }

        // 已在当前双控中的设备标记为选中
        if(checkedMacsOld != null){
            for(int i = 0; i < checkedMacsOld.size(); i++){
                for (int j = 0; j < this.nameMacList.size(); j++) {
                    // Matching uses contains, so the first entry whose text includes the old mac
                    // is selected and the inner loop stops.
                    if(this.nameMacList.get(j).contains(checkedMacsOld.get(i))){
                        checkedDevice.add(this.nameMacList.get(j));
                        break;
                    }
                }
            }
            // The adapter gets a preselection only when an old list was passed; a new group starts
            // with nothing checked.
            adapter.setChecked(checkedDevice);
        }
        adapter.setDeviceList(this.nameMacList);
    }

    private void initView() {
        topOpenIv.setVisibility(View.GONE);
        topSaveTv.setText("保存");
        topSaveTv.setVisibility(View.VISIBLE);
        adapter = new TwentyMultiControlCreateAdapter(this);
        deviceLv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.top_back_iv, R.id.top_save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_iv:
                onBackPressed();
                break;
            case R.id.top_save_tv:
                sendSaveSwitchInfo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 判断当前设备是否已在双控中
     */
    private int[] isGroup(String mac){
        // Returns {link index, device index} of the first link holding mac, e.g. a mac that is the
        // first device of the second link gives {1, 0}. Returns null when the bean is null or no
        // link holds it.
        int[] is = null;
        if(twentyMultiControlBean == null){
            return is;
        }
        List<TwentyMultiControlBean.LinksBean> linksBean = twentyMultiControlBean.getLinks();
        for(int i=0; i<linksBean.size(); i++) {
            List<TwentyMultiControlBean.LinksBean.DevListBean> devListBean = linksBean.get(i).getDevList();
            for (int j = 0; j < devListBean.size(); j++) {
                String devmac = devListBean.get(j).getDevMac();
                if(devmac.equals(mac)){
                    return new int[]{i, j};
                }
            }
        }
        return is;
    }

    /**
     * 保存和编辑关联
     */
    private void sendSaveSwitchInfo() {
        // A group needs at least two devices, so with zero or one selected only a toast is shown.
        if (checkedDevice.size() <= 1) {
            ToastUtil.showShort(this, "至少选择2个设备！");
        } else {
            if(twentyMultiControlBean == null){
                twentyMultiControlBean = new TwentyMultiControlBean();
            }
            List<TwentyMultiControlBean.LinksBean> linksBean = twentyMultiControlBean.getLinks();
            TwentyMultiControlBean.LinksBean bean = new TwentyMultiControlBean.LinksBean();
            List<TwentyMultiControlBean.LinksBean.DevListBean> devListBean = new ArrayList<>();
            if(actionId != null){//修改
                bean.setActionId(actionId);
                bean.setActionName(actionName);
                for(int i=0; i<checkedDevice.size(); i++){
                    String nameMac = checkedDevice.get(i);
                    String mac = nameMac.substring(nameMac.indexOf(".") + 1);
                    //新添加的
                    if(checkedMacsOld == null || !checkedMacsOld.contains(mac)){
                        int[] b = isGroup(mac);//在原集合中找到此设备对象
                        if(b != null){//已在双控中
                            // A group of two or fewer would drop below a pair, so the whole group
                            // is removed. A larger group only loses this device, e.g. a group of
                            // three keeps two.
                            if(twentyMultiControlBean.getLinks().get(b[0]).getDevList().size() <= 2){//只有两个
                                twentyMultiControlBean.getLinks().remove(b[0]);
                            }else{
                                twentyMultiControlBean.getLinks().get(b[0]).getDevList().remove(b[1]);// 从原双控中移除此设备
                            }
                        }
                    }
                    TwentyMultiControlBean.LinksBean.DevListBean bean1 = new TwentyMultiControlBean.LinksBean.DevListBean();
                    bean1.setDevMac(mac);
                    // The name is the text before the first dot, so "Hall.AB12" gives "Hall".
                    bean1.setDevName(nameMac.substring(0, nameMac.indexOf(".")));
                    devListBean.add(bean1);
                }
                bean.setDevList(devListBean);
                // The rebuilt group replaces the one with the same actionId at its old position;
                // if none matches, nothing is added.
                for(int i=0; i<linksBean.size(); i++){
                    if(linksBean.get(i).getActionId().equals(actionId)){
                        linksBean.set(i, bean); //替换原有位置
                        break;
                    }
                }
            }else{//添加
                String newActionId;
                // A new id is one past the highest numeric id. The list is sorted in place first,
                // so ids 1, 3, 2 become 1, 2, 3, the new id is 4 and its name is 双控4. An id that
                // is not an integer makes Integer.valueOf throw.
                if(linksBean.size() > 0){
                    sortByActionId(linksBean);
                    newActionId = String.valueOf(Integer.valueOf(linksBean.get(linksBean.size()-1).getActionId()) + 1);
                }else{
                    newActionId = "1";
                }
                bean.setActionId(newActionId);
                bean.setActionName("双控"+newActionId);
                for(int i=0; i<checkedDevice.size(); i++){
                    String nameMac = checkedDevice.get(i);
                    String mac = nameMac.substring(nameMac.indexOf(".") + 1);
                    // Unlike the edit path, every chosen device is taken out of any group it is
                    // already in.
                    int[] b = isGroup(mac);//在原集合中找到此设备对象
                    if(b != null){//已在双控中
                        if(twentyMultiControlBean.getLinks().get(b[0]).getDevList().size() <= 2){//只有两个
                            twentyMultiControlBean.getLinks().remove(b[0]);
                        }else{
                            twentyMultiControlBean.getLinks().get(b[0]).getDevList().remove(b[1]);// 从原双控中移除此设备
                        }
                    }
                    TwentyMultiControlBean.LinksBean.DevListBean bean1 = new TwentyMultiControlBean.LinksBean.DevListBean();
                    bean1.setDevMac(mac);
                    bean1.setDevName(nameMac.substring(0, nameMac.indexOf(".")));
                    devListBean.add(bean1);
                }
                bean.setDevList(devListBean);
                linksBean.add(bean);
            }
            // Stores the edited list back into the bean before it is logged and uploaded.
            twentyMultiControlBean.setLinks(linksBean);
            Gson gson = new GsonBuilder().create();
            LogUtil.d("20双控开关" + "twentyMultiControlBean=" + gson.toJson(twentyMultiControlBean));
            // The progress dialog stays up until the handler closes it or the delayed close runs.
            ProcessUtil.showProcessDialog(this, "");
            ProcessUtil.delayCloseDialog(3);
            // The upload runs off the UI thread, and any exception it throws is caught and only
            // printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        usdkUtil.setTwentyMultiControlFile(handler, TwentyMultiControlCreateActivity.this, twentyMultiControlBean,
                                "http://upload.example:8150/wifilock/switchFileUpload.do");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Asks before selecting a device that is in another group. Only the positive button adds it
     * and refreshes the adapter; cancel leaves the selection unchanged.
     */
    private void showDialog(final int[] b, final String nameMac) {
        final AlertDialog dialog = new AlertDialog(this).builder()
                .setTitle("温馨提示")
                .setMsg("您所选择的设备已经在双控中，\n如继续选择，之前的双控功能将失效！");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedDevice.add(nameMac);
                adapter.setChecked(checkedDevice);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the filtered nameMacList in adapter order.
        String nameMac = nameMacList.get(position);
        // Allows at most four devices. With four selected, tapping a selected one still removes
        // it, but tapping any other only shows a toast.
        if (checkedDevice.size() < 4 || checkedDevice.contains(nameMac)) {
            if (checkedDevice.contains(nameMac))
                checkedDevice.remove(checkedDevice.indexOf(nameMac));
            else {//选中
                String mac = nameMac.substring(nameMac.indexOf(".") + 1);
                // Members of the group being edited are re-added directly; otherwise isGroup would
                // find them in that same group and prompt.
                if(checkedMacsOld != null && checkedMacsOld.contains(mac)){
                    checkedDevice.add(nameMac);
                }else{
                    int[] b = isGroup(mac);//在原集合中找到此设备对象
                    if(b == null){
                        checkedDevice.add(nameMac);
                    }else{
                        // The device is added only if the user confirms in the dialog, which
                        // happens after this method has already refreshed the adapter.
                        showDialog(b, nameMac);
                    }
                }
            }
            adapter.setChecked(checkedDevice);
        } else {
            ToastUtil.showShort(this, "最多只可以添加4个设备");
        }
    }

    private void sortByActionId(List<TwentyMultiControlBean.LinksBean> settingBeans) {
        // Compares ids as integers, so "10" sorts after "9" rather than after "1"; the passed list
        // is reordered in place.
        Collections.sort(settingBeans, new Comparator<TwentyMultiControlBean.LinksBean>() {
            @Override
            public int compare(TwentyMultiControlBean.LinksBean t1, TwentyMultiControlBean.LinksBean t2) {
                return Integer.valueOf(t1.getActionId()).compareTo(Integer.valueOf(t2.getActionId()));
            }
        });
    }
}
