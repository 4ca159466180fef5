/*
 * Shows a music channel's cloud content as a paged rank list and a label tag cloud, with a small
 * player bar, for one of two device type ids passed in the launching intent. For one type id, the
 * lists, paging and playback state come from uSDK device attributes: commands go out through
 * writeAttribute or execOperation, and updates come back through the device listener into
 * changeUi. For the other type id, the lists come from JSON requests that doCloudRequest frames
 * into UDP packets under a string tag, and onSucceed or onFailed handles each reply by that tag.
 * onResume resets paging, rebuilds the device state and starts the first load. changeUi closes the
 * screen with result 99 when the device goes offline or the channel is turned off.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.BackgroundMusicBoShengLabelAdapter;
import com.galdarix.ubot.adapter.BackgroundMusicBoShengRankAdapter;
import com.galdarix.ubot.bean.DeviceInfoBean;
import com.galdarix.ubot.bean.YodarAckBean;
import com.galdarix.ubot.bean.YodarCloudListAckBean;
import com.galdarix.ubot.bean.YodarCloudListCallBean;
import com.galdarix.ubot.bean.YodarMediaListAckBean;
import com.galdarix.ubot.bean.YodarMediaListCallBean;
import com.galdarix.ubot.bean.YodarMusicBean;
import com.galdarix.ubot.bean.YodarPlayCallBean;
import com.galdarix.ubot.bean.YodarSourceCallBean;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.net.UDPClient;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.BackgroundMusicBoShengPopupWindow;
import com.galdarix.ubot.widget.TagCloudView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the popup's event listener, the list's item-click listener, the tag cloud's click
 * listener and the UDP client's callback, so all four act on the same fields. In the comments
 * below, "attribute type" means the type id that loads lists with doGroupControl, and "UDP type"
 * means the type id that loads them with doCloudRequest.
 */
public class BackgroundMusicBoShengControlChannelCloudActivity extends Activity implements
        BackgroundMusicBoShengPopupWindow.OnEventListener, AdapterView.OnItemClickListener, TagCloudView.OnTagClickListener, UDPClient.UdpCallback {

    /**
     * ButterKnife.bind in onCreate injects these views, so any use before that call sees null.
     */
    @BindView(R.id.music_list_back_iv)
    ImageView musicListBackIv;
    @BindView(R.id.cloud_title_tv)
    TextView cloudTitleTv;
    @BindView(R.id.cloud_onoff_tb)
    ToggleButton cloudOnoffTb;
    @BindView(R.id.cloud_icon_bg_rl)
    RelativeLayout cloudIconBgRl;
    @BindView(R.id.cloud_wifi_iv)
    ImageView cloudWifiIv;
    @BindView(R.id.cloud_icon_iv)
    ImageView cloudIconIv;
    @BindView(R.id.cloud_rank_ll)
    LinearLayout cloudRankLl;
    @BindView(R.id.cloud_rank_iv)
    ImageView cloudRankIv;
    @BindView(R.id.cloud_rank_tv)
    TextView cloudRankTv;
    @BindView(R.id.cloud_label_ll)
    LinearLayout cloudLabelLl;
    @BindView(R.id.cloud_label_iv)
    ImageView cloudLabelIv;
    @BindView(R.id.cloud_label_tv)
    TextView cloudLabelTv;
    @BindView(R.id.cloud_content_pulllv)
    PullToRefreshListView cloudContentPulllv;

    @BindView(R.id.control_menu_iv)
    ImageView controlMenuIv;
    @BindView(R.id.control_next_iv)
    ImageView controlNextIv;
    @BindView(R.id.control_play_iv)
    ImageView controlPlayIv;
    @BindView(R.id.control_icon_iv)
    ImageView controlIconIv;
    @BindView(R.id.control_name_iv)
    TextView controlNameIv;
    @BindView(R.id.control_singer_iv)
    TextView controlSingerIv;
    @BindView(R.id.control_all_rl)
    RelativeLayout controlAllRl;


    /**
     * Channel power as last read from the device attributes in changeUi; the on/off toggle is set
     * from it.
     */
    private boolean isOn = false;
    /**
     * Play state for the playlist sources; it decides whether the play button sends pause ("0") or
     * play ("1").
     */
    private boolean isPlaying = false;
    /**
     * Mute state for the FM sources; when such a source is active, the play button toggles this
     * instead of the play state.
     */
    private boolean isMute = false;

    /**
     * initDevice rebuilds this on each onResume from the intent's mac and name, and attaches the
     * uSDK device when the SDK knows it.
     */
    private DeviceInfoBean device;

    private String deviceMac;
    private String deviceName;
    private String typeId;
    private String ipAddr;
    /**
     * Media source code that changeUi reads from the attributes; it stays 0 until a connected
     * update arrives, and its values mean different things for the two type ids.
     */
    private int source;


    /**
     * The inner ListView of the pull-to-refresh view; setRankData uses it to scroll with
     * setSelection.
     */
    private ListView childListView;


    /**
     * Display strings and their beans are kept as pairs: for the UDP type, the string at index i
     * is built from the bean at index i, so one click index picks from both lists.
     */
    private List<String> rankList = new ArrayList<>();//排行榜列表
    private List<YodarMusicBean> rankListYodar = new ArrayList<>();
    private List<String> labelList = new ArrayList<>();//分类标签
    private List<YodarMusicBean> labelListYodar = new ArrayList<>();
    private List<String> playList = new ArrayList<>(); //当前播放列表
    private List<YodarMusicBean> playListYodar = new ArrayList<>();
    /**
     * Decides which list loadData pages, which adapter is shown, and which attribute list changeUi
     * copies.
     */
    private boolean isRankTabSelected = true;
    private BackgroundMusicBoShengLabelAdapter labelAdapter;
    private BackgroundMusicBoShengRankAdapter rankAdapter;
    private BackgroundMusicBoShengPopupWindow popupWindow;
    /**
     * Page numbers are 1-based with 10 items per page; UDP replies reset them from the reply's
     * begin offset as begin / 10 + 1.
     */
    private int playListPageNo = 1;
    /**
     * Play mode that is handed to the popup; changeUi replaces it from the attributes when a
     * playlist source is active.
     */
    private int playMode = 1;
    private int rankListPageNo = 1;
    private int labelListPageNo = 1;
    /**
     * Set to false while changeUi sets the toggle from device state, so that change in code is not
     * written back to the device as a command.
     */
    private boolean isNeedDo = true;
    /**
     * Totals start at 99 so forward paging works before a real total is known: on page 1, 1 * 10
     * >= 99 is false, so page 2 may be requested.
     */
    private int rankListTotal = 99;
    private int labelListTotal = 99;
    private int playListTotal = 99;
    /**
     * Cloud node ids for the UDP type. They stay -1 until the tag 009 and 010 replies fill them
     * in, and onResume restarts that lookup while any of them is still -1.
     */
    private int rankId = -1;
    private int classifyId = -1;
    private int labelId = -1;

    /**
     * Both handler and runnable are static and so shared across instances; delayCloseLoadView
     * posts on this handler and dismissLoadView removes the pending post.
     */
    public static Handler handler = new Handler();

    private static Runnable runnable;
    private Gson gson = new GsonBuilder().create();
    /**
     * Set when a UDP request is sent, so that changeUi leaves the progress dialog for the UDP
     * callbacks to close.
     */
    private boolean isUdpLoading = false;
    /**
     * The last request sent under each tag, kept so onFailed can resend it; a reply for that tag
     * removes the entry.
     */
    private Map<String, Object> requestMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_bosheng_control_channel_cloud);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // typeId must be present, because it is compared with equals below and in almost every
        // method.
        deviceMac = intent.getStringExtra("mac");
        deviceName = intent.getStringExtra("name");
        typeId = intent.getStringExtra("typeId");
        ipAddr = intent.getStringExtra("ipAddr");
        rankAdapter = new BackgroundMusicBoShengRankAdapter(BackgroundMusicBoShengControlChannelCloudActivity.this);
        labelAdapter = new BackgroundMusicBoShengLabelAdapter(BackgroundMusicBoShengControlChannelCloudActivity.this);
        // The attribute type pages both ways (pull down for the previous page, pull up for the
        // next one); the UDP type only pulls from the end, so the start labels are set only for
        // the first.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            cloudContentPulllv.setMode(PullToRefreshBase.Mode.BOTH);
            ILoadingLayout startLabels = cloudContentPulllv.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉加载上一页");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("正在加载...");// 刷新时
            startLabels.setReleaseLabel("放开以加载");// 下来达到一定距离时，显示的提示
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            cloudContentPulllv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // End labels are set whatever the type id, because pull-up paging exists in both modes.
        ILoadingLayout endLabels = cloudContentPulllv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载下一页");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开以加载");// 上拉达到一定距离时，显示的提示
        // The rank adapter is shown first; setLabelData swaps in the label adapter when the label
        // tab is chosen.
        cloudContentPulllv.setAdapter(rankAdapter);
        childListView = cloudContentPulllv.getRefreshableView();

        cloudOnoffTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only user taps reach the device, because changeUi clears isNeedDo around its own
                // setChecked call.
                if (isNeedDo) {
                    String content = b ? "1" : "0";
                    doSingleControl(BackgroundMusicBoShengControlUtil.channelOnOff(typeId), content);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installed on each resume; pulling down asks loadData for the previous page, and pulling
        // up asks for the next one.
        cloudContentPulllv.setOnItemClickListener(this);
        labelAdapter.setTagClickListener(this);
        cloudContentPulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(+1);
            }
        });

        // Tab and page state are reset before initDevice, because initDevice may call changeUi,
        // which reads isRankTabSelected and may overwrite the page numbers from the attributes.
        isRankTabSelected = true;
        playListPageNo = 1;
        playMode = 1;
        rankListPageNo = 1;
        labelListPageNo = 1;
        initDevice();
        initDeviceListener();

        isRankTabSelected = true;
        setRankData();
        // Totals are reset after initDevice, so they override any value changeUi has just read,
        // and forward paging is allowed again.
        rankListTotal = 99;
        labelListTotal = 99;
        playListTotal = 99;
        // UDP type start-up. If the source isn't 6 yet, it first switches the source (tag 008,
        // source 5), and that reply or failure starts the cloud lookup. With source 6 but an id
        // still unknown, it queries the root node (tag 009). Otherwise it reloads rank page 1.
        if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            rankList.clear();
            rankListYodar.clear();
            if (source != 6) {
                //切换播放源，之后查询云音乐内容
                YodarSourceCallBean yodarSourceCallBean = new YodarSourceCallBean();
                yodarSourceCallBean.setTag("008");
                YodarSourceCallBean.ArgBean argBean = new YodarSourceCallBean.ArgBean();
                argBean.setSource(5);
                yodarSourceCallBean.setArg(argBean);
                doCloudRequest(yodarSourceCallBean, yodarSourceCallBean.getTag());

            } else if (rankId == -1 || classifyId == -1 || labelId == -1) {
                //查询云音乐内容
                queryCloudContent("009", 0, 0, 99);
            } else {
                // A change of 1 - rankListPageNo always lands on page 1; here the page was just
                // reset to 1, so the change is 0 and the bounds check passes.
                loadData(1 - rankListPageNo);
            }
        } else if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            // changeUi may have set rankListPageNo from the attributes: with page 3 the change is
            // -2, so page 1 is requested.
            loadData(1 - rankListPageNo);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The lists are cleared and then set to null; changeUi and onSucceed check for null and
        // return, so device or UDP callbacks that arrive after destruction do nothing.
        playList.clear();
        playListYodar.clear();
        rankList.clear();
        rankListYodar.clear();
        labelList.clear();
        labelListYodar.clear();
        playList = null;
        playListYodar = null;
        rankList = null;
        rankListYodar = null;
        labelList = null;
        labelListYodar = null;
    }

    @OnClick({R.id.music_list_back_iv, R.id.control_menu_iv, R.id.control_next_iv, R.id.control_play_iv, R.id.control_all_rl, R.id.cloud_rank_ll, R.id.cloud_label_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_list_back_iv:
                finish();
                break;
            case R.id.control_menu_iv:
                // For playlist sources (attribute type 1 or 2, UDP type 2 or 6), the play list and
                // its beans are emptied, so the popup opens on page 1 with no stale entries.
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2) ||
                        typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6)) {
                    playList.clear();
                    playListYodar.clear();
                }
                playListPageNo = 1;
                // Each tap builds a new popup that holds this activity's playList and the current
                // playMode; it reports back through onLoadData, onListItemClick and
                // onPlayModeClick.
                popupWindow = new BackgroundMusicBoShengPopupWindow(BackgroundMusicBoShengControlChannelCloudActivity.this, playList, playMode, typeId, BackgroundMusicBoShengControlChannelCloudActivity.this);
                popupWindow.show();
                // For FM sources (attribute type 3 or 4, UDP type 1), the popup gets -1 instead of
                // a real play mode.
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4) ||
                        typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1) {
                    popupWindow.setPlayMode(-1, typeId);
                }
                break;
            case R.id.control_next_iv:
                // Next track is sent as the value "2" of the play-control attribute.
                doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId), "2");
                break;
            case R.id.control_play_iv:
                // Playlist sources switch the play status using isPlaying, and FM sources switch
                // mute using isMute; for any other source the button sends nothing.
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2) ||
                        typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6)) {
                    if (isPlaying) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.playStatus(typeId), "0");
                    } else {
                        doSingleControl(BackgroundMusicBoShengControlUtil.playStatus(typeId), "1");
                    }
                } else if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4) ||
                        typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1) {
                    if (isMute) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.muteStatus(typeId), "0");
                    } else {
                        doSingleControl(BackgroundMusicBoShengControlUtil.muteStatus(typeId), "1");
                    }
                }
                break;
            case R.id.control_all_rl:
                // Opens the full player with request code 1; if it returns 99, onActivityResult
                // closes this screen too.
                Intent intent = new Intent(BackgroundMusicBoShengControlChannelCloudActivity.this, BackgroundMusicBoShengControlMusicPlayActivity.class);
                intent.putExtra("mac", device.getMac());
                intent.putExtra("name", device.getName());
                intent.putExtra("typeId", typeId);
                intent.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent, 1);
                break;
            case R.id.cloud_rank_ll:
                // Switching tabs resets that tab to page 1 and empties its string and bean lists
                // before loading, because UDP replies append to the bean list.
                isRankTabSelected = true;
                rankListPageNo = 1;
                rankList.clear();
                rankListYodar.clear();
                setRankData();
                loadData(1 - rankListPageNo);
                break;
            case R.id.cloud_label_ll:
                // Same as the rank tab, but for the label tab; setLabelData shows the label
                // adapter before the load starts.
                isRankTabSelected = false;
                labelListPageNo = 1;
                labelList.clear();
                labelListYodar.clear();
                setLabelData();
                loadData(1 - labelListPageNo);
                break;
        }
    }


    /**
     * Highlights the chosen tab's icon and text in light blue and greys out the other tab.
     */
    private void changeTabView(boolean isRankTabSelected) {
        if (isRankTabSelected) {
            cloudRankIv.setImageResource(R.drawable.icon_cloud_rank);
            cloudRankTv.setTextColor(getResources().getColor(R.color.light_blue_2));
            cloudLabelIv.setImageResource(R.drawable.icon_cloud_label_gray);
            cloudLabelTv.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            cloudRankIv.setImageResource(R.drawable.icon_cloud_rank_gray);
            cloudRankTv.setTextColor(getResources().getColor(R.color.dark_gray));
            cloudLabelIv.setImageResource(R.drawable.icon_cloud_label);
            cloudLabelTv.setTextColor(getResources().getColor(R.color.light_blue_2));
        }
    }

    /**
     * Builds a new DeviceInfoBean from the intent data and, when the uSDK returns a device for the
     * mac, adds its attributes and connection state. changeUi runs only when the device is
     * connected, so an offline device leaves source and the screen as they were.
     */
    public void initDevice() {
        LogUtil.e(deviceMac + "   initDevice   " + deviceName);
        device = new DeviceInfoBean();
        device.setMac(deviceMac);
        device.setName(deviceName);

        uSDKDevice sdkDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceMac);
        if (sdkDevice != null) {
            device.setSdkDevice(sdkDevice);
            List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
            device.setDeviceAttributeList(attributeList);
            boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), sdkDevice).connect;
            device.setConnect(isConnect);
            if (isConnect) {
                changeUi();
            }
        }
    }


    /**
     * Without a uSDK device no listener is set, so this screen gets no attribute updates.
     */
    private void initDeviceListener() {
        if (device.getSdkDevice() == null) {
            return;
        }
        // Online-status and attribute callbacks both refresh the attribute list and the connection
        // flag and then call changeUi, which may close the activity when the device is offline or
        // the channel is off.
        device.getSdkDevice().setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst) {
                }
                // The device is looked up again by mac on each status change; if the manager no
                // longer has it, the wrapper is marked offline and changeUi is not called.
                uSDKDevice sdkDevice = uSDKDeviceManager.getSingleInstance().getDevice(device.getMac());
                device.setSdkDevice(sdkDevice);
                if (sdkDevice != null) {
                    List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
                    device.setDeviceAttributeList(attributeList);
                    boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uSDKDevice).connect;
                    device.setConnect(isConnect);
                    changeUi();
                } else {
                    device.setConnect(false);
                }

            }

            @Override
            public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {
            }

            @Override
            public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                LogUtil.e("cloud  onDeviceAttributeChange");
                List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);
                device.setDeviceAttributeList(attributeList);

                boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uSDKDevice).connect;
                device.setConnect(isConnect);
                changeUi();
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {
            }

            @Override
            public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {
            }
        });
    }

    /**
     * Shows the rank adapter with rankList and scrolls so the last ten entries are visible: with
     * 23 entries the selection is index 13, and with fewer than 10 it stays at 0.
     */
    private void setRankData() {
        changeTabView(isRankTabSelected);
        LogUtil.e("setRankData" + rankList.size());
        // Ends any pull-to-refresh spinner that a load started, since new data is being shown.
        dismissLoadView();
        cloudContentPulllv.setAdapter(rankAdapter);
        rankAdapter.setRankList(rankList);
        int index = 0;
        if (rankList.size() >= 10) {
            index = rankList.size() - 10;
        }
        childListView.setSelection(index);
    }

    /**
     * Shows the label adapter with labelList and scrolls the view back to the top.
     */
    private void setLabelData() {
        changeTabView(isRankTabSelected);
        dismissLoadView();
        cloudContentPulllv.setAdapter(labelAdapter);
        labelAdapter.setLabelList(labelList);
        cloudContentPulllv.scrollTo(0, 0);
    }

    /**
     * Writes one attribute value to the device. The callback only closes the dialog and spinners
     * and reports success or failure; list contents come back later through the attribute
     * listener.
     */
    public void doSingleControl(String attrName, String content) {
        LogUtil.i("doSingleControl:" + attrName);
        // If the device is offline it shows a toast and sends nothing, so no dialog is opened.
        if (!device.isConnect()) {
            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "设备离线");
            return;
        } else {
            // The progress dialog is also set to close on its own (argument 3), so it doesn't stay
            // up if no callback arrives.
            ProcessUtil.showProcessDialog(BackgroundMusicBoShengControlChannelCloudActivity.this, "");
            ProcessUtil.delayCloseDialog(3);
        }
        device.getSdkDevice().writeAttribute(attrName, content, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                ProcessUtil.closeProcessDialog();
                if (popupWindow != null) {
                    popupWindow.dismissLoadView();
                }
                dismissLoadView();
                // On success, an open popup is given the current playMode again so it reflects the
                // device state.
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.i("操作成功");
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.setPlayMode(playMode, typeId);
                        }
                    }
                } else {
                    ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "操作失败");
                    LogUtil.i("操作失败 " + uSDKErrorConst.getErrorId());
                }
            }
        });
    }

    /**
     * Runs a named attribute group with the given arguments and passes 10 as the retry count to
     * execOperation. The attribute type uses it for list paging and for choosing a play-list item.
     */
    public void doGroupControl(@NonNull String attrGroupName, @NonNull uSDKArgument[] args) {
        LogUtil.i("doGroupControl:" + attrGroupName);
        if (!device.isConnect()) {
            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "设备离线");
            return;
        }
        // The GROUP_ALL group runs without a progress dialog; every other group shows one with the
        // same timed close as doSingleControl.
        if (!attrGroupName.equals(BackgroundMusicBoShengControlUtil.GROUP_ALL)) {
            ProcessUtil.showProcessDialog(BackgroundMusicBoShengControlChannelCloudActivity.this, "");
            ProcessUtil.delayCloseDialog(3);
        }
        for (int i = 0; i < args.length; i++) {
            LogUtil.e(args[i].toString());
        }
        int RETRY_TIMES = 10;
        device.getSdkDevice().execOperation(attrGroupName, Arrays.asList(args), RETRY_TIMES, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                ProcessUtil.closeProcessDialog();
                if (popupWindow != null) {
                    popupWindow.dismissLoadView();
                }
                dismissLoadView();
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.i("操作成功");
                } else {
                    ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "操作失败");
                    LogUtil.i("操作失败 " + uSDKErrorConst.getErrorId());
                }
            }
        });
    }


    /**
     * Reads everything the screen shows from the device attributes: source, lists, paging, play
     * state and channel power. It runs again on each attribute or status update, so repeated calls
     * with the same attributes must leave the screen the same.
     */
    private void changeUi() {
        // rankList is null only after onDestroy, so late updates end here.
        if (rankList == null) {
            return;
        }
        // While a UDP request is pending, its progress dialog stays open; the UDP reply or failure
        // closes it.
        if (!isUdpLoading) {
            ProcessUtil.closeProcessDialog();
        }
        if (popupWindow != null) {
            popupWindow.dismissLoadView();
        }
        dismissLoadView();

        if (device.isConnect()) {
            // Source codes differ by type, as the labels each case shows: the attribute type uses
            // 1-2 for playlist, 3-4 for FM and 5-6 for AUX; the UDP type uses 1 for FM, 2 and 6
            // for playlist, and 3-4 for AUX.
            source = BackgroundMusicBoShengControlUtil.getMediaSource(device.getDeviceAttributeList(), typeId);

            List<String> playList = null;
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                // Only the visible tab's list is replaced, and only when the device reports a
                // non-empty list; the page number and total for that tab are read from the
                // attributes either way.
                if (isRankTabSelected) {
                    playList = BackgroundMusicBoShengControlUtil.getTopSongTagList(device.getDeviceAttributeList());
                    if (playList.size() > 0) {
                        rankList.clear();
                        rankList.addAll(playList);
                        setRankData();
                    }
                    rankListPageNo = BackgroundMusicBoShengControlUtil.getTopSongTagListPageNo(device.getDeviceAttributeList());
                    LogUtil.e("rankListPageNo=" + rankListPageNo);
                    rankListTotal = BackgroundMusicBoShengControlUtil.getTopSongTagListTotal(device.getDeviceAttributeList());
                } else {
                    playList = BackgroundMusicBoShengControlUtil.getClassifySongTagList(device.getDeviceAttributeList());
                    if (playList.size() > 0) {
                        labelList.clear();
                        labelList.addAll(playList);
                        setLabelData();
                    }
                    labelListPageNo = BackgroundMusicBoShengControlUtil.getClassifySongTagListPageNo(device.getDeviceAttributeList());
                    LogUtil.e("labelListPageNo=" + labelListPageNo);
                    labelListTotal = BackgroundMusicBoShengControlUtil.getClassifySongTagTotal(device.getDeviceAttributeList());
                }

                // From here on, playList is a local list for the current source that hides the
                // field: FM sources fill it with frequencies, and AUX leaves it empty.
                playList = new ArrayList<>();
                switch (source) {
                    case 1:
                    case 2:
                        playList = BackgroundMusicBoShengControlUtil.getCurrentPlayList(device.getDeviceAttributeList());
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(), typeId);
                        playListPageNo = BackgroundMusicBoShengControlUtil.getCurrentPlayListPageNo(device.getDeviceAttributeList());
                        playListTotal = BackgroundMusicBoShengControlUtil.getCurrentPlayListTotal(device.getDeviceAttributeList());
                        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(), typeId);
                        if (isPlaying) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    case 3:
                    case 4:
                        playList = BackgroundMusicBoShengControlUtil.getFm1FreqList(device.getDeviceAttributeList(), typeId);
                        controlNameIv.setText("FM " + BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(), typeId);
                        if (isMute) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    case 5:
                    case 6:
                        controlNameIv.setText("AUX");
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(false);
                        controlMenuIv.setEnabled(false);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control_gray);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control_gray);
                        break;
                }

                // The field list is replaced only when the new first entry isn't already in it, so
                // a repeat of the same page changes nothing and doesn't resync the popup.
                if (playList.size() > 0 && !this.playList.contains(playList.get(0))) {
                    playListPageNo = BackgroundMusicBoShengControlUtil.getCurrentPlayListPageNo(device.getDeviceAttributeList());
                    this.playList.clear();
                    this.playList.addAll(playList);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.syncData(this.playList);
                        popupWindow.setPlayMode(playMode, typeId);
                    }
                }
                LogUtil.e("playListPageNo=" + playListPageNo);


            } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                // UDP type: only the player bar and the popup's play mode change here; its lists
                // come from the UDP replies.
                switch (source) {
                    case 1:
                        controlNameIv.setText("FM " + BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(), typeId);
                        if (isMute) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    case 2:
                    case 6:
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(), typeId);
                        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(), typeId);
                        if (isPlaying) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }

                        if (popupWindow != null) {
                            if (popupWindow.isShowing()) {
                                popupWindow.setPlayMode(playMode, typeId);
                            }
                        }
                        break;
                    case 3:
                    case 4:
                        controlNameIv.setText("AUX");
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(false);
                        controlMenuIv.setEnabled(false);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control_gray);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control_gray);
                        break;
                }
            }
        }
        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
        // isNeedDo is cleared around setChecked so that the toggle listener doesn't write the
        // device's own state back as a command.
        isOn = BackgroundMusicBoShengControlUtil.getChannelOnOff(device.getDeviceAttributeList(), typeId);
        isNeedDo = false;
        cloudOnoffTb.setChecked(isOn);
        isNeedDo = true;
        // An offline device or a channel that is off closes the screen with result 99, the same
        // code that onActivityResult passes upward.
        if (!device.isConnect() || !isOn) {
            setResult(99);
            finish();
        }
    }


    /**
     * 播放列表翻页
     *
     * @param change +1表示下一页，-1表示上一页
     */
    @Override
    public void onLoadData(int change) {
        // Playlist sources page through the current play list. Page 1 is the lower limit, and the
        // last page is reached when pageNo * 10 >= total: page 4 with total 35 gives 40 >= 35, so
        // it stops.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2) ||
                typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6)) {
            if (playListPageNo + change < 1) {
                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "已经是第1页");
                popupWindow.dismissLoadView();
                return;
            } else if (change > 0) {
                if (playListPageNo * 10 >= playListTotal) {
                    ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "已经是最后页");
                    popupWindow.dismissLoadView();
                    return;
                }
            }
            // The attribute type asks for list kind "7" at the target page. The UDP type sends tag
            // 001 with begin (page + change - 1) * 10, so going from page 2 to page 3 gives begin
            // 20 and size 10.
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST, BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("7", String.valueOf(playListPageNo + change)));
            } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                YodarMediaListCallBean mediaListCallBean = new YodarMediaListCallBean();
                mediaListCallBean.setTag("001");
                YodarMediaListCallBean.ArgBean argBean = new YodarMediaListCallBean.ArgBean();
                argBean.setName("play");
                argBean.setBegin((playListPageNo + change - 1) * 10);
                argBean.setSize(10);
                argBean.setMetaLevel(2);
                mediaListCallBean.setArg(argBean);
                doCloudRequest(mediaListCallBean, mediaListCallBean.getTag());
            }
        } else if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4) ||
                typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1) {
            // FM lists are loaded only once: an empty list triggers a frequency-list request, and
            // a full one just shows a toast.
            if (playList == null || playList.size() == 0) {
                doSingleControl(BackgroundMusicBoShengControlUtil.getFmFreqList(typeId), "1");
            } else {
                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "FM列表已全部加载");
                popupWindow.dismissLoadView();
                return;
            }
        }

    }

    /**
     * 点击播放列表对应音乐，表示选中播放
     *
     * @param position
     */
    @Override
    public void onListItemClick(int position) {
        // The attribute type sends the position as given together with the current play-list page.
        // The UDP type treats position as 1-based and plays the bean at position - 1, so position
        // 1 picks the first bean.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_SELECTED_LIST_ITEM, BackgroundMusicBoShengControlUtil.setGroupSelectedListItemContent("7", String.valueOf(position), String.valueOf(playListPageNo)));
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            YodarPlayCallBean yodarPlayCallBean = new YodarPlayCallBean();
            yodarPlayCallBean.setTag("002");
            YodarPlayCallBean.ArgBean argBean = new YodarPlayCallBean.ArgBean();
            argBean.setAlbumId(0);
            argBean.setId(playListYodar.get(position - 1).getId());
            yodarPlayCallBean.setArg(argBean);
            doCloudRequest(yodarPlayCallBean, yodarPlayCallBean.getTag());
        }
    }

    @Override
    public void onPlayModeClick(int mode) {
        // The popup's mode number is written to the play-mode attribute as a decimal string.
        doSingleControl(BackgroundMusicBoShengControlUtil.playMode(typeId), mode + "");
    }


    /**
     * Cancels the pending timeout from delayCloseLoadView and ends the pull-to-refresh state after
     * 100 ms. Only the runnable held in the static field can be removed.
     */
    private void dismissLoadView() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (cloudContentPulllv != null) {
            cloudContentPulllv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cloudContentPulllv.onRefreshComplete();
                }
            }, 100);
        }
    }

    /**
     * Pages the visible tab by change (-1, +1, or 1 - pageNo to jump to page 1) and starts a
     * 3-second timeout for the spinner. The attribute type requests list kind "3" for ranks or "5"
     * for labels; the UDP type sends tag 005 or 006.
     */
    private void loadData(int change) {

        delayCloseLoadView(3);
        if (isRankTabSelected) {
            // Same limits as onLoadData: page 1 with -1 gives 0 and stops, and page 10 with total
            // 99 gives 100 >= 99 and stops; a change of 0 skips the upper check.
            if (rankListPageNo + change < 1) {
                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "已经是第1页");
                dismissLoadView();
                return;
            } else if (change > 0) {
                if (rankListPageNo * 10 >= rankListTotal) {
                    ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "已经是最后页");
                    dismissLoadView();
                    return;
                }
            }
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST, BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("3", String.valueOf(rankListPageNo + change)));
            } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                // The request is built from rankId, which is filled in by the 009 reply, with
                // begin (page + change - 1) * 10 and size 10.
                queryCloudContent("005", rankId, (rankListPageNo + change - 1) * 10, 10);
            }
        } else {
            if (labelListPageNo + change < 1) {
                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "已经是第1页");
                dismissLoadView();
                return;
            } else if (change > 0) {
                if (labelListPageNo * 10 >= labelListTotal) {
                    ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "已经是最后页");
                    dismissLoadView();
                    return;
                }
            }
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST, BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("5", String.valueOf(labelListPageNo + change)));
            } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                // Uses labelId from the 010 reply; page 2 asks for begin 10 and size 10.
                queryCloudContent("006", labelId, (labelListPageNo + change - 1) * 10, 10);
            }

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list gives a position one higher than the rankList index, so the title and bean use
        // position - 1, while "item" carries the raw position and "page" the current rank page.
        Intent intent = new Intent(BackgroundMusicBoShengControlChannelCloudActivity.this, BackgroundMusicBoShengControlMusicListActivity.class);
        intent.putExtra("type", "top");
        intent.putExtra("page", String.valueOf(rankListPageNo));
        intent.putExtra("item", String.valueOf(position));
        intent.putExtra("mac", device.getMac());
        intent.putExtra("name", device.getName());
        intent.putExtra("title", rankList.get(position - 1));
        intent.putExtra("typeId", typeId);
        if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            intent.putExtra("ipAddr", ipAddr);
            intent.putExtra("id", rankListYodar.get(position - 1).getId());
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onTagClick(int position) {
        // Tag positions are 0-based, so "item" is position + 1, which matches the 1-based item
        // that onItemClick sends.
        Intent intent = new Intent(BackgroundMusicBoShengControlChannelCloudActivity.this, BackgroundMusicBoShengControlMusicListActivity.class);
        intent.putExtra("type", "classify");
        intent.putExtra("page", String.valueOf(labelListPageNo));
        intent.putExtra("item", String.valueOf(position + 1));
        intent.putExtra("mac", device.getMac());
        intent.putExtra("name", device.getName());
        intent.putExtra("title", labelList.get(position));
        intent.putExtra("typeId", typeId);
        // Only the UDP type adds the device address and the node id of the chosen label to the
        // intent.
        if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            intent.putExtra("ipAddr", ipAddr);
            intent.putExtra("id", labelListYodar.get(position).getId());
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Runs dismissLoadView after delay seconds (3 from loadData gives 3000 ms); the new runnable
     * replaces the one held in the static field.
     */
    private void delayCloseLoadView(int delay) {
        runnable = new Runnable() {
            @Override
            public void run() {
                dismissLoadView();
            }
        };
        handler.postDelayed(runnable, delay * 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 99 from a child screen closes this one with 99 as well, so the code moves up
        // through each screen that opened the next.
        if (resultCode == 99) {
            setResult(99);
            finish();
        }
    }

    /**
     * 查询云音乐内容
     */
    private void queryCloudContent(String tag, int id, int begin, int size) {
        // Builds a cloud-list request for node id that reads size entries starting at begin, and
        // sends it under tag; the tag decides which branch of onSucceed handles the reply.
        YodarCloudListCallBean yodarCloudListCallBean = new YodarCloudListCallBean();
        yodarCloudListCallBean.setTag(tag);
        YodarCloudListCallBean.ArgBean argBean = new YodarCloudListCallBean.ArgBean();
        argBean.setId(id);
        argBean.setBegin(begin);
        argBean.setSize(size);
        yodarCloudListCallBean.setArg(argBean);
        doCloudRequest(yodarCloudListCallBean, yodarCloudListCallBean.getTag());
    }

    /**
     * 发送云命令
     */
    private void doCloudRequest(Object object, String tag) {
        // If the device is offline it shows a toast, and the request is neither stored nor sent.
        if (!device.isConnect()) {
            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "设备离线");
            return;
        }
        // Stored before sending so onFailed can resend the same object under the same tag.
        requestMap.put(tag, object);
        ProcessUtil.showProcessDialog(BackgroundMusicBoShengControlChannelCloudActivity.this, "");
        // The dialog gets a delayed close of 10, longer than the 3 used for attribute commands,
        // and isUdpLoading keeps changeUi from closing it first.
        ProcessUtil.delayCloseDialog(10);
        isUdpLoading = true;
        // Frame layout: byte 0 is the cloud marker, byte 1 the address, bytes 2-3 a big-endian
        // length, then the UTF-8 JSON; the whole frame goes through Util.xorAdd before it is sent.
        byte[] data = gson.toJson(object).getBytes(Charset.forName("UTF-8"));
        byte[] sendBytes = new byte[4 + data.length];
        // The length counts the 4 header bytes, the payload and one more byte: a 20-byte JSON
        // gives 24 + 1 = 25, with high byte 0 and low byte 25. Only the low 16 bits are kept.
        int length = sendBytes.length + 1;
        byte lengthMax = (byte) ((0xff00 & length) >> 8);
        byte lengthMin = (byte) (0xff & length);
        sendBytes[0] = BackgroundMusicBoShengControlUtil.CLOUD_YODAR[0];
        sendBytes[1] = BackgroundMusicBoShengControlUtil.ADDRESS_YODAR;
        sendBytes[2] = lengthMax;
        sendBytes[3] = lengthMin;
        System.arraycopy(data, 0, sendBytes, 4, data.length);

        byte[] xor = Util.xorAdd(sendBytes);

        UDPClient.getInstance().send(ipAddr, BackgroundMusicBoShengControlUtil.PORT_YODAR,
                xor, tag, BackgroundMusicBoShengControlChannelCloudActivity.this);
    }

    /**
     * 发送云命令失败回调
     */
    @Override
    public void onFailed(byte command, String key, String msg) {
        // Switches to the UI thread, because the handlers below touch dialogs, lists and the
        // popup.
        LogUtil.e(msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        ProcessUtil.closeProcessDialog();
                        // On the first failure for a tag it resends and returns. doCloudRequest
                        // stores the tag again, but the remove that follows deletes it, so a
                        // second failure goes on to the per-tag messages.
                        if (requestMap.containsKey(key)) {
                            //再次发送请求
                            doCloudRequest(requestMap.get(key), key);
                            requestMap.remove(key);
                            return;
                        }
                        if (key.equals("001")) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismissLoadView();
                            }
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "获取播放列表失败");
                        } else if (key.equals("002")) {
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "播放选中音乐失败");
                        } else if (key.equals("005")) {
                            dismissLoadView();
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "获取热门榜失败");
                        } else if (key.equals("006")) {
                            dismissLoadView();
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "获取热门标签失败");
                        } else if (key.equals("008")) {
                            queryCloudContent("009", 0, 0, 99);
                        } else if (key.equals("009")) {
                            dismissLoadView();
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "获取云音乐内容失败");
                        }
                }
            }
        });
    }


    @Override
    public void onSucceed(byte[] resultBytes) {
        LogUtil.e(Util.bytes2HexString(resultBytes));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProcessUtil.closeProcessDialog();
                // playList is null only after onDestroy, so late replies end here.
                if (playList == null) {
                    return;
                }
                // Byte 0 of the reply picks the command; only the cloud command is handled.
                switch (resultBytes[0]) {
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        // The payload is everything between the 4-byte header and the last byte: a
                        // 30-byte reply gives 25 bytes copied from index 4.
                        byte[] data = new byte[resultBytes.length - 5];
                        System.arraycopy(resultBytes, 4, data, 0, data.length);
                        String yodarResult = new String(data, 0, data.length, Charset.forName("UTF-8"));
                        LogUtil.e(yodarResult);
                        YodarAckBean ackBean = gson.fromJson(yodarResult, YodarAckBean.class);
                        // Any reply removes the stored request for its tag, so a later failure for
                        // that tag is not resent.
                        requestMap.remove(ackBean.getTag());
                        // A nonzero code shows a toast with the code and closes the screen with
                        // result 99.
                        if (ackBean.getCode() != 0) {
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, ackBean.getCode() + "系统错误，请重试！");
                            setResult(99);
                            finish();
                            return;
                        }

                        // Tag 001 is a play-list page. Its nodes are added to playListYodar, which
                        // the menu button clears for playlist sources. The display strings are
                        // rebuilt from all of it as "name - artist", or just the name when the
                        // trimmed artist is empty.
                        if (ackBean.getTag().equals("001")) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismissLoadView();
                            }
                            YodarMediaListAckBean mediaListAckBean = gson.fromJson(yodarResult, YodarMediaListAckBean.class);
                            if (mediaListAckBean.getArg().getNodeList() != null) {
                                playListYodar.addAll(mediaListAckBean.getArg().getNodeList());
                            }
                            if (playListYodar == null || playListYodar.isEmpty()) {
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "未获取到播放列表内容");
                            } else {
                                playListTotal = mediaListAckBean.getArg().getTotal();
                                // The page is taken from the reply's begin: begin 20 gives page 3.
                                playListPageNo = (mediaListAckBean.getArg().getBegin() / 10) + 1;
                                playList.clear();
                                for (int i = 0; i < playListYodar.size(); i++) {
                                    String singer = playListYodar.get(i).getArtist();
                                    if (singer != null) {
                                        singer = singer.trim();
                                    }
                                    if (TextUtils.isEmpty(singer)) {
                                        playList.add(playListYodar.get(i).getName());
                                    } else {
                                        playList.add(playListYodar.get(i).getName() + " - " + singer);
                                    }
                                }
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismissLoadView();
                                    popupWindow.syncData(playList);
                                }
                            }
                        } else if (ackBean.getTag().equals("002")) {
                            LogUtil.e("播放选中音乐成功");

                        } else if (ackBean.getTag().equals("005")) {
                            dismissLoadView();
                            YodarCloudListAckBean yodarCloudListAckBean = gson.fromJson(yodarResult, YodarCloudListAckBean.class);
                            if (yodarCloudListAckBean.getArg().getNodeList() != null) {
                                rankListYodar.addAll(yodarCloudListAckBean.getArg().getNodeList());
                            }
                            if (rankListYodar == null || rankListYodar.isEmpty()) {
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "未获取到热门榜内容");
                            } else {
                                rankListTotal = yodarCloudListAckBean.getArg().getTotal();
                                rankListPageNo = (yodarCloudListAckBean.getArg().getBegin() / 10) + 1;
                                rankList.clear();
                                for (int i = 0; i < rankListYodar.size(); i++) {
                                    rankList.add(rankListYodar.get(i).getName());
                                }
                                setRankData();
                            }
                        } else if (ackBean.getTag().equals("006")) {
                            dismissLoadView();
                            YodarCloudListAckBean yodarCloudListAckBean = gson.fromJson(yodarResult, YodarCloudListAckBean.class);
                            if (yodarCloudListAckBean.getArg().getNodeList() != null) {
                                labelListYodar.addAll(yodarCloudListAckBean.getArg().getNodeList());
                            }
                            if (labelListYodar == null || labelListYodar.isEmpty()) {
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "未获取到热门标签内容");
                            } else {
                                labelListTotal = yodarCloudListAckBean.getArg().getTotal();
                                labelListPageNo = (yodarCloudListAckBean.getArg().getBegin() / 10) + 1;
                                labelList.clear();
                                for (int i = 0; i < labelListYodar.size(); i++) {
                                    labelList.add(labelListYodar.get(i).getName());
                                }
                                setLabelData();
                            }
                        } else if (ackBean.getTag().equals("008")) {
                            queryCloudContent("009", 0, 0, 99);
                        } else if (ackBean.getTag().equals("009")) {
                            YodarCloudListAckBean yodarCloudListAckBean = gson.fromJson(yodarResult, YodarCloudListAckBean.class);
                            List<YodarMusicBean> nodeList = yodarCloudListAckBean.getArg().getNodeList();
                            if (nodeList == null || nodeList.isEmpty()) {
                                dismissLoadView();
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "未获取到云音乐内容");
                            } else {
                                YodarMusicBean musicBean = null;
                                for (int i = 0; i < nodeList.size(); i++) {
                                    musicBean = nodeList.get(i);
                                    if (musicBean.getName().equals("排行榜")) {
                                        rankId = musicBean.getId();
                                    } else if (musicBean.getName().equals("分类")) {
                                        classifyId = musicBean.getId();
                                    }
                                }
                                queryCloudContent("010", classifyId, 0, 99);
                            }
                        } else if (ackBean.getTag().equals("010")) {
                            YodarCloudListAckBean yodarCloudListAckBean = gson.fromJson(yodarResult, YodarCloudListAckBean.class);
                            List<YodarMusicBean> nodeList = yodarCloudListAckBean.getArg().getNodeList();
                            if (nodeList == null || nodeList.isEmpty()) {
                                dismissLoadView();
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelCloudActivity.this, "未获取到分类内容");
                            } else {
                                YodarMusicBean musicBean = null;
                                for (int i = 0; i < nodeList.size(); i++) {
                                    musicBean = nodeList.get(i);
                                    if (musicBean.getName().equals("热门")) {
                                        labelId = musicBean.getId();
                                    }
                                }
                                loadData(1 - rankListPageNo);
                            }
                        }

                }
            }
        });
    }
}
