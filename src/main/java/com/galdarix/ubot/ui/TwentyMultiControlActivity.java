/*
 * Lists the linkage rules ("links") of a gateway's switch setup, each tying several devices
 * together, and lets the user delete, edit or create them. onCreate takes the rule set from the
 * static UsdkUtil.twentyMultiControlBean, or parses it from a per-gateway cache file. It drops
 * devices that no longer resolve, sorts the links and shows them. A swipe-delete removes a link
 * locally, uploads the whole bean on a worker thread and waits for the handler: code 1 commits the
 * change to the static field, the device and the cache file, and code -1 puts the link back.
 * Editing and creating open TwentyMultiControlCreateActivity with request code 99, and on return
 * the list is reloaded from the static field.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.TwentyMultiControlAdapter;
import com.galdarix.ubot.bean.TwentyMultiControlBean;
import com.galdarix.ubot.sort.TwentyMultiControlComparator;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.swiplistview.SwipeMenu;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuCreator;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuItem;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TwentyMultiControlActivity extends Activity implements TwentyMultiControlAdapter.OnClickListener {

    @BindView(R.id.top_back_iv)
    ImageView topBackIv;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_open_iv)
    ImageView topOpenIv;
    @BindView(R.id.content_smlv)
    SwipeMenuListView contentSmlv;
    @BindView(R.id.create_btn)
    Button createBtn;
    private TwentyMultiControlAdapter adapter;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Working copy of the rule set; the handler publishes it to UsdkUtil.twentyMultiControlBean
     * only after a successful upload.
     */
    private TwentyMultiControlBean multiControlBean;
    private List<TwentyMultiControlBean.LinksBean> linksBeanList;
    /**
     * Link removed by the last swipe-delete and its old index, kept so a failure reply can
     * reinsert it. Only the latest removal is held.
     */
    private TwentyMultiControlBean.LinksBean removedLink;
    private int removedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twenty_multi_control);
        ButterKnife.bind(this);

        topOpenIv.setVisibility(View.GONE);
        topTitleTv.setText("智能双控");

        adapter = new TwentyMultiControlAdapter(this);
        contentSmlv.setAdapter(adapter);
        initMenuListView();
        adapter.setOnClickListener(this);

        // The static field acts as an in-memory cache. The file is read only when the field is
        // empty, and its name is keyed by the gateway MAC, so each gateway has its own file.
        if (UsdkUtil.twentyMultiControlBean == null) {
            String s = usdkUtil.readFileData("Switch20$" + usdkUtil.netgate_mac + ".txt", this);
            if (!TextUtils.isEmpty(s)) {
                // HTML escaping is turned off so characters such as '<' or '=' are stored as is;
                // the handler writes the file with the same settings.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                UsdkUtil.twentyMultiControlBean = gson.fromJson(s, TwentyMultiControlBean.class);
            }
        }

        multiControlBean = UsdkUtil.twentyMultiControlBean;
        if (multiControlBean != null) {
            linksBeanList = multiControlBean.getLinks();

            //遍历集合，和设备对比，把远程设备中没用的删除
            for (int i = 0; i < linksBeanList.size(); i++) {
                TwentyMultiControlBean.LinksBean linksBean = linksBeanList.get(i);
                List<TwentyMultiControlBean.LinksBean.DevListBean> devListBeans = linksBean.getDevList();
                for (int j = 0; j < devListBeans.size(); j++) {
                    TwentyMultiControlBean.LinksBean.DevListBean devListBean = devListBeans.get(j);
                    uSDKDevice uSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(devListBean.getDevMac());
                    // A MAC that getSelecteduSDKDevice cannot resolve to a device is removed from
                    // the link.
                    if (uSDKDevice == null) {
                        devListBeans.remove(j);
                        j--;
                    }
                }
                // A link needs at least two devices. For example, [A, B, C] with B unresolved
                // becomes [A, C] and is kept, but if only A resolves the whole link is dropped.
                // This also guarantees that each shown link has a resolvable first device, which
                // onAddClick relies on.
                if (devListBeans.size() < 2) {
                    linksBeanList.remove(i);
                    i--;
                }
            }

            // 把所有的联动规则排序
            Collections.sort(linksBeanList, new TwentyMultiControlComparator());

            adapter.setData(linksBeanList);
        }
    }

    @OnClick({R.id.top_back_iv, R.id.create_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_iv:
                finish();
                break;
            case R.id.create_btn:
                showPopup();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initMenuListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delItem = new SwipeMenuItem(TwentyMultiControlActivity.this);
                delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0X3F, 0X25)));
                delItem.setWidth(dp2px(80));
                delItem.setTitle("删除");
                delItem.setTitleSize(18);
                delItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(delItem);
            }
        };
        contentSmlv.setMenuCreator(creator);
        contentSmlv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu has one item, so index 0 is the delete action.
                switch (index) {
                    case 0:
                        // The removal is applied to the list and the adapter before the upload, so
                        // the row disappears at once; the handler undoes it on failure.
                        removedLink = linksBeanList.remove(position);
                        removedPosition = position;
                        adapter.setData(linksBeanList);
                        multiControlBean.setLinks(linksBeanList);
                        ProcessUtil.showProcessDialog(TwentyMultiControlActivity.this, "");
                        ProcessUtil.delayCloseDialog(3);
                        // The upload runs off the main thread. Its outcome reaches the UI only
                        // through handler messages; an exception caught here posts nothing, and
                        // the progress dialog is then closed only by the delayed close.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    usdkUtil.setTwentyMultiControlFile(handler, TwentyMultiControlActivity.this, multiControlBean, "http://upload.example:8150/wifilock/switchFileUpload.do");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread. It
     * handles 1 for a successful upload and -1 for a failure, and closes the progress dialog for
     * any message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProcessUtil.closeProcessDialog();
            switch (msg.what) {
                case 1: {
                    //更新文件成功
                    removedLink = null;
                    UsdkUtil.twentyMultiControlBean = multiControlBean;
                    if (multiControlBean != null) {
                        linksBeanList = multiControlBean.getLinks();
                        adapter.setData(linksBeanList);
                    }
                    /**
                     * 更改设备上的json文件
                     */
                    uSDKDevice Device = usdkUtil.send_IftttAttrs(TwentyMultiControlActivity.this);
                    // The device command is sent only when send_IftttAttrs returns a device. Its
                    // result is only logged, so a device-side failure does not roll back the list
                    // or the file.
                    if (Device != null) {
                        Device.execOperation("updateLinkDescription", usdkUtil.Argument_switch_20(),
                                10, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                        if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                            LogUtil.e("updateLinkDescription", "onCallback: ok");
                                        } else {
                                            LogUtil.e("updateLinkDescription", "onCallback: error");
                                        }
                                    }
                                });
                    }

                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // The cache file is updated only after a successful upload, so the next
                    // onCreate that reads the file sees the committed rule set.
                    usdkUtil.writeFileData("Switch20$" + usdkUtil.netgate_mac + ".txt", gson.toJson(UsdkUtil.twentyMultiControlBean), TwentyMultiControlActivity.this);
                    ProcessUtil.closeProcessDialog();
                    break;
                }
                case -1: {
                    if (removedLink != null && linksBeanList != null) {
                        // The index is clamped to the current size. For example, removing position
                        // 3 from four links leaves size 3, and min(3, 3) = 3 puts it back at the
                        // end; if the list has shrunk further, the link is appended instead of
                        // overflowing.
                        linksBeanList.add(Math.min(removedPosition, linksBeanList.size()), removedLink);
                        removedLink = null;
                        multiControlBean.setLinks(linksBeanList);
                        adapter.setData(linksBeanList);
                    }
                    ToastUtil.showShort(TwentyMultiControlActivity.this, "操作失败");
                    break;
                }
            }

        }
    };

    /***
     * Popupwindow
     */
    private void showPopup() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.view_popup_twenty_multi_control, null);
        // MATCH_PARENT width and showAtLocation with BOTTOM give a full-width sheet at the bottom
        // of the screen. It is focusable and outside-touchable, with an empty background.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        //设置动画
        window.setAnimationStyle(R.style.popwindow_anim_style);
        //在底部显示
        window.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        TextView lightTextView = (TextView) view.findViewById(R.id.pop_20_light_tv);
        TextView curtainTextView = (TextView) view.findViewById(R.id.pop_20_curtain_tv);

        lightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both choices open the create screen with request code 99 and a type extra,
                // "light" or "curtain", and dismiss the sheet.
                Intent intent = new Intent(TwentyMultiControlActivity.this, TwentyMultiControlCreateActivity.class);
                intent.putExtra("type", "light");
                startActivityForResult(intent, 99);
                window.dismiss();
            }
        });
        curtainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TwentyMultiControlActivity.this, TwentyMultiControlCreateActivity.class);
                intent.putExtra("type", "curtain");
                startActivityForResult(intent, 99);
                window.dismiss();
            }
        });
    }

    @Override
    public void onAddClick(View view, int position) {
        // Opens the create screen for an existing link. The link's first device picks the type:
        // light when its uplus ID equals the fixed ID below, curtain otherwise.
        TwentyMultiControlBean.LinksBean linksBean = linksBeanList.get(position);
        List<TwentyMultiControlBean.LinksBean.DevListBean> devList = linksBean.getDevList();
        uSDKDevice uSDKDevice = usdkUtil.getSelecteduSDKDevice(devList.get(0).getDevMac());
        Intent intent = new Intent(this, TwentyMultiControlCreateActivity.class);
        if (uSDKDevice.getUplusId().equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
            intent.putExtra("type", "light");
        } else {
            intent.putExtra("type", "curtain");
        }
        // All MACs of the link are passed as "checked", together with its actionId and actionName,
        // so the create screen starts from the current members.
        ArrayList<String> checkedMacs = new ArrayList<>();
        for (int i = 0; i < devList.size(); i++) {
            TwentyMultiControlBean.LinksBean.DevListBean devListBean = devList.get(i);
            checkedMacs.add(devListBean.getDevMac());
        }
        intent.putStringArrayListExtra("checked", checkedMacs);
        intent.putExtra("actionId", linksBean.getActionId());
        intent.putExtra("actionName", linksBean.getActionName());
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("resultCode = " + resultCode);
        // Only the result code is checked, not the request code. The list is reloaded from the
        // static field, and the returned intent is not read.
        if (resultCode == 99) {
            //重新生成设备文件返回需要刷新列表
            multiControlBean = UsdkUtil.twentyMultiControlBean;
            if (multiControlBean != null) {
                LogUtil.e("size =" + multiControlBean.getLinks().size());
                linksBeanList = multiControlBean.getLinks();
                adapter.setData(linksBeanList);
            }
        }
    }

    /**
     * Scales dp by the display density and truncates. For example, the 80 dp delete button is 160
     * px at density 2.0 and 210 px at 2.625 (210.0).
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
