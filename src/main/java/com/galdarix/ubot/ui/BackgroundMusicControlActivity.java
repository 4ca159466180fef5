/*
 * Shows and changes the state of a background-music device: power, play/stop, volume, audio
 * source, track skip and three switches for mute, phone mute and single-track repeat. The work
 * splits on usdkUtil.step_type. At 0, each user action goes to the connected device through
 * controlBackMusic, and replies come back to the Handler, which updates the flags and views. At
 * any other value, each action records a Property in a fixed slot of the nine-element properties
 * array, with a matching label in trigger_name. sendmessage then echoes the action through the
 * same Handler, and bt_save later collects the filled slots and passes them to a usdkUtil save
 * method. Device reports from the listener redraw the screen through changeUiState, and
 * isNeedRequest stops switch callbacks from sending commands while they are set from code.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopBackMusicAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.BackMusicControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐设备控制界面
 */

public class BackgroundMusicControlActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlBg, rlMusicSource, rlSelectSong;
    private ImageView ivState, ivBack, ivWifi, ivPlay, ivVoiceLess, ivVoiceAdd, ivLast, ivNext, ivIcon;
    private TextView tvMusicSourceHead, tvOpen, tvSave;
    private TextView tvVoice, tvMusicSource, tvInput, tvSelectSong;
    private LightContionDefineView acdvPhoneQUite, acdvSingleRecycle, acdvQuite;
    private TempPickerView pvSong;

    /**
     * Parallel to musicSourceImgs: the grid position of an entry in the source popup is the number
     * sent as the "source" value, e.g. position 2 shows the third icon and sends "2".
     */
    private String[] musicSourceNames = {"MP3", "DVD", "AUX",
            "USB", "FM1", "FM2"};
    private int[] musicSourceImgs = {R.drawable.btn_music_mp3,
            R.drawable.btn_music_dvd, R.drawable.btn_music_aux,
            R.drawable.btn_music_usb, R.drawable.btn_music_fm,
            R.drawable.btn_music_fm2};

    /**
     * Picker entries "0" to "99", filled once by initMusicList.
     */
    private ArrayList<String> songs = new ArrayList<>();

    private GridView lvPopupList;
    private PopBackMusicAdapter popupAdapter;

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private boolean isOpen, isPlay;

    /**
     * Starts at 16 until the device reports a volume; the volume buttons keep it within 0 to 31.
     */
    private int voiceNum = 16;
    /**
     * Moved down on a "preNextSong" value of 3 and up on any other value, only inside the Handler.
     */
    private int musicIndex = 0;
    /**
     * Index into voiceSourceString, so it must stay within 0 to 5 or the label lookups throw.
     */
    private int voiceSource = 0;

    private PopupWindow popupWindow;

    private Handler handler;
    private boolean isNeedRequest = true; //是否需要再控制设备
    private List<uSDKDeviceAttribute> deviceAttributes;

    private Devicestutas deviceState;
    private String deviceId;
    private boolean isConnected;
    private String deviceName;

    private uSDKDevice device;

    private String[] voiceSourceString = {"MP3", "DVD", "AUX",
            "USB", "FM1", "FM2"};

    /**
     * Passed unchanged to usdkUtil.save_TriggerIfttt in bt_save; this class never sets anything on
     * it.
     */
    private Trigger trigger = new Trigger();
    private Action action = new Action();

    private List<Property> properties_global = new ArrayList<>();
    /**
     * One display label per properties slot; an empty string means the slot adds nothing to the
     * saved name.
     */
    private String[] trigger_name = {"", "", "", "", "", "", "", "", ""};
    /**
     * Slot map used in recording mode: 0 play state, 1 volume, 2 previous/next, 3 mute, 4 phone
     * mute, 5 single-track mode, 6 power, 7 source; null or a null property name means the slot is
     * left out of the save.
     */
    private Property[] properties = new Property[9];
    /**
     * Flips between 0 and 1 on each tap of tvOpen; 0 means the next tap records power on.
     */
    private int Num_IFTTT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run first, because initData attaches listeners to the switch views and
        // may redraw through changeUiState, and both need the views to be found already.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_control);

        initView();
        initData();
        initHandler();
    }

    private void initHandler() {
        // Created on the UI thread with no looper argument, so it runs on the main looper and can
        // touch views. Both device replies and sendmessage echoes arrive here as Bundles with the
        // keys backMusicType and backMusicValue.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what == 1 is the success case; any other what value counts as a failed command.
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    String type = bundle.getString("backMusicType");
                    String value = bundle.getString("backMusicValue");
                    if (type.equals("onOffStatus")) {
                        // A value of "1" means on; any other number means off. A value that is not
                        // a number throws NumberFormatException.
                        isOpen = Integer.parseInt(value) == 1 ? true : false;
                        if (isOpen) {
                            openStatus();
                        } else {
                            closeStatus();
                        }
                    }
                    if (type.equals("playStatus")) {
                        isPlay = Integer.parseInt(value) == 1 ? true : false;
                        if (isPlay) {
                            ivPlay.setImageResource(R.drawable.btn_sound_stop);
                        } else {
                            ivPlay.setImageResource(R.drawable.btn_music_play);
                        }
                    }

                    if (type.equals("volume")) {
                        voiceNum = Integer.parseInt(value);
                        tvVoice.setText("" + voiceNum);
                    }

                    if (type.equals("source")) {
                        voiceSource = Integer.parseInt(value);
                        // The value has to parse to 0–5 because it indexes voiceSourceString.
                        tvMusicSource.setText(voiceSourceString[voiceSource]);
                        tvMusicSourceHead.setText(voiceSourceString[voiceSource]);
                        tvMusicSource.setText(voiceSourceString[voiceSource]);
                    }

                    if (type.equals("preNextSong")) {
                        // Matches onClick, where the previous button sends "3" and the next button
                        // sends "5".
                        if (Integer.parseInt(value) == 3) {
                            musicIndex--;
                        } else {
                            musicIndex++;
                        }
                    }
                    // Only direct control shows the progress dialog, so only that mode closes it
                    // and confirms. Echoes in recording mode update the UI without a toast.
                    if (usdkUtil.step_type == 0) {
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(BackgroundMusicControlActivity.this, "操作成功");
                    }
                } else {
                    // Closes the dialog opened in controlBackMusic and reports failure.
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(BackgroundMusicControlActivity.this, "操作失败");
                }

            }
        };
    }

    private void initData() {
        initMusicList();
        initModeListener();
        initDevice();
    }

    /**
     * Rebuilds slot i from scratch, so an earlier value in that slot is always replaced. When
     * checked it stores the value and label, and adds the comparison operator "=" when step_type
     * is 1. When unchecked it nulls the property name so bt_save skips the slot, and it clears the
     * label. Example: set_property(3, "muteStatus", true, "1", label) makes slot 3 save
     * muteStatus=1.
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * All three switches follow the same pattern: in direct mode they send a command unless
     * isNeedRequest is false, and in recording mode they fill slots 3, 4 and 5.
     */
    private void initModeListener() {
        acdvQuite.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (usdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        //开启 关闭静音
                        if (isChecked) {
                            // The Handler has no branch for "muteStatus", so on success it only
                            // closes the dialog and shows the toast; the switch keeps the position
                            // the user set.
                            controlBackMusic(device, "muteStatus", "1", handler);
                        } else {
                            controlBackMusic(device, "muteStatus", "0", handler);
                        }
                    }

                } else {
                    if (isChecked) {
                        set_property(3, "muteStatus", true, "1", "静音,");
                    } else {
                        set_property(3, "muteStatus", false, "0", "");
                    }
                }
            }
        });

        // Phone mute is inverted: a checked switch sends "0" and an unchecked one sends "1".
        // changeUiState checks it with the negated phone-mute status so the two agree.
        acdvPhoneQUite.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (usdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        //开启 关闭电话静音
                        if (isChecked) {
                            controlBackMusic(device, "phoneMuteStatus", "0", handler);
                        } else {
                            controlBackMusic(device, "phoneMuteStatus", "1", handler);
                        }
                    }
                } else {
                    if (isChecked) {
                        set_property(4, "phoneMuteStatus", true, "0", "电话静音,");
                    } else {
                        set_property(4, "phoneMuteStatus", false, "1", "");
                    }
                }
            }
        });
        acdvSingleRecycle.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (usdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        //开启 关闭单曲循环
                        if (isChecked) {
                            controlBackMusic(device, "singleMode", "1", handler);
                        } else {
                            controlBackMusic(device, "singleMode", "0", handler);
                        }
                    }

                } else {
                    if (isChecked) {
                        set_property(5, "singleMode", true, "1", "单曲循环,");
                    } else {
                        set_property(5, "singleMode", false, "0", "");
                    }
                }
            }
        });

    }

    /**
     * Reads the device id and name from the launching Intent and asks usdkUtil for the connection
     * state. Only in direct mode does it bind device, load attributes and register the listener;
     * otherwise device stays null and the screen keeps its layout defaults.
     */
    private void initDevice() {
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        LogUtil.d("backmusic", deviceId + "()" + deviceName);
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                // A connected device with an empty attribute list is drawn as switched off,
                // because there is nothing to read the state from.
                if (deviceAttributes.size() > 0) {
                    LogUtil.d("bbbbbbb", "deviceAttributes" + deviceAttributes.toString() + "no  null");
                    changeUiState(true);
                } else {
                    closeStatus();
                }

            } else {
                closeStatus();
            }
            // 注册设备监听
            initDeviceListener();
        }
    }

    private void initDeviceListener() {

        // Only the device found connected in initDevice gets a listener.
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    // Rereads the full value list for the device instead of using only the
                    // attributes passed in the callback, so changeUiState always sees every
                    // property.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    // 收到主动上报属性消息处理
                    LogUtil.d("bbbbbbbb", "change");
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;

                    Devicestutas deviceState = usdkUtil.connect_status(BackgroundMusicControlActivity.this, deviceId);
                    isConnected = deviceState.connect;
                    // Cleared before changeUiState so that setting the switches from the report
                    // does not send commands back to the device.
                    isNeedRequest = false;

                    changeUiState(isConnected);

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst status, int i) {

                    // Asks for the status and, once connected, queries the properties again; the
                    // resulting attribute report then redraws the screen through
                    // onDeviceAttributeChange.
                    Util.getuSDKDeviceStatus(BackgroundMusicControlActivity.this, device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas deviceState = usdkUtil.connect_status(BackgroundMusicControlActivity.this, deviceId);
                    // Only refreshes the flag that controlBackMusic checks; the views are not
                    // redrawn here.
                    isConnected = deviceState.connect;

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }
            });
        }
    }

    private void initMusicList() {
        pvSong = new TempPickerView(this);

        // Fills 100 entries, "0" through "99"; the field is not cleared first, so each call
        // appends.
        for (int i = 0; i < 100; i++) {
            songs.add("" + i);
        }
        pvSong.setPicker(songs, false);
        //设置选中的item位置
        pvSong.setSelectOptions(1);
        //设置是否循环滚动
        pvSong.setCyclic(true);
        //设置标题
        pvSong.setTitle("选曲");
        pvSong.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Only the label changes; choosing a track sends no command and records no
                // property.
                String tx = songs.get(options1);

                tvSelectSong.setText(tx);
            }
        });

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_music_back);
        ivBack.setOnClickListener(this);
        ivState = (ImageView) findViewById(R.id.iv_music_state);
        ivState.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvSave.setOnClickListener(this);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(this);
        // Direct mode shows the power icon and hides the save and power-text buttons; recording
        // mode does the reverse.
        if (usdkUtil.step_type == 0) {
            tvSave.setVisibility(View.GONE);
            ivState.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.GONE);

        } else {
            tvSave.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            tvOpen.setVisibility(View.VISIBLE);
        }
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        tvInput = (TextView) findViewById(R.id.tv_input);
        // ARGB value: white with alpha 0xc4 out of 0xff, so slightly transparent.
        tvInput.setTextColor(0xc4ffffff);
        tvMusicSourceHead = (TextView) findViewById(R.id.tv_music_source_head);
        ivPlay = (ImageView) findViewById(R.id.iv_music_play);
        ivPlay.setOnClickListener(this);
        ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
        ivVoiceLess.setOnClickListener(this);
        ivVoiceAdd.setOnClickListener(this);
        ivLast = (ImageView) findViewById(R.id.iv_last);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        rlMusicSource = (RelativeLayout) findViewById(R.id.rl_music_source);
        rlMusicSource.setOnClickListener(this);
        tvMusicSource = (TextView) findViewById(R.id.tv_music_source);
        rlSelectSong = (RelativeLayout) findViewById(R.id.rl_select_song);
        rlSelectSong.setOnClickListener(this);
        tvSelectSong = (TextView) findViewById(R.id.tv_select_song);
        acdvQuite = (LightContionDefineView) findViewById(R.id.acdv_music_selc1);
        acdvPhoneQUite = (LightContionDefineView) findViewById(R.id.acdv_music_selc2);
        acdvSingleRecycle = (LightContionDefineView) findViewById(R.id.acdv_music_selc3);
        acdvQuite.setDes("静音");
        acdvPhoneQUite.setDes("电话静音");
        acdvSingleRecycle.setDes("单曲循环");

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_music_back) {
            finish();

        } else if (i == R.id.iv_music_state) {
            // Sends the opposite of the current isOpen; isOpen itself changes only when the device
            // reply reaches the Handler.
            if (isOpen) {
                controlBackMusic(device, "onOffStatus", "0", handler);
            } else {
                controlBackMusic(device, "onOffStatus", "1", handler);
            }

        } else if (i == R.id.iv_music_play) {
            if (usdkUtil.step_type == 0) {
                if (isPlay) {
                    controlBackMusic(device, "playStatus", "0", handler);
                } else {
                    controlBackMusic(device, "playStatus", "1", handler);
                }
            } else {
                // Records the opposite of the current isPlay and echoes it, so the Handler flips
                // isPlay and the next tap records the other value into the same slot 0.
                if (isPlay) {
                    set_property(0, "playStatus", true, "0", "停止播放,");
                    sendmessage("playStatus", "0");

                } else {
                    set_property(0, "playStatus", true, "1", "播放音乐,");
                    sendmessage("playStatus", "1");

                }
            }

        } else if (i == R.id.rl_music_source) {
            // The popup and its adapter are rebuilt on every open, so the current voiceSource has
            // to be marked again after showSourcePopupWindow returns.
            showSourcePopupWindow();
            popupAdapter.setChecked(voiceSource);
            popupAdapter.notifyDataSetChanged();

        } else if (i == R.id.rl_select_song) {
            pvSong.show();

        } else if (i == R.id.iv_voice_less) {
            // Example: at 16 a tap lowers voiceNum to 15 and sends "15"; at 0 nothing is sent and
            // a toast appears.
            if (voiceNum > 0) {
                voiceNum--;
                if (usdkUtil.step_type == 0) {
                    controlBackMusic(device, "volume", "" + voiceNum, handler);
                } else {
                    set_property(1, "volume", true, "" + voiceNum, "音量" + voiceNum + ",");
                    sendmessage("volume", "" + voiceNum);
                }
            } else {
                ToastUtil.showShort(BackgroundMusicControlActivity.this, "已达到最小值");
            }

        } else if (i == R.id.iv_voice_add) {
            // The upper limit is 31; at 31 nothing is sent and a toast appears.
            if (voiceNum < 31) {
                voiceNum++;
                if (usdkUtil.step_type == 0) {
                    controlBackMusic(device, "volume", "" + voiceNum, handler);
                } else {
                    set_property(1, "volume", true, "" + voiceNum, "音量" + voiceNum + ",");
                    sendmessage("volume", "" + voiceNum);
                }
            } else {
                ToastUtil.showShort(BackgroundMusicControlActivity.this, "已达到最大值");
            }

        } else if (i == R.id.iv_last) {
            // Previous and next share slot 2, so in recording mode only the last of the two
            // pressed is saved.
            if (usdkUtil.step_type == 0) {
                controlBackMusic(device, "preNextSong", "3", handler);
            } else {
                set_property(2, "preNextSong", true, "3", "播放上一首，");
                sendmessage("preNextSong", "3");
            }

        } else if (i == R.id.iv_next) {
            if (usdkUtil.step_type == 0) {
                controlBackMusic(device, "preNextSong", "5", handler);
            } else {
                set_property(2, "preNextSong", true, "5", "播放下一首，");
                sendmessage("preNextSong", "5");
            }

        } else if (i == R.id.tv_control_save) {
            bt_save();

        } else if (i == R.id.tv_open) {
            // The power slot is rebuilt on every tap and always keeps a property name, so once
            // tvOpen has been tapped, power on/off is always part of the save.
            properties[6] = new Property();
            properties[6].setProperty("onOffStatus");
            if (usdkUtil.step_type == 1) {
                properties[6].setLop("=");
            }
            // The first tap records on ("1") and the next records off ("0"); the button text shows
            // the value just recorded.
            if (Num_IFTTT == 0) {
                Num_IFTTT = 1;
                properties[6].setValue("1");
                trigger_name[6] = "背景音乐开,";
                tvOpen.setText("开启");
            } else {
                Num_IFTTT = 0;
                properties[6].setValue("0");
                trigger_name[6] = "背景音乐关,";
                tvOpen.setText("关闭");
            }
        }
    }

    /**
     * 显示音源选择
     */
    private void showSourcePopupWindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the root layout parameters in the XML are not applied;
        // the PopupWindow sizes itself to wrap the content instead.
        View view = inflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) view.findViewById(R.id.lv_popup_list);
        // 设置数据
        popupAdapter = new PopBackMusicAdapter(this,
                musicSourceImgs, musicSourceNames);
        lvPopupList.setAdapter(popupAdapter);
        // Five columns for the six sources, so the last source wraps onto a second row.
        lvPopupList.setNumColumns(5);
        lvPopupList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        if (usdkUtil.step_type == 0) {
                            // The grid position is the source number; in recording mode it goes to
                            // slot 7 and is echoed so the source labels update.
                            controlBackMusic(device, "source", position + "", handler);
                        } else {
                            set_property(7, "source", true, position + "", "音源" + voiceSourceString[position]);
                            sendmessage("source", position + "");

                        }
                        // Closing the popup here also runs the dismiss listener that restores
                        // window alpha.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });

        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        lvPopupList.measure(0, 0);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves touches unhandled here, so the popup and its grid process
                // them normally.
                return false;
            }
        });

        // 设置好参数之后再show
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.bg_bg_bg_air));
        popupWindow.showAsDropDown(rlMusicSource);

        final WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        // Dims the whole activity to half opacity while the popup is open; onDismiss puts alpha
        // back to 1.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);

                    }
                });

        // Lets a touch outside the popup close it, which also restores alpha through the dismiss
        // listener.
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Redraws everything from deviceAttributes. openStatus or closeStatus runs first and sets the
     * play icon, then the play icon is set again from isPlay, so this order decides which image
     * stays. When not connected, only the switched-off look is applied.
     */
    private void changeUiState(boolean isConnected) {
        if (isConnected) {
            isOpen = BackMusicControlUtil.getOnOffStatus(deviceAttributes);
            isPlay = BackMusicControlUtil.getPlayStatus(deviceAttributes);
            LogUtil.d("bbbbb", "isOpen" + isOpen);
            if (isOpen) {
                openStatus();
                if (isPlay) {
                    ivPlay.setImageResource(R.drawable.btn_sound_stop);
                } else {
                    // Switched on: the play icon reflects isPlay in colour. Switched off: the same
                    // choice in grey.
                    ivPlay.setImageResource(R.drawable.btn_sound_paly);
                }
            } else {
                closeStatus();
                if (isPlay) {
                    ivPlay.setImageResource(R.drawable.btn_sound_stop_gray);
                } else {
                    ivPlay.setImageResource(R.drawable.btn_sound_play_gray);
                }

            }
            LogUtil.d("bbbbb", "isPlay" + isPlay);
            voiceNum = BackMusicControlUtil.getVolum(deviceAttributes);

            LogUtil.d("bbbbb", "voiceNum" + voiceNum);
            voiceSource = BackMusicControlUtil.getSource(deviceAttributes);
            LogUtil.d("bbbbb", "voiceSource" + voiceSource);

            tvVoice.setText("" + voiceNum);
            // The reported source must be 0–5 for these lookups.
            tvMusicSource.setText(voiceSourceString[voiceSource]);
            tvMusicSourceHead.setText(voiceSourceString[voiceSource]);

            // setChecked fires the switch listeners, so isNeedRequest is false around these three
            // calls to stop them sending commands, and is set back to true afterwards.
            isNeedRequest = false;
            acdvQuite.getIv_switch_light().setChecked(BackMusicControlUtil.getMuteStatus(deviceAttributes));
            acdvPhoneQUite.getIv_switch_light().setChecked(!BackMusicControlUtil.getPhoneMuteStatus(deviceAttributes));
            acdvSingleRecycle.getIv_switch_light().setChecked(BackMusicControlUtil.getMode(deviceAttributes));
            isNeedRequest = true;

        } else {
            closeStatus();
        }
    }

    /**
     * Applies the coloured images and makes the controls clickable again after closeStatus.
     */
    private void openStatus() {
        ivState.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_bg_music);
        ivVoiceAdd.setImageResource(R.drawable.icon_voice_add_blue);
        ivVoiceLess.setImageResource(R.drawable.icon_voice_less_blue);
        ivLast.setImageResource(R.drawable.btn_bg_music_last);
        ivNext.setImageResource(R.drawable.btn_bg_music_next);
        tvVoice.setTextColor(getResources().getColor(R.color.textColorOpen));
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivPlay.setImageResource(R.drawable.btn_music_play);

        ivPlay.setClickable(true);
        ivVoiceAdd.setClickable(true);
        ivVoiceLess.setClickable(true);
        ivLast.setClickable(true);
        ivNext.setClickable(true);
        rlMusicSource.setClickable(true);
        rlSelectSong.setClickable(true);
        acdvPhoneQUite.getIv_switch_light().setClickable(true);
        acdvSingleRecycle.getIv_switch_light().setClickable(true);
        acdvQuite.getIv_switch_light().setClickable(true);

    }

    /**
     * Greys out the screen and makes every control unclickable, so playback, volume, source and
     * switch taps do nothing while the device is off or disconnected. The power icon stays
     * clickable.
     */
    private void closeStatus() {
        ivState.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_bg_music_gray);
        ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
        ivVoiceLess.setImageResource(R.drawable.icon_voc_less);
        ivLast.setImageResource(R.drawable.btn_bg_music_last_gray);
        ivNext.setImageResource(R.drawable.btn_bg_music_next_gray);
        tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivPlay.setImageResource(R.drawable.btn_bg_music_play);

        ivPlay.setClickable(false);
        ivVoiceAdd.setClickable(false);
        ivVoiceLess.setClickable(false);
        ivLast.setClickable(false);
        ivNext.setClickable(false);
        rlMusicSource.setClickable(false);
        rlSelectSong.setClickable(false);
        acdvPhoneQUite.getIv_switch_light().setClickable(false);
        acdvSingleRecycle.getIv_switch_light().setClickable(false);
        acdvQuite.getIv_switch_light().setClickable(false);
    }

    /**
     * Does nothing unless step_type is 0. When connected it shows a progress dialog, schedules its
     * delayed close and sends the attribute through BackMusicControlUtil, which reports the
     * outcome to handler. Otherwise it shows a toast that names the attribute.
     */
    private void controlBackMusic(uSDKDevice device, String attr, String value, Handler handler) {
        if (usdkUtil.step_type == 0) {

            if (isConnected) {
                ProcessUtil.showProcessDialog(BackgroundMusicControlActivity.this, "");
                ProcessUtil.DelaycloseDialog();
                BackMusicControlUtil.setBackMusicStatus(device, attr, value, handler);
            } else {
                ToastUtil.show(BackgroundMusicControlActivity.this, "设备已断开连接" + attr, Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Builds a message with what = 1 in the same Bundle shape that device replies use, so
     * recording mode reuses the Handler to update flags and views without contacting the device.
     */
    private void sendmessage(String attr, String value) {
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("backMusicType", attr);
        bundle.putString("backMusicValue", value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Scans the nine slots in index order. It keeps each Property that has a non-null name and
     * joins the labels in the same order, e.g. volume 15 followed by next track gives the volume
     * label followed by the next-track label. It saves only when at least one property was kept.
     */
    public void bt_save() {
        LogUtil.d("save_allow");
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if ((properties[i] != null) && (properties[i].getProperty() != null)) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "")
                tri_name += trigger_name[i];
        }
        if (bl_property_num) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");

            // The iftttorscene check comes before step_type, so when it is set the scene-action
            // save runs whatever step_type is. The same fixed identifier string is passed to all
            // three save methods.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, BackgroundMusicControlActivity.this, deviceName, selectedDeviceId,
                        action, "201c120024000810140900000000000000000000000000000000000000000040", tri_name, properties_global);

            } else if (usdkUtil.step_type == 1) {

                usdkUtil.save_TriggerIfttt(this, BackgroundMusicControlActivity.this, deviceName, selectedDeviceId,
                        trigger, "201c120024000810140900000000000000000000000000000000000000000040", tri_name, properties_global);

            } else if (usdkUtil.step_type == 2) {

                usdkUtil.save_ActionIfttt(this, BackgroundMusicControlActivity.this, deviceName, selectedDeviceId,
                        action, "201c120024000810140900000000000000000000000000000000000000000040", tri_name, properties_global);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The back key closes this screen and then asks usdkUtil to open the next one. Every key
        // returns false, so none is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);

        }
        return false;
    }
}
