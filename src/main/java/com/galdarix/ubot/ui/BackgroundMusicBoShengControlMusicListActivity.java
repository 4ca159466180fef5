/*
 * Shows one music list of a networked audio host channel and controls playback on it, for two
 * device kinds told apart by the typeId extra. For the first kind, commands and page requests are
 * uSDK attribute writes and group operations, and the lists come back as device attribute changes
 * that changeUi reads. For the second kind, list and play requests are JSON beans framed into
 * bytes and sent with UDPClient, and replies are matched by tag in onSucceed and onFailed. The
 * popup play list calls back through OnEventListener for paging, item selection and play mode.
 * onResume rebuilds the device and its listener before any request, and a lost connection or a
 * channel switched off closes the screen with result code 99.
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
import com.galdarix.ubot.adapter.BackgroundMusicBoShengAdapter;
import com.galdarix.ubot.bean.DeviceInfoBean;
import com.galdarix.ubot.bean.YodarAckBean;
import com.galdarix.ubot.bean.YodarCloudListAckBean;
import com.galdarix.ubot.bean.YodarCloudListCallBean;
import com.galdarix.ubot.bean.YodarMediaListAckBean;
import com.galdarix.ubot.bean.YodarMediaListCallBean;
import com.galdarix.ubot.bean.YodarMusicBean;
import com.galdarix.ubot.bean.YodarPlayCallBean;
import com.galdarix.ubot.bean.YodarSearchAckBean;
import com.galdarix.ubot.bean.YodarSearchCallBean;
import com.galdarix.ubot.bean.YodarSourceCallBean;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.net.UDPClient;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.BackgroundMusicBoShengPopupWindow;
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
 * 博声音频主机音频列表控制界面
 */
public class BackgroundMusicBoShengControlMusicListActivity extends Activity implements BackgroundMusicBoShengPopupWindow.OnEventListener,UDPClient.UdpCallback{
    @BindView(R.id.music_list_back_iv)
    ImageView musicListBackIv;

    @BindView(R.id.music_list_title_tv)
    TextView musicListTitleTv;

    @BindView(R.id.music_list_onoff_tb)
    ToggleButton musicListOnoffTb;

    @BindView(R.id.music_list_wifi_iv)
    ImageView musicListWifiIv;

    @BindView(R.id.music_list_icon_iv)
    ImageView musicListIconIv;

    @BindView(R.id.music_list_icon_bg_rl)
    RelativeLayout musicListIconBgRl;

    /**
     * Main list; its pull directions and labels depend on the device kind, and each pull asks
     * loadData for one page back or forward.
     */
    @BindView(R.id.music_list_musics_pulllv)
    PullToRefreshListView musicListMusicsPulllv;


    @BindView(R.id.control_menu_iv)
    ImageView controlMenuIv;

    @BindView(R.id.control_next_iv)
    ImageView controlNextIv;

    @BindView(R.id.control_play_iv)
    ImageView controlPlayIv;

    @BindView(R.id.control_all_rl)
    RelativeLayout controlAllRl;

    /**
     * Back-up control for the second kind's local folders; a successful folder reply shows it only
     * while nodeIdList holds more than one folder id.
     */
    @BindView(R.id.back_up_tv)
    TextView backUpTv;


    @BindView(R.id.control_name_iv)
    TextView controlNameIv;
    @BindView(R.id.control_singer_iv)
    TextView controlSingerIv;
    /**
     * Adapter fed with musicList strings; it is handed the same list object again after each
     * rebuild.
     */
    private BackgroundMusicBoShengAdapter musicAdapter;

    /**
     * Static, so all instances of this screen share it; it carries the timeout that ends the
     * pull-to-refresh animation.
     */
    public static Handler handler = new Handler();
    /**
     * Static holder of only the most recently scheduled timeout; dismissLoadView cancels this one
     * before it ends the refresh itself.
     */
    private static Runnable runnable;
    /**
     * Inner ListView of the pull list, used to scroll so the newest page of ten is in view.
     */
    private ListView childListView;

    /**
     * Null until the menu button is first pressed; each press builds a new popup over playList.
     */
    private BackgroundMusicBoShengPopupWindow popupWindow;

    /**
     * Rebuilt from the intent extras in every onResume, so the uSDK device, its attributes and its
     * connection flag are re-read on each return to the screen.
     */
    private DeviceInfoBean device;
    private String deviceMac;
    private String deviceName;

    /**
     * Display strings for the main list; for the second kind each entry is the name and artist
     * joined by "$&", rebuilt from musicListYodar after each reply.
     */
    private List<String> musicList = new ArrayList<>();
    /**
     * Beans from second-kind replies, appended page after page; list position p maps to index p -
     * 1, so position 1 is index 0.
     */
    private List<YodarMusicBean> musicListYodar = new ArrayList<>();
    /**
     * Display strings for the popup play list; for the second kind each is the name, or "name -
     * artist" when the trimmed artist is not empty.
     */
    private List<String> playList = new ArrayList<>();
    /**
     * Beans from play-list replies, appended like musicListYodar; popup position p maps to index p
     * - 1.
     */
    private List<YodarMusicBean> playListYodar = new ArrayList<>();

    /**
     * Channel power state read from the device; when false, changeUi closes the screen.
     */
    private boolean isOn = false;
    private boolean isPlaying = false;  //播放状态
    private boolean isMute = false;  //FM静音状态
    /**
     * Play source read from the device attributes in changeUi. It picks the control branch: for
     * the first kind 1 or 2 uses a pageable play list, 3 or 4 an FM list with mute, 5 or 6 the AUX
     * label; for the second kind 2 or 6 a pageable play list, 1 FM with mute, 3 or 4 AUX.
     */
    private int source;     //播放源
    /**
     * Play mode sent to the popup; reset to 1 in onResume and replaced by the device value when a
     * pageable source is active.
     */
    private int playMode = 1;  //播放模式
    /**
     * 1-based popup page; page n covers entries (n - 1) * 10 up to (n - 1) * 10 + 9, for example
     * page 3 starts at 20.
     */
    private int playListPageNo = 1;  //播放列表页序号
    /**
     * 1-based main list page, using the same ten-per-page numbering as the play list page.
     */
    private int musicListPageNo = 1;  //列表页序号
    /**
     * Cleared while changeUi sets the toggle from the device, so that programmatic change is not
     * written back to the device.
     */
    private boolean isNeedDo = true;
    /**
     * Assumed total until a reply gives the real one; with 99, paging forward stops at page 10,
     * because 10 * 10 = 100 >= 99.
     */
    private int musicListTotal = 99;
    private int playListTotal = 99;

    private Gson gson = new GsonBuilder().create();
    /**
     * List kind from the intent: favorite, local, top, classify or search; any other value matches
     * no branch, so nothing is loaded or played.
     */
    private String type;
    /**
     * Parent page and item from the intent, passed with top and classify page requests for the
     * first kind.
     */
    private String parentPageNo;
    private String parentItemNo;
    /**
     * Search text from the intent, sent with every search page request.
     */
    private String searchKey;
    private String typeId;
    /**
     * Host address that every UDP request goes to.
     */
    private String ipAddr;
    /**
     * Folder id used by second-kind cloud list requests; starts from the "id" extra (0 when
     * absent) and follows folder replies and back-up steps.
     */
    private int nodeId;
    /**
     * Set once a UDP request is sent; from then on changeUi leaves the progress dialog open, so a
     * device attribute change does not close the dialog of a pending UDP request.
     */
    private boolean isUdpLoading = false;
    /**
     * Stack of visited local folder ids, top last; a folder reply pushes its id unless it equals
     * the top, and back-up pops it.
     */
    private List<Integer> nodeIdList = new ArrayList<>();

    /**
     * Last bean sent per tag; onFailed resends it once, and a reply with that tag removes it.
     */
    private Map<String,Object> requestMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before ButterKnife binds the annotated views below.
        setContentView(R.layout.activity_background_music_bosheng_control_channel_music_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // All values arrive as extras; typeId and type must be present, because equals is called
        // on them without a null check.
        deviceMac =intent.getStringExtra("mac");
        deviceName =intent.getStringExtra("name");
        type =intent.getStringExtra("type");
        parentPageNo =intent.getStringExtra("page");
        parentItemNo =intent.getStringExtra("item");
        searchKey = intent.getStringExtra("key");
        String musicListTitle =intent.getStringExtra("title");
        typeId =intent.getStringExtra("typeId");
        ipAddr = intent.getStringExtra("ipAddr");
        nodeId = intent.getIntExtra("id",0);
        musicListTitleTv.setText(musicListTitle);
        ILoadingLayout startLabels;
        // First kind: pull down loads the previous page and pull up the next, so both directions
        // are enabled and the start labels are set.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")){
            musicListMusicsPulllv.setMode(PullToRefreshBase.Mode.BOTH);
            startLabels = musicListMusicsPulllv.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉加载上一页");
            startLabels.setRefreshingLabel("正在加载...");
            startLabels.setReleaseLabel("放开以加载");
        }else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
            // Second kind: only pulling up is enabled, so pages are added forward only.
            musicListMusicsPulllv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        // End labels apply to both kinds, since each allows pulling from the end.
        ILoadingLayout endLabels = musicListMusicsPulllv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载下一页");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开以加载");
        // 设置下拉刷新和上拉加载事件监听器
        musicListMusicsPulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // -1 asks loadData for the page before musicListPageNo; loadData rejects it when
                // that would go below page 1.
                loadData(-1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // +1 asks for the next page; loadData rejects it once musicListPageNo * 10 reaches
                // musicListTotal.
                loadData(1);
            }
        });
        musicAdapter = new BackgroundMusicBoShengAdapter(this);
        musicListMusicsPulllv.setAdapter(musicAdapter);
        musicListMusicsPulllv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // First kind: the device selects the item itself from a list code, the raw
                // position and the current page.
                if(typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")){
                    // List code per type: favorite 1, local 2, top 4, classify 6, search 8; an
                    // unknown type keeps the default 2.
                    String sizeType = "2";
                    if (type.equals("favorite")){
                        sizeType = "1";
                    }else if (type.equals("local")){
                        sizeType = "2";
                    }else if (type.equals("top")){
                        sizeType = "4";
                    }else if (type.equals("classify")){
                        sizeType = "6";
                    }else if (type.equals("search")){
                        sizeType = "8";
                    }
                    // A page number of 0 is sent as 1, so the device always gets a page of at
                    // least 1.
                    musicListPageNo = musicListPageNo!=0? musicListPageNo :1;
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_SELECTED_LIST_ITEM,
                            BackgroundMusicBoShengControlUtil.setGroupSelectedListItemContent(sizeType,String.valueOf(position),
                            String.valueOf(musicListPageNo)));
                }else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
                    // Second kind: the clicked position is one more than the bean index, so
                    // position 1 reads musicListYodar[0].
                    YodarMusicBean extra = musicListYodar.get(position-1);
                    int id = 0;
                        if (type.equals("local")){
                            // In the local list an entry whose type is "1" is opened as a folder
                            // with a tag 007 request instead of being played.
                            if ("1".equals(extra.getType())){
                                YodarCloudListCallBean bean = new YodarCloudListCallBean();
                                bean.setTag("007");
                                YodarCloudListCallBean.ArgBean arg = new YodarCloudListCallBean.ArgBean();
                                // The folder id becomes the current nodeId, which the success
                                // handler pushes onto nodeIdList.
                                nodeId = extra.getId();
                                arg.setId(nodeId);
                                musicListPageNo = 1;
                                // Cleared before the request so the reply, which is appended,
                                // shows only the new folder starting from entry 0.
                                musicListYodar.clear();
                                arg.setBegin(0);
                                bean.setArg(arg);
                                doCloudRequest(bean,bean.getTag());
                            }else{
                                // Any other local entry is played with album id 0 through a tag
                                // 002 request.
                                YodarPlayCallBean bean = new YodarPlayCallBean();
                                bean.setTag("002");
                                YodarPlayCallBean.ArgBean arg = new YodarPlayCallBean.ArgBean();
                                arg.setAlbumId(id);
                                arg.setId(extra.getId());
                                bean.setArg(arg);
                                doCloudRequest(bean,bean.getTag());
                            }
                        }else if (type.equals("favorite")){
                                // Favorite entries are played with album id -1; top, classify and
                                // search entries below use 0.
                                id = -1;
                                YodarPlayCallBean bean = new YodarPlayCallBean();
                                bean.setTag("002");
                                YodarPlayCallBean.ArgBean arg = new YodarPlayCallBean.ArgBean();
                                arg.setAlbumId(id);
                                arg.setId(extra.getId());
                                bean.setArg(arg);
                                doCloudRequest(bean,bean.getTag());
                        }else if (type.equals("top") || type.equals("classify") || type.equals("search")){
                            id = 0;
                            YodarPlayCallBean bean = new YodarPlayCallBean();
                            bean.setTag("002");
                            YodarPlayCallBean.ArgBean arg = new YodarPlayCallBean.ArgBean();
                            arg.setAlbumId(id);
                            arg.setId(extra.getId());
                            bean.setArg(arg);
                            doCloudRequest(bean,bean.getTag());
                        }
                }
            }
        });
        // Kept so replies can scroll the list to the newest page.
        childListView = musicListMusicsPulllv.getRefreshableView();
        // The power toggle writes the channel switch: "1" when checked, "0" when not.
        musicListOnoffTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean todoOpen) {
                // False only while changeUi mirrors the device state onto the toggle, which keeps
                // that change from being sent back.
                if (isNeedDo){
                    String value = todoOpen ? "1":"0" ;
                    doSingleControl(BackgroundMusicBoShengControlUtil.channelOnOff(typeId),value);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paging state and list contents reset on each resume, so returning from the play screen
        // starts again from page 1.
        playMode = 1;
        playListPageNo = 1;
        musicListPageNo = 1;
        musicList.clear();
        musicListYodar.clear();
        // initDevice must run first: the listener is attached to the uSDK device it finds, and
        // when the device is connected it calls changeUi, which sets source for the check below.
        initDevice();
        initDeviceListener();
        musicListTotal = 99;
        playListTotal = 99;
        // Second kind local list with a source other than 2: the host is first switched with a tag
        // 008 request, and its success handler then loads the first page.
        if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&type.equals("local")&&source!=2){
            YodarSourceCallBean bean = new YodarSourceCallBean();
            bean.setTag("008");
            YodarSourceCallBean.ArgBean arg = new YodarSourceCallBean.ArgBean();
            arg.setSource(0);
            bean.setArg(arg);
            doCloudRequest(bean,bean.getTag());
        }else{
            // musicListPageNo was just reset to 1, so the change is 0 and page 1 is requested.
            loadData(1-musicListPageNo);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns no result code, so the caller only gets 99 from changeUi or onActivityResult.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the lists it shows are dropped.
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
        playList.clear();
        playListYodar.clear();
        musicList.clear();
        musicListYodar.clear();
        // Nulled lists act as a destroyed marker: changeUi and onSucceed return at once when
        // playList is null, so late device or UDP callbacks do nothing.
        playList = null;
        playListYodar = null;
        musicList = null;
        musicListYodar = null;

    }

    @OnClick({R.id.music_list_back_iv, R.id.control_menu_iv, R.id.control_next_iv, R.id.control_play_iv, R.id.control_all_rl, R.id.back_up_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_list_back_iv:
                onBackPressed();
                break;
            case R.id.control_menu_iv:
                // Sources with a pageable play list start the popup empty, so onLoadData fetches
                // fresh pages; FM lists are kept.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")&&(source==1||source==2))||(typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&(source==2||source==6))){
                    playList.clear();
                    playListYodar.clear();
                }
                // The popup always starts at page 1; onLoadData adds the change to this value.
                playListPageNo = 1;
                // A new popup is built on every press and shares playList, so later syncData calls
                // refresh it.
                popupWindow = new BackgroundMusicBoShengPopupWindow(this,playList,playMode,typeId,this);
                popupWindow.show();
                // FM sources pass mode -1 to the popup instead of the stored play mode.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")&&(source==3||source==4))||(typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&source==1)){
                    popupWindow.setPlayMode(-1,typeId);
                }
                break;
            case R.id.control_next_iv:
                // Value "2" is written to the play control attribute for the next track, whatever
                // the source.
                doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId),"2");
                break;
            case R.id.control_play_iv:
                // Pageable sources toggle play state: "4" when playing, "3" when not; the icon
                // changes only when changeUi reads the new state.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")&&(source==1||source==2))||(typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&(source==2||source==6))){
                    if (isPlaying){
                        doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId),"4");
                    }else{
                        doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId),"3");
                    }
                }else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")&&(source==3||source==4))||(typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&source==1)){
                    // FM sources toggle mute instead: "0" when muted, "1" when not.
                    if (isMute){
                        doSingleControl(BackgroundMusicBoShengControlUtil.muteStatus(typeId),"0");
                    }else{
                        doSingleControl(BackgroundMusicBoShengControlUtil.muteStatus(typeId),"1");
                    }
                }
                break;
            case R.id.control_all_rl:
                // Opens the play screen for the same device; a result of 99 from it is passed on
                // by onActivityResult.
                Intent intent = new Intent(this,BackgroundMusicBoShengControlMusicPlayActivity.class);
                intent.putExtra("mac",device.getMac());
                intent.putExtra("name",device.getName());
                intent.putExtra("typeId",typeId);
                intent.putExtra("ipAddr",ipAddr);
                startActivityForResult(intent,1);
                break;
            case R.id.back_up_tv:
                // Back-up removes the current folder from the top of the stack only when it is the
                // one shown, so the new top is its parent.
                if (nodeIdList.size()!=0){
                    if (nodeId==nodeIdList.get(nodeIdList.size()-1)){
                        nodeIdList.remove(nodeIdList.size()-1);
                    }
                }

                // With a parent left, its first page is requested and the list is emptied at once.
                // For example, a stack of 10 and 25 with nodeId 25 becomes just 10, and folder 10
                // is loaded; its reply matches the top, so nothing is pushed and back-up is hidden
                // again.
                if (nodeIdList.size()!=0){
                    YodarCloudListCallBean bean = new YodarCloudListCallBean();
                    bean.setTag("007");
                    YodarCloudListCallBean.ArgBean arg = new YodarCloudListCallBean.ArgBean();
                    nodeId = nodeIdList.get(nodeIdList.size()-1);
                    arg.setId(nodeId);
                    musicListPageNo = 1;
                    arg.setBegin(0);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                    musicList.clear();
                    musicListYodar.clear();
                    musicAdapter.setMusicList(musicList);
                }
                break;
        }
    }



    /**
     * Builds a fresh DeviceInfoBean from the MAC and name extras and fills it from the uSDK helper
     * when the selected device is found. The UI is refreshed only when connected, since changeUi
     * closes the screen otherwise.
     */
    public void initDevice(){
        LogUtil.e(deviceMac+"   initDevice   "+deviceName);
        device = new DeviceInfoBean();
        device.setMac(deviceMac);
        device.setName(deviceName);
        // When no device is found, no SDK device, attributes or connection state are set, and
        // initDeviceListener returns without attaching.
        uSDKDevice sdkDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceMac);
        if (sdkDevice!=null){
            device.setSdkDevice(sdkDevice);
            List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
            device.setDeviceAttributeList(attributeList);
            boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), sdkDevice).connect;
            device.setConnect(isConnect);
            if (isConnect){
                changeUi();
            }
        }
    }

    /**
     * Attaches the listener that keeps device and the UI in step with online status and attribute
     * changes; both handled events end in changeUi.
     */
    private void initDeviceListener(){
        if (device.getSdkDevice()==null){
            return;
        }
        // Replaces any listener set earlier on the same SDK device, so repeated onResume calls do
        // not stack listeners.
        device.getSdkDevice().setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {
            }

            @Override
            public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {
            }

            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst){
                }
                // The device object is fetched again from the manager by MAC and stored, while the
                // connection state is taken from the device passed to the callback.
                uSDKDevice sdkDevice  = uSDKDeviceManager.getSingleInstance().getDevice(device.getMac());
                if (sdkDevice!=null){
                    device.setSdkDevice(sdkDevice);
                    List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
                    device.setDeviceAttributeList(attributeList);
                    boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uSDKDevice).connect;
                    device.setConnect(isConnect);
                    changeUi();
                }
            }

            @Override
            public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                LogUtil.e("musicList  onDeviceAttributeChange");
                // Attribute changes carry the list pages and play state for the first kind, so
                // re-reading all properties and calling changeUi shows new pages.
                List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);
                device.setDeviceAttributeList(attributeList);
                boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uSDKDevice).connect;
                device.setConnect(isConnect);
                changeUi();
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {
            }
        });
    }

    /**
     * Writes one attribute value to the device; offline devices only get a toast. On the callback
     * every loading view is closed, and on success an open popup gets the current play mode again.
     */
    public void doSingleControl(String attrName, String attrValue){
        LogUtil.i("doSingleControl:"+attrName);
        // The offline check uses the state saved by initDevice or the listener, not a fresh query.
        if (!device.isConnect()){
            ToastUtil.showShort(this,"设备离线");
        }else {
            // The progress dialog is also set to close through delayCloseDialog(3) in case the
            // callback never comes.
            ProcessUtil.showProcessDialog(BackgroundMusicBoShengControlMusicListActivity.this,"");
            ProcessUtil.delayCloseDialog(3);
            device.getSdkDevice().writeAttribute(attrName, attrValue, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst errorConst) {
                    // The callback closes the dialog, the popup's loading view and the list's
                    // refresh animation, whether or not the write succeeded.
                    ProcessUtil.closeProcessDialog();
                    if (popupWindow!=null){
                        popupWindow.dismissLoadView();
                    }
                    dismissLoadView();
                    if (errorConst == uSDKErrorConst.RET_USDK_OK){
                        LogUtil.i("操作成功");
                        // On success the popup is told the play mode again; playMode itself only
                        // changes when changeUi reads it from the device.
                        if (popupWindow!=null&&popupWindow.isShowing()){
                            popupWindow.setPlayMode(playMode,typeId);
                        }
                    }else{
                        ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"操作失败");
                        LogUtil.i("操作失败 "+errorConst.getErrorId());
                    }
                }
            });
        }
    }

    /**
     * Runs a named group operation with the given arguments; the first kind uses it for list
     * pages, search and item selection, with replies arriving as attribute changes.
     */
    public void doGroupControl(@NonNull String attrGroupName, @NonNull uSDKArgument[] attributes){
        LogUtil.i("doGroupControl:" + attrGroupName);
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        } else {
            // GROUP_ALL runs without the progress dialog; every other group shows it with the same
            // delayed close.
            if (!attrGroupName.equals(BackgroundMusicBoShengControlUtil.GROUP_ALL)){
                ProcessUtil.showProcessDialog(BackgroundMusicBoShengControlMusicListActivity.this, "");
                ProcessUtil.delayCloseDialog(3);
            }
            for(int i=0;i<attributes.length;i++){
                LogUtil.e(attributes[i].toString());
            }
            // The argument array is passed as a list along with the number 10 and a callback that
            // closes all loading views and toasts on failure.
            device.getSdkDevice().execOperation(attrGroupName, Arrays.asList(attributes), 10, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst errorConst) {
                    ProcessUtil.closeProcessDialog();
                    if (popupWindow != null) {
                        popupWindow.dismissLoadView();
                    }
                    dismissLoadView();
                    if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.i("操作成功");
                    } else {
                        ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this, "操作失败");
                        LogUtil.i("操作失败 " + errorConst.getErrorId());
                    }
                }
            });
        }
    }

    /**
     * Reads the device attributes into the UI: source, play or mute state, the first kind's list
     * pages and totals, and the power toggle. It closes the screen with result 99 when the device
     * is offline or the channel is off.
     */
    private void changeUi(){
        // Returns when onDestroy has nulled the lists, so a late device callback does nothing.
        if (playList==null){
            return;
        }
        // After a UDP request has been sent, the progress dialog is left for the UDP reply to
        // close.
        if (!isUdpLoading){
            ProcessUtil.closeProcessDialog();
        }
        if (popupWindow!=null){
            popupWindow.dismissLoadView();
        }
        dismissLoadView();
        if (device.isConnect()){
            // source decides the branch below and is also read by the click handlers, onLoadData
            // and onResume.
            source = BackgroundMusicBoShengControlUtil.getMediaSource(device.getDeviceAttributeList(),typeId);
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")){
                List<String> tempList = new ArrayList<>();
                // First kind: the play list, page and total come from attributes only for sources
                // 1 and 2, and the FM frequency list for 3 and 4.
                switch (source){
                    case 1:
                    case 2:
                        // Pageable sources also refresh play mode, page, total, name, singer and
                        // the play icon from the same attribute list.
                        tempList = BackgroundMusicBoShengControlUtil.getCurrentPlayList(device.getDeviceAttributeList());
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(),typeId);
                        playListPageNo = BackgroundMusicBoShengControlUtil.getCurrentPlayListPageNo(device.getDeviceAttributeList());
                        playListTotal = BackgroundMusicBoShengControlUtil.getCurrentPlayListTotal(device.getDeviceAttributeList());
                        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(),typeId));
                        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(),typeId));
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(),typeId);
                        if (isPlaying){
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        }else{
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    case 3:
                    case 4:
                        // For FM, the list holds frequencies and the play button shows mute state,
                        // with the pause icon when muted.
                        tempList = BackgroundMusicBoShengControlUtil.getFm1FreqList(device.getDeviceAttributeList(),typeId);
                        controlNameIv.setText("FM "+BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(),typeId));
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(),typeId);
                        if (isMute){
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        }else{
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    // Sources 5 and 6 show AUX and disable next and menu with grey icons, since
                    // there is no list to browse.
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
                // An empty read leaves playList as it was, so a reply without list data does not
                // wipe what the popup shows.
                if (tempList.size()>0){
                    playList.clear();
                    playList.addAll(tempList);
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.syncData(playList);
                        popupWindow.setPlayMode(playMode,typeId);
                    }
                }
                // The main list is read from the attribute group that matches type; an unknown
                // type gives an empty list and leaves musicList unchanged.
                List<String> musics = new ArrayList<>();
                if (type.equals("favorite")){
                    musics = BackgroundMusicBoShengControlUtil.getFavouriteList(device.getDeviceAttributeList());
                }else if (type.equals("local")){
                    musics = BackgroundMusicBoShengControlUtil.getLocalList(device.getDeviceAttributeList());
                }else if (type.equals("top")){
                    musics = BackgroundMusicBoShengControlUtil.getTopSongList(device.getDeviceAttributeList());
                }else if (type.equals("classify")){
                    musics = BackgroundMusicBoShengControlUtil.getClassifySongList(device.getDeviceAttributeList());
                }else if (type.equals("search")){
                    musics = BackgroundMusicBoShengControlUtil.getCloudSearchList(device.getDeviceAttributeList());
                }
                // The whole list is replaced, not appended, since the attributes hold the current
                // page.
                if (musics.size()>0){
                    musicList.clear();
                    musicList.addAll(musics);
                    musicAdapter.setMusicList(musicList);
                    // Scrolls to the first of the last ten rows; for 30 rows that is row 20, and
                    // fewer than ten rows leave the position alone.
                    if(musicList.size() >= 10){
                        childListView.setSelection(musicList.size() - 10);
                    }
                }

                // Page number and total come from the device after each change, so loadData's
                // bounds follow the device.
                if (type.equals("favorite")){
                    musicListPageNo = BackgroundMusicBoShengControlUtil.getFavouriteListPageNo(device.getDeviceAttributeList());
                    musicListTotal = BackgroundMusicBoShengControlUtil.getFavouriteListTotal(device.getDeviceAttributeList());
                }else if (type.equals("local")){
                    musicListPageNo = BackgroundMusicBoShengControlUtil.getLocalListPageNo(device.getDeviceAttributeList());
                    musicListTotal = BackgroundMusicBoShengControlUtil.getLocalListTotal(device.getDeviceAttributeList());
                }else if (type.equals("top")){
                    musicListPageNo = BackgroundMusicBoShengControlUtil.getTopSongListPageNo(device.getDeviceAttributeList());
                    musicListTotal = BackgroundMusicBoShengControlUtil.getTopSongListTotal(device.getDeviceAttributeList());
                }else if (type.equals("classify")){
                    musicListPageNo = BackgroundMusicBoShengControlUtil.getClassifySongListPageNo(device.getDeviceAttributeList());
                    musicListTotal = BackgroundMusicBoShengControlUtil.getClassifySongListTotal(device.getDeviceAttributeList());
                }else if (type.equals("search")){
                    musicListPageNo = BackgroundMusicBoShengControlUtil.getCloudSearchListPageNo(device.getDeviceAttributeList());
                    musicListTotal = BackgroundMusicBoShengControlUtil.getCloudSearchListTotal(device.getDeviceAttributeList());
                }
                LogUtil.e("musicListPageNo="+musicListPageNo);
            }else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
                switch (source){
                    case 1:
                        controlNameIv.setText("FM "+BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(),typeId));
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(),typeId);
                        if (isMute){
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        }else{
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    // Sources 2 and 6 have a pageable play list, so play mode is read and passed
                    // to an open popup.
                    case 2:
                    case 6:
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(),typeId);
                        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(),typeId));
                        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(),typeId));
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(),typeId);
                        if (isPlaying){
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        }else{
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        if (popupWindow!=null&&popupWindow.isShowing()){
                            popupWindow.setPlayMode(playMode,typeId);
                        }
                        break;
                    // Sources 3 and 4 show AUX with next and menu disabled.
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
        // Name and singer are read for every source and connection state.
        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(),typeId));
        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(),typeId));
        isOn = BackgroundMusicBoShengControlUtil.getChannelOnOff(device.getDeviceAttributeList(),typeId);
        // The flag is lowered around setChecked, so the toggle listener skips the write while the
        // device state is shown.
        isNeedDo = false;
        musicListOnoffTb.setChecked(isOn);
        isNeedDo = true;
        // Offline or switched off ends the screen with 99, which callers pass on the same way as
        // onActivityResult here.
        if (!device.isConnect()||!isOn){
            setResult(99);
            finish();
        }
    }


    /**
     * Popup paging callback: change is -1 or +1 for pageable sources, checked against page 1 and
     * the play list total; for FM it loads the whole frequency list once.
     */
    @Override
    public void onLoadData(int change) {
        if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")&&(source==1||source==2))||(typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&(source==2||source==6))){
            // Page 1 with change -1 gives 0, which is rejected with a toast and the popup's
            // loading view closed.
            if (playListPageNo+change<1){
                ToastUtil.showShort(this,"已经是第1页");
                popupWindow.dismissLoadView();
            }else if (change>0&&playListPageNo*10>=playListTotal){
                ToastUtil.showShort(this,"已经是最后页");
                popupWindow.dismissLoadView();
            }else{
                // The first kind requests the page with list code 7, and the reply arrives as
                // attribute changes.
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")){
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST,
                            BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("7",String.valueOf(playListPageNo+change)));
                }else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){

                    YodarMediaListCallBean bean = new YodarMediaListCallBean();
                    bean.setTag("001");
                    YodarMediaListCallBean.ArgBean arg = new YodarMediaListCallBean.ArgBean();
                    arg.setName("play");
                    // The second kind sends an offset: page 2 with change +1 gives begin (2 + 1 -
                    // 1) * 10 = 20, and the reply's begin gives page 20 / 10 + 1 = 3.
                    arg.setBegin((playListPageNo+change-1)*10);
                    arg.setSize(10);
                    arg.setMetaLevel(2);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                }
            }
        }else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")&&(source==3||source==4))||(typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")&&source==1)){
            // The FM list is requested only while playList is empty; once filled, further pulls
            // show that everything is loaded.
            if (playList!=null&&playList.size()!=0){
                ToastUtil.showShort(this,"FM列表已全部加载");
                popupWindow.dismissLoadView();
            }else {
                doSingleControl(BackgroundMusicBoShengControlUtil.getFmFreqList(typeId),"1");
            }
        }
    }

    /**
     * Popup item selection: the first kind sends the raw position with list code 7 and the play
     * list page; the second kind opens a local folder or plays the entry.
     */
    @Override
    public void onListItemClick(int position) {
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")){
            doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_SELECTED_LIST_ITEM,
                    BackgroundMusicBoShengControlUtil.setGroupSelectedListItemContent("7", String.valueOf(position),
                    String.valueOf(playListPageNo)));
        }else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
            // The popup position is one more than the index in playListYodar, as in the main list.
            YodarMusicBean extra = playListYodar.get(position-1);
            // A type "1" entry in a local list opens as a folder; its 007 reply fills the main
            // list, not the popup.
            if ("1".equals(extra.getType())&&type.equals("local")){
                YodarCloudListCallBean bean = new YodarCloudListCallBean();
                bean.setTag("007");
                YodarCloudListCallBean.ArgBean arg = new YodarCloudListCallBean.ArgBean();
                arg.setId(extra.getId());
                playListPageNo = 1;
                arg.setBegin(0);
                bean.setArg(arg);
                doCloudRequest(bean,bean.getTag());
            }else{
                // Anything else is played with album id 0 through a tag 002 request.
                YodarPlayCallBean bean = new YodarPlayCallBean();
                bean.setTag("002");
                YodarPlayCallBean.ArgBean arg = new YodarPlayCallBean.ArgBean();
                arg.setAlbumId(0);
                arg.setId(extra.getId());
                bean.setArg(arg);
                doCloudRequest(bean,bean.getTag());
            }
        }
    }

    /**
     * The chosen mode is written as its number; the popup shows it again once the write callback
     * succeeds.
     */
    @Override
    public void onPlayModeClick(int playMode) {
        doSingleControl(BackgroundMusicBoShengControlUtil.playMode(typeId),String.valueOf(playMode));
    }

    /**
     * Ends the pull-to-refresh animation 100 ms later and cancels the pending three-second timeout
     * so it does not run afterwards.
     */
    private void dismissLoadView(){
        // Only the timeout held in the static field can be cancelled; one replaced by a later
        // delayCloseLoadView call still runs.
        if(runnable!=null){
            handler.removeCallbacks(runnable);
        }
        if (musicListMusicsPulllv!=null){
            // The completion is posted to the list view, so it runs on the UI thread even when
            // called from a UDP or uSDK callback.
            musicListMusicsPulllv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    musicListMusicsPulllv.onRefreshComplete();
                }
            }, 100);
        }
    }

    /**
     * Loads the main list page musicListPageNo + change, after checking both bounds. The first
     * kind runs a group operation per type; the second kind sends a UDP request with a ten-entry
     * offset.
     */
    private void loadData(int change){

        // Starts the three-second timeout first, so the refresh animation ends even when the
        // request is rejected or no reply comes.
        delayCloseLoadView(3);
        // Going back from page 1 would give page 0, so the request is refused with a toast.
        if (musicListPageNo+change<1){
            ToastUtil.showShort(this,"已经是第1页");
            dismissLoadView();
        }else if (change>0&musicListPageNo*10>=musicListTotal){
            ToastUtil.showShort(this,"已经是最后页");
            dismissLoadView();
        }else{
            // First-kind pages go out as group operations keyed by type; top and classify also
            // carry the parent page and item, and search carries the search text.
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")){
                if (type.equals("favorite")){
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST,
                            BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("1",String.valueOf(musicListPageNo+change)));
                }else if (type.equals("local")){
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST,
                            BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("2",String.valueOf(musicListPageNo+change)));
                }else if (type.equals("top")){
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_TOP_SONG_LIST,
                            BackgroundMusicBoShengControlUtil.setGroupGetTopSongListContent(String.valueOf(musicListPageNo+change),parentPageNo,parentItemNo));
                }else if (type.equals("classify")){
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_CLASSIFY_SONG_LIST,
                            BackgroundMusicBoShengControlUtil.setGroupGetClassifySongListContent(String.valueOf(musicListPageNo+change),
                                    parentPageNo,parentItemNo));
                }else if (type.equals("search")){
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_CLOUD_SEARCH_WITH_TEXT,
                            BackgroundMusicBoShengControlUtil.setGroupCloudSearchWithTextContent(searchKey,String.valueOf(musicListPageNo+change)));
                }
            } else  if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
                // Second-kind requests are tagged by type: 004 favorites, 007 local folder, 005
                // top, 006 classify, 003 search.
                if (type.equals("favorite")){

                    YodarMediaListCallBean bean = new YodarMediaListCallBean();
                    bean.setTag("004");
                    YodarMediaListCallBean.ArgBean arg = new YodarMediaListCallBean.ArgBean();
                    arg.setName("like");
                    // Offset of the first entry of the target page: page 1 with change +1 gives (1
                    // + 1 - 1) * 10 = 10.
                    arg.setBegin((musicListPageNo+change-1)*10);
                    arg.setSize(10);
                    arg.setMetaLevel(2);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                }else if (type.equals("local")){

                    // Local, top and classify request the children of nodeId from the offset; only
                    // 007 replies update the folder stack.
                    YodarCloudListCallBean bean = new YodarCloudListCallBean();
                    bean.setTag("007");
                    YodarCloudListCallBean.ArgBean arg = new YodarCloudListCallBean.ArgBean();
                    arg.setId(nodeId);
                    arg.setBegin((musicListPageNo+change-1)*10);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                }else if (type.equals("top")){

                    YodarCloudListCallBean bean = new YodarCloudListCallBean();
                    bean.setTag("005");
                    YodarCloudListCallBean.ArgBean arg = new YodarCloudListCallBean.ArgBean();
                    arg.setId(nodeId);
                    arg.setBegin((musicListPageNo+change-1)*10);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                }else if (type.equals("classify")){

                    YodarCloudListCallBean bean = new YodarCloudListCallBean();
                    bean.setTag("006");
                    YodarCloudListCallBean.ArgBean arg = new YodarCloudListCallBean.ArgBean();
                    arg.setId(nodeId);
                    arg.setBegin((musicListPageNo+change-1)*10);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                }else if (type.equals("search")){

                    // Search sends the key with the same offset, ten entries and type 0.
                    YodarSearchCallBean bean = new YodarSearchCallBean();
                    bean.setTag("003");
                    YodarSearchCallBean.ArgBean arg = new YodarSearchCallBean.ArgBean();
                    arg.setKey(searchKey);
                    arg.setBegin((musicListPageNo+change-1)*10);
                    arg.setSize(10);
                    arg.setType(0);
                    bean.setArg(arg);
                    doCloudRequest(bean,bean.getTag());
                }
            }
        }
    }

    /**
     * Schedules dismissLoadView after the given seconds, for example 3 gives 3000 ms, and stores
     * it in the static field so a reply can cancel it.
     */
    private void delayCloseLoadView(int second){
        runnable = new Runnable() {
            @Override
            public void run() {
                dismissLoadView();
            }
        };
        handler.postDelayed(runnable, second * 1000);
    }

    /**
     * A 99 from the play screen means offline or switched off, so this screen also closes and
     * passes 99 back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==99){
            setResult(99);
            finish();
        }
    }


    /**
     * Wraps a request bean as one UDP frame: a command byte, an address byte, a two-byte
     * big-endian length, then the UTF-8 JSON. The frame goes through Util.xorAdd and is sent to
     * ipAddr with the tag, so the reply or failure can be matched.
     */
    private void doCloudRequest(Object bean,String tag) {
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        }else {
            // The bean is stored under its tag before sending, so onFailed can resend it; a later
            // request with the same tag replaces it.
            requestMap.put(tag,bean);
            ProcessUtil.showProcessDialog(BackgroundMusicBoShengControlMusicListActivity.this,"");
            // The dialog is set to close after delayCloseDialog(10), longer than the 3 used for
            // uSDK writes.
            ProcessUtil.delayCloseDialog(10);
            isUdpLoading = true;
            // Gson serialises the bean's fields, including its tag, which the host echoes back in
            // its reply.
            byte[] temp = gson.toJson(bean).getBytes(Charset.forName("UTF-8"));
            // Four header bytes come before the JSON.
            byte[] cloudBytes = new byte[temp.length + 4];
            // The length field counts one byte more than this array. For 30 JSON bytes the array
            // is 34, sum is 35, so the high byte is 0x00 and the low byte 0x23; a sum of 300 gives
            // 0x01 and 0x2C.
            int sum = cloudBytes.length + 1;
            byte lenHigh = (byte) ((sum & 0xff00) >> 8);
            byte lenLow = (byte) (sum  & 0xff);
            cloudBytes[0] = BackgroundMusicBoShengControlUtil.CLOUD_YODAR[0];
            cloudBytes[1] = BackgroundMusicBoShengControlUtil.ADDRESS_YODAR;
            cloudBytes[2] = lenHigh;
            cloudBytes[3] = lenLow;
            System.arraycopy(temp, 0, cloudBytes, 4, temp.length);
            byte[] sendBytes = Util.xorAdd(cloudBytes);
            // The activity itself gets the result through onSucceed or onFailed.
            UDPClient.getInstance().send(ipAddr,BackgroundMusicBoShengControlUtil.PORT_YODAR, sendBytes, tag, this);
        }
    }

    /**
     * Handles a failed UDP request on the UI thread; only the cloud command byte is handled, and
     * any other command is only logged.
     */
    @Override
    public void onFailed(final byte command, final String tag, String msg) {
        LogUtil.e(msg);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command){
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        ProcessUtil.closeProcessDialog();
                        // First failure: the stored bean is resent, which stores it again, and
                        // then the entry is removed. A second failure for that tag finds no entry
                        // and falls through to the toast for that tag.
                        if (requestMap.containsKey(tag)){
                            doCloudRequest(requestMap.get(tag),tag);
                            requestMap.remove(tag);
                        }else if (tag.equals("001")){
                            if (popupWindow!=null&&popupWindow.isShowing()){
                                popupWindow.dismissLoadView();
                            }
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"获取播放列表失败");
                        }else if (tag.equals("003")){
                            dismissLoadView();
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"获取搜索内容失败");
                        }else if (tag.equals("002")){
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"播放选中音乐失败");
                        }else if (tag.equals("004")){
                            dismissLoadView();
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"获取收藏列表失败");
                        }else if (tag.equals("005")||tag.equals("006")){
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"获取热门列表失败");
                             dismissLoadView();
                        }else if (tag.equals("007")){
                            dismissLoadView();
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"获取本地音乐失败");
                        }else if (tag.equals("008")){
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"切换音频源失败");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Handles a UDP reply on the UI thread: strips the frame, reads tag and code from the JSON,
     * then parses the full reply for that tag and updates the matching list.
     */
    @Override
    public void onSucceed(final byte[] resultBytes) {
        LogUtil.e(Util.bytes2HexString(resultBytes));
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProcessUtil.closeProcessDialog();
                // Returns when the screen has been destroyed, since the lists were nulled.
                if (playList==null){
                    return;
                }
                // Dispatches on the first byte, the command byte; replies with any other command
                // are ignored after the dialog closes.
                switch (resultBytes[0]) {
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        // Drops the four header bytes and the one trailing byte; a 40-byte reply
                        // yields 35 bytes of JSON starting at offset 4.
                        byte[] temp = new byte[resultBytes.length - 5];
                        System.arraycopy(resultBytes,4,temp,0,temp.length);
                        String substring_temp = new String(temp, 0, temp.length, Charset.forName("UTF-8"));
                        LogUtil.e(substring_temp);
                        // The base bean gives only tag and code; each branch parses the same text
                        // again into its own reply type.
                        YodarAckBean baseBean = gson.fromJson(substring_temp,YodarAckBean.class);

                        // A reply for a tag cancels the pending resend, whatever its code.
                        requestMap.remove(baseBean.getTag());
                        // A non-zero code shows that code in a toast and changes no lists.
                        if (baseBean.getCode()!=0){
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,baseBean.getCode()+"系统错误，请重试！");
                        }else {
                            // Tag 001, popup play list: nodes are appended, and the page number
                            // comes from the reply's begin.
                            if (baseBean.getTag().equals("001")){
                                if (popupWindow!=null&&popupWindow.isShowing()){
                                    popupWindow.dismissLoadView();
                                }
                                YodarMediaListAckBean bean = gson.fromJson(substring_temp,YodarMediaListAckBean.class);
                                // New nodes are added after those of earlier pages, so the popup
                                // shows every page loaded since the menu was opened.
                                playListYodar.addAll(bean.getArg().getNodeList());
                                if (playListYodar==null||playListYodar.isEmpty()){
                                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"未获取到播放列表内容");
                                }else{
                                    playListTotal = bean.getArg().getTotal();
                                    // Page from offset: begin 20 gives 20 / 10 + 1 = 3.
                                    playListPageNo = bean.getArg().getBegin()/10+1;
                                    playList.clear();
                                    // The display strings are rebuilt from all stored beans; a
                                    // blank artist shows only the name.
                                    for (int i=0;i<playListYodar.size();i++){
                                        String singer = playListYodar.get(i).getArtist();
                                        if (singer!=null){
                                            singer = singer.trim();
                                        }
                                        if (TextUtils.isEmpty(singer)){
                                            playList.add(playListYodar.get(i).getName());
                                        }else{
                                            playList.add(playListYodar.get(i).getName()+" - "+singer);
                                        }

                                    }
                                    if (popupWindow!=null&&popupWindow.isShowing()){
                                        popupWindow.dismissLoadView();
                                        popupWindow.syncData(playList);
                                    }
                                }
                            }else if (baseBean.getTag().equals("003")){
                                dismissLoadView();
                                YodarSearchAckBean bean = gson.fromJson(substring_temp,YodarSearchAckBean.class);
                                musicListYodar.addAll(bean.getArg().getNodeList());
                                if (musicListYodar==null||musicListYodar.isEmpty()){
                                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"未获取到搜索内容");
                                }else{
                                    musicListTotal = bean.getArg().getTotal();
                                    musicListPageNo = bean.getArg().getBegin()/10+1;
                                    musicList.clear();
                                    for (int i=0;i<musicListYodar.size();i++) {
                                        musicList.add(musicListYodar.get(i).getName() + "$&" + musicListYodar.get(i).getArtist());
                                    }
                                    musicAdapter.setMusicList(musicList);
                                    // Keeps the newest page in view by selecting the first of its
                                    // ten rows.
                                    if(musicList.size() >= 10){
                                        childListView.setSelection(musicList.size() - 10);
                                    }
                                }
                            }else if (baseBean.getTag().equals("002")){
                                LogUtil.e("播放选中音乐成功");
                            }else if (baseBean.getTag().equals("004")){
                                dismissLoadView();
                                YodarMediaListAckBean bean = gson.fromJson(substring_temp,YodarMediaListAckBean.class);
                                musicListYodar.addAll(bean.getArg().getNodeList());
                                if (musicListYodar==null||musicListYodar.isEmpty()){
                                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"未获取到收藏列表内容");
                                }else{
                                    musicListTotal = bean.getArg().getTotal();
                                    musicListPageNo = bean.getArg().getBegin()/10+1;
                                    musicList.clear();
                                    for (int i=0;i<musicListYodar.size();i++) {
                                        musicList.add(musicListYodar.get(i).getName() + "$&" + musicListYodar.get(i).getArtist());
                                    }
                                    musicAdapter.setMusicList(musicList);
                                    if(musicList.size() >= 10){
                                        childListView.setSelection(musicList.size() - 10);
                                    }
                                }
                            }else if (baseBean.getTag().equals("005")||baseBean.getTag().equals("006")){
                                dismissLoadView();
                                YodarCloudListAckBean bean = gson.fromJson(substring_temp,YodarCloudListAckBean.class);
                                musicListYodar.addAll(bean.getArg().getNodeList());
                                if (musicListYodar==null||musicListYodar.isEmpty()){
                                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"未获取到热门列表内容");
                                }else{
                                    musicListTotal = bean.getArg().getTotal();
                                    musicListPageNo = bean.getArg().getBegin()/10+1;
                                    musicList.clear();
                                    for (int i=0;i<musicListYodar.size();i++) {
                                        musicList.add(musicListYodar.get(i).getName() + "$&" + musicListYodar.get(i).getArtist());
                                    }
                                    musicAdapter.setMusicList(musicList);
                                    if(musicList.size() >= 10){
                                        childListView.setSelection(musicList.size() - 10);
                                    }
                                }
                            }else if (baseBean.getTag().equals("007")){

                                dismissLoadView();
                                YodarCloudListAckBean bean = gson.fromJson(substring_temp,YodarCloudListAckBean.class);
                                musicListYodar.addAll(bean.getArg().getNodeList());
                                if (musicListYodar==null||musicListYodar.isEmpty()){
                                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicListActivity.this,"未获取到本地列表内容");
                                }else{
                                    // The reply's id is trusted over the id sent, so paging and
                                    // back-up use the folder the host returned.
                                    nodeId = bean.getArg().getId();
                                    // Pushed only when it differs from the top, so paging within
                                    // one folder does not add entries.
                                    if (nodeIdList.size()==0){
                                        nodeIdList.add(nodeId);
                                    }else if (nodeId!=nodeIdList.get(nodeIdList.size()-1)){
                                        nodeIdList.add(nodeId);
                                    }
                                    // Back-up is shown only when there is a parent to return to.
                                    if (nodeIdList.size()>1){
                                        backUpTv.setVisibility(View.VISIBLE);
                                    }else{
                                        backUpTv.setVisibility(View.GONE);
                                    }
                                    musicListTotal = bean.getArg().getTotal();
                                    // musicListPageNo follows the reply, so the next pull asks for
                                    // the page after the one received.
                                    musicListPageNo = bean.getArg().getBegin()/10+1;
                                    musicList.clear();
                                    for (int i=0;i<musicListYodar.size();i++) {
                                        musicList.add(musicListYodar.get(i).getName() + "$&" + musicListYodar.get(i).getArtist());
                                    }
                                    musicAdapter.setMusicList(musicList);
                                    if(musicList.size() >= 10){
                                        childListView.setSelection(musicList.size() - 10);
                                    }
                                }
                            }else if (baseBean.getTag().equals("008")){
                                loadData(1-musicListPageNo);
                            }
                        }
                        break;
                }
            }
        });
    }
}
