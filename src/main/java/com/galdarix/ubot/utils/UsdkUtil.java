/*
 * Shared state and helpers for the smart-home screens. Public static lists and flags hold the
 * account's devices, the linkage and scene being edited, and lock and security data, and screens
 * read and change them directly. An instance wires the SDK device manager and two cloud API
 * managers to one client id. Linkage, scene and lock files are serialised with Gson, posted over
 * blocking HttpURLConnection calls, and the outcome is sent to a Handler as 1 or -1. Tables map
 * type ids to default names, icons and group-control preference keys, which the list builders use
 * to split lock gateways and collapse grouped devices.
 */
package com.galdarix.ubot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ScrollView;

import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.DateTrigger;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.IftttBean;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.SecurityBean;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.bean.TimeTrigger;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.bean.TwentyMultiControlBean;
import com.galdarix.ubot.hr_lock.bean.Detector;
import com.galdarix.ubot.hr_lock.bean.Groupbean;
import com.galdarix.ubot.hr_lock.bean.Lockfiveorold;
import com.galdarix.ubot.hr_lock.bean.Member;
import com.galdarix.ubot.hr_lock.bean.Messagebean;
import com.galdarix.ubot.hr_lock.bean.Msglistbean;
import com.galdarix.ubot.hr_lock.bean.SmartLockConfigsBean;
import com.galdarix.ubot.hr_lock.bean.TwoLockMsglistbean;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.BindDeviceRequest;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.api.openapi.bean.RenameDeviceBeanReq;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.exception.UpCloudParameterException;
import com.galdarix.ubot.openapi.protocol.BaseResponse;
import com.galdarix.ubot.net.Http;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.api.openapi.bean.UserProfile;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.api.openapi.OpenApiManager;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import cc.cloudist.acplibrary.ACProgressFlower;
import cn.eldario.common.bean.DeviceInfo;

/**
 * 智能家居公共数据和工具：设备、场景、联动、门锁的共享状态，云端接口，文件上传下载
 */
public class UsdkUtil {

    /** UWS 服务器（设备的 domainIp，同 DeviceBinder.BASE_URL），host.uws 可替换 */
    private static final String UWS_URL = "https://uws.cloud.example";
    /** uSDK 云网关（connectToGateway），host.usdk_gateway（"host:port"）可替换 */
    private static final String USDK_GATEWAY = "gateway.example:56811";

    /** 0 设备控制，1 选联动触发条件，2 选执行动作（联动或场景） */
    public static int step_type = 0;

    //账号下的设备
    public static List<Device> myDevice_global;
    public static List<Device> ex_myDevice_global = new ArrayList<>();
    public static List<Device> addDeciceOdd = new ArrayList<>();
    /**
     * Infrared transfer devices in list order; gettransferDevice returns the first of these that
     * the SDK manager can currently resolve.
     */
    public static List<Device> transferDevices = new ArrayList<>();
    public static List<Device> lockandalarm = new ArrayList<>();
    public static List<Device> cameralist = new ArrayList<>();
    public static List<String> cameraname = new ArrayList<>();
    public static List<DeviceInfo> deviceList = new ArrayList<>();
    public static UserProfile userProfiles;

    /**
     * Gateway mac. It is the mac query value when linkage, scene and multi-control files are
     * uploaded, and the device that send_IftttAttrs looks up. It starts empty.
     */
    public static String netgate_mac = "";
    public static String uhome_ip = "";
    public static String uws_ip = "";

    //场景和联动编辑状态
    public static boolean bl_step = true;
    public static boolean iftttorscene = false;
    public static boolean editscene = false;
    public static boolean dounload_ifttt = false;
    public static ArrayList<String> modes = new ArrayList<>();
    public static List<String> scenenames = new ArrayList<>();

    //门锁
    public static String SelectedDeviceMac = "";
    public static String SelectedDeviceName = "";
    public static String SmartLocation = "1";
    public static List<String> groups_global = new ArrayList<>();
    public static List<String> Str_Message = new ArrayList<>();
    //当前门锁的组信息在groupbeans中的位置（-1：没有）；加入groupbeans处随之更新
    public static int groupean_in_groupbeans_loction = -1;
    public static int int_lockpwdnum = 0;
    public static int int_lockfigurenum = 0;
    public static int int_lockcardnum = 0;
    public static int pwd_max = 0;
    public static int figure_max = 0;
    public static int card_max = 0;
    public static boolean bl_isdownlodmessage = false;
    public static boolean bl_downloadsmartInfo = false;

    //插控云
    public static boolean bl_chakonglogin = false;
    public static boolean bl_chakongresiger = false;

    //设备列表下载和摄像头
    public static boolean isneeddowndevice = false;
    public static boolean local_or_net = false;
    public static int homeordevicemanager = 0;
    public static int camera_type = 0;
    public static boolean camera_isplaying = false;

    public static List<Activity> activityList = new ArrayList<>();
    public static List<Activity> Camera_activityList = new ArrayList<>();
    public static List<Activity> newloginactivityList = new ArrayList<>();

    //联动（IFTTT）和场景
    public static IftttBean Iftttbean = new IftttBean();
    public static IftttBean Iftttbean_scene = new IftttBean();
    /**
     * Linkage being edited; settri and setact pass Trigger_global and Action_global to its setters
     * after each addition, and setAction_scene does the same for Ifttt_scene.
     */
    public static Ifttt Ifttt = new Ifttt();
    public static Ifttt Ifttt_scene = new Ifttt();
    public static List<Ifttt> ifttt_global = new ArrayList<>();
    public static List<Ifttt> ifttt_global_scene = new ArrayList<>();
    /**
     * Capped at 10 entries by save_TriggerIfttt; Action_global and Action_global_scene are capped
     * at 100 by their save methods.
     */
    public static List<Trigger> Trigger_global = new ArrayList<>();
    public static List<Action> Action_global = new ArrayList<>();
    public static List<Action> Action_global_scene = new ArrayList<>();
    public static List<Trigger> Trigger_Light = new ArrayList<>();
    public static List<Action> Action_Light = new ArrayList<>();
    public static List<Trigger> Trigger_Curtain = new ArrayList<>();
    public static List<Action> Action_Curtain = new ArrayList<>();
    public static List<Trigger> Trigger_Door = new ArrayList<>();
    public static List<Action> Action_Door = new ArrayList<>();
    public static List<Trigger> Trigger_Fan = new ArrayList<>();
    public static List<Action> Action_Fan = new ArrayList<>();
    public static List<Trigger> Trigger_Screen = new ArrayList<>();
    public static List<Action> Action_Screen = new ArrayList<>();
    public static List<Trigger> Trigger_windows = new ArrayList<>();
    public static List<Action> Action_windows = new ArrayList<>();
    public static List<Trigger> Trigger_Windowpush = new ArrayList<>();
    public static List<Action> Action_Windowpush = new ArrayList<>();
    public static Trigger[] Trigger_twentyscene;
    public static Action[] Action_twentyscene;
    public static List<Trigger> trigger_smartlock = new ArrayList<>();
    public static TimeTrigger timeTrigger = new TimeTrigger();
    public static DateTrigger dateTrigger = new DateTrigger();
    public static DateTrigger dateTrigger_scene = new DateTrigger();
    public static List<String> seasonTrigger = new ArrayList<>();
    /**
     * Null until assigned; while it is null, Argument_switch_20 serialises it as the JSON text
     * null.
     */
    public static TwentyMultiControlBean twentyMultiControlBean;

    //门锁和安防
    public static SmartLockInfoBean SmartLockInfoBean;
    public static Messagebean Messagebean;
    public static List<Msglistbean> MsgList = new ArrayList<>();
    public static List<TwoLockMsglistbean> MsgList_opendoor = new ArrayList<>();
    public static List<TwoLockMsglistbean> MsgList_warning = new ArrayList<>();
    public static SecurityBean securityBean = new SecurityBean();
    public static SecurityBean.ModulesBean modulesBean;
    public static List<SecurityBean.ModulesBean> modulesBeanList;
    public static List<SmartLockConfigsBean> SmartLockConfigsBeans;
    public static List<Lockfiveorold> lockfiveorolds;
    public static List<Detector> detectors;
    public static Groupbean groupbean;
    public static List<Groupbean> groupbeans = new ArrayList<>();
    public static Member member_global;
    public static Member member_global_temp;
    public static List<Member> members_global = new ArrayList<>();

    /**
     * Set by the constructor from the SDK's device manager; every instance lookup below
     * (getSelecteduSDKDevice, gettransferDevice, send_IftttAttrs) goes through it.
     */
    public static uSDKDeviceManager uSDKDeviceMgr;
    //红外转发器（学习模式时）和当前红外设备
    public static uSDKDevice transferDevice;
    public static uSDKDevice gasvalueCurrentDevice;

    /**
     * Replaced by each LoadingDialog call; show_closeDialog shows the dialog just built and
     * schedules it to close.
     */
    public ACProgressFlower loadingDialog;
    public OpenApiManager mOpenApiManager;

    private BaseApplication mApplication;
    //智能家居云：设备列表、绑定、解绑、改名
    private com.galdarix.ubot.openapi.api.openapi.OpenApiManager mDeviceApiManager;
    private Context mContext;
    /**
     * Bound to the main looper, so delayed dialog dismissals run on the UI thread whichever thread
     * schedules them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UsdkUtil(BaseApplication application, Context context) {
        mApplication = application;
        mContext = context;
        // Assigned again on every construction.
        uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
        String clientId = uSDKManager.getSingleInstance().getClientId(context);
        // Both cloud managers use the SDK's client id and the production environment; deviceApi
        // later copies this manager's login certificate into the second one.
        mOpenApiManager = new OpenApiManager(context, new UpCloudConfig(CloudEnvType.PRODUCTION), clientId);
        mDeviceApiManager = new com.galdarix.ubot.openapi.api.openapi.OpenApiManager(context,
                new com.galdarix.ubot.openapi.config.UpCloudConfig(
                        com.galdarix.ubot.openapi.enums.CloudEnvType.PRODUCTION), clientId);
    }

    /**
     * 场景服务器的 IP（为空说明网络不通）；要在子线程调用
     */
    public String ip() {
        // Http.mapHost is applied first, so the lookup targets the same host that post() would
        // connect to.
        return hostIp(Http.mapHost(ApplianceDefineUtil.SCENE_UPLOAD_URL));
    }

    /**
     * UWS 服务器的 IP；要在子线程调用
     */
    public String uwsIp() {
        return hostIp(System.getProperty("host.uws", UWS_URL));
    }

    private static String hostIp(String url) {
        try {
            // Only the host part of the URL is resolved, so path and port play no part; a
            // malformed URL or unknown host is logged and gives "".
            return InetAddress.getByName(new URL(url).getHost()).getHostAddress();
        } catch (Exception e) {
            LogUtil.e("UsdkUtil", "ip " + e);
            return "";
        }
    }

    /**
     * 下载联动/场景文件，失败返回 ""
     */
    public String downloadifftt(String url, String params) {
        String result = post(url, params);
        // post() marks HTTP errors with an "HTTP " prefix and network errors with null; both
        // become "" here, so callers cannot tell an empty file from a failure.
        return result == null || result.startsWith("HTTP ") ? "" : result;
    }

    public StringBuilder Downloadifftt(String url, String params) {
        // Same result wrapped in a StringBuilder; a failure gives an empty builder, never null.
        return new StringBuilder(downloadifftt(url, params));
    }

    /**
     * 下载门锁配置/消息文件：成功返回内容，服务器没有该文件时返回 "404"，网络失败返回 null
     */
    public String downloadSmartLockConfigInfo(String url, String params) {
        String result = post(url, params);
        // Strips the five-character "HTTP " prefix, so any non-200 status comes back as its bare
        // code: a 404 reply gives "404", a 500 reply gives "500". Null still means the request
        // never completed.
        return result != null && result.startsWith("HTTP ") ? result.substring(5) : result;
    }

    public String downloadSecurityLockConfigInfo(String url, String params) {
        return downloadSmartLockConfigInfo(url, params);
    }

    /**
     * 表单 POST；HTTP 错误返回 "HTTP <code>"，网络失败返回 null
     */
    private static String post(String url, String params) {
        HttpURLConnection conn = null;
        try {
            // The URL goes through Http.mapHost before connecting, so host mapping applies to
            // every request.
            conn = (HttpURLConnection) new URL(Http.mapHost(url)).openConnection();
            // Eight-second connect and read timeouts; a timeout surfaces as an IOException and so
            // as null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // params must already be form-encoded (key=value&…); it is sent unchanged as UTF-8
            // bytes.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            // getResponseCode completes the request; any status but 200 is returned as text, e.g.
            // "HTTP 404", and the body is not read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "HTTP " + code;
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            LogUtil.e("UsdkUtil", url + " " + e);
            return null;
        } finally {
            // Runs on every path, including early returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 上传文件内容（POST 正文），返回服务器应答，失败返回 null
     */
    static String upload(String url, String content) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Http.mapHost(url)).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // JSON body, unlike post(); any non-200 status and any IOException both give null,
            // which send() turns into -1.
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            LogUtil.e("UsdkUtil", url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads to end of stream in 4 KB chunks, then decodes all bytes at once as UTF-8, so
        // multi-byte characters split across chunks stay intact.
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * 读应用私有文件，不存在返回 ""
     */
    public String readFileData(String fileName, Context context) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so a first run
            // reads as "" instead of failing.
            FileInputStream in = context.openFileInput(fileName);
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    public void writeFileData(String fileName, String data, Context context) {
        try {
            // MODE_PRIVATE replaces any existing file of that name; write errors are only logged.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(data.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 联动/场景 id：当前时间毫秒数
     */
    public String getId() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static List<String> stringtolist(String separator, String str) {
        List<String> list = new ArrayList<>();
        // Null or empty input gives an empty list rather than one empty entry.
        if (str == null || str.length() == 0) {
            return list;
        }
        // Pattern.quote makes the separator literal, so "&&" or "." is not read as a regex. Empty
        // pieces are dropped, e.g. "a&&&&b" with "&&" gives a and b.
        for (String s : str.split(Pattern.quote(separator))) {
            if (s.length() > 0) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * 摄像头搜索结果里的各项：每项（一台摄像头的 JSON）后跟 "&&"，如 "a&&b&&" 得到 a、b
     */
    public static List<String> stringNumbers(String str) {
        return stringtolist("&&", str);
    }

    /**
     * 设备类型（typeId）的默认名称和图片；未列出的类型为 "智能设备"
     */
    private static final Object[][] DEVICE_TYPES = {
            {ApplianceDefineUtil.strid_wifi_airconditioning, "空调", R.drawable.air_conditioner_bg},
            {ApplianceDefineUtil.strid_ubot, "优宝机器人", R.drawable.icon_robot_120_120},
            {ApplianceDefineUtil.strid_aircube, "空气魔方", R.drawable.air_magic_bg},
            {ApplianceDefineUtil.strid_aircleaner, "空气净化器", R.drawable.air_purifier_bg},
            {ApplianceDefineUtil.strid_lgnitionstove, "灶具", R.drawable.ignitionrange_bg},
            {ApplianceDefineUtil.strid_washmachine, "洗衣机", R.drawable.icon_drum_washing},
            {ApplianceDefineUtil.strid_micro_coolwine, "微酒柜", R.drawable.wine_cabinet},
            {ApplianceDefineUtil.strid_disiftcab, "消毒柜", R.drawable.disinfection_bg},
            {ApplianceDefineUtil.strid_freezer, "冰箱", R.drawable.icon_fridge},
            {ApplianceDefineUtil.strid_gaswtrhtr, "燃气热水器", R.drawable.gaswaterheater_bg},
            {ApplianceDefineUtil.strid_hood, "油烟机", R.drawable.rangehood_bg},
            {ApplianceDefineUtil.strid_solarwater, "太阳能热水器", R.drawable.water_heater_bg},
            {ApplianceDefineUtil.strid_waterheater, "电热水器", R.drawable.icon_elc_heater},
            {ApplianceDefineUtil.strid_waterheater2, "电热水器", R.drawable.icon_elc_heater},
            {ApplianceDefineUtil.strid_camera, "摄像头", R.drawable.icon_robot_120_120},
            {ApplianceDefineUtil.strid_xiongmai_camera, "雄迈摄像头", R.drawable.icon_robot_120_120},
            {ApplianceDefineUtil.strid_projector, "投影仪", R.drawable.icon_projector},
            {ApplianceDefineUtil.strid_net_sound, "网络音响", R.drawable.icon_infrared_sound},
            {ApplianceDefineUtil.strid_airbox, "空气盒子", R.drawable.air_box_bg},
            {ApplianceDefineUtil.strid_wifi_back_music, "背景音乐", R.drawable.icon_bg_music},
            {ApplianceDefineUtil.strid_wifi_wash_dantong, "洗衣机", R.drawable.icon_drum_washing},
            {ApplianceDefineUtil.strid_drink_cabinet, "智能冰吧", R.drawable.icon_ice_bar},
            {ApplianceDefineUtil.strid_air_cleaner, "空气净化器", R.drawable.icon_air_clear},
            {ApplianceDefineUtil.strid_fridge2, "冰箱", R.drawable.icon_fridge},
            {ApplianceDefineUtil.strid_wifi_wash_yunshang, "滚筒洗衣机", R.drawable.icon_drum_washing},
            {ApplianceDefineUtil.strid_sterilizer, "消毒柜", R.drawable.disinfection_bg},
            {ApplianceDefineUtil.strid_quanknow, "醛知道", R.drawable.icon_quanknow},
            {ApplianceDefineUtil.strid_water_box, "净水器", R.drawable.icon_water_clear},
            {ApplianceDefineUtil.strid_double_drum_washing_machine, "双滚筒洗衣机", R.drawable.icon_drum_washing},
            {ApplianceDefineUtil.strid_air_monitoring, "空气盒子", R.drawable.icon_airbox_120},
            {ApplianceDefineUtil.strid_chakonger_chazuo, "智能插座", R.drawable.icon_chazuo},
            {ApplianceDefineUtil.strid_baby_purifier, "空气净化器", R.drawable.icon_baby_purifier},
            {ApplianceDefineUtil.strid_securitylock_five, "智能门锁", R.drawable.icon_smart_lock},
            {ApplianceDefineUtil.strid_backmusic_yodar, "悠达音乐", R.drawable.icon_bg_music},
            {ApplianceDefineUtil.strid_unikong, "优空", R.drawable.icon_unikong},
            {ApplianceDefineUtil.strid_heatpumpshaier, "热泵", R.drawable.heatpumps_bg},
            {ApplianceDefineUtil.strid_netgateid, "网关", R.drawable.icon_robot_120_120},
            {ApplianceDefineUtil.strid_light, "灯光", R.drawable.icon_light_big},
            {ApplianceDefineUtil.strid_light_20, "灯光", R.drawable.icon_light_big},
            {ApplianceDefineUtil.strid_curtain, "窗帘", R.drawable.btn_curtain_opens},
            {ApplianceDefineUtil.strid_curtain_20, "窗帘", R.drawable.btn_curtain_opens},
            {ApplianceDefineUtil.strid_smartlock, "智能门锁", R.drawable.icon_smart_lock},
            {ApplianceDefineUtil.strid_haier_smartlock, "智能门锁", R.drawable.icon_smart_lock},
            {ApplianceDefineUtil.strid_oldlock, "智能门锁", R.drawable.icon_smart_lock},
            {ApplianceDefineUtil.strid_securitylock_two, "智能门锁", R.drawable.icon_smart_lock},
            {ApplianceDefineUtil.strid_jack, "插座", R.drawable.icon_socket},
            {ApplianceDefineUtil.strid_doorsensor_new, "门磁", R.drawable.icon_doors_327},
            {ApplianceDefineUtil.strid_keypress, "紧急按钮", R.drawable.icon_keypress_327},
            {ApplianceDefineUtil.strid_infrared_probe, "红外探测器", R.drawable.icon_infrared_327},
            {ApplianceDefineUtil.strid_smokedetector_new, "烟雾探测器", R.drawable.icon_smoke_327},
            {ApplianceDefineUtil.strid_soundlight_alarm, "声光报警器", R.drawable.icon_soundlight_327},
            {ApplianceDefineUtil.strid_waterlogging_new, "水浸探测器", R.drawable.icon_waterlogging_327},
            {ApplianceDefineUtil.strid_qisensation_new, "燃气探测器", R.drawable.icon_qidetector_327},
            {ApplianceDefineUtil.strid_windrain, "风雨传感器", R.drawable.icon_wind_rain},
            {ApplianceDefineUtil.strid_newwind, "新风", R.drawable.icon_new_wind},
            {ApplianceDefineUtil.strid_floorheat, "地暖", R.drawable.icon_floor_heating},
            {ApplianceDefineUtil.strid_gasvalve, "燃气阀", R.drawable.icon_gas},
    };

    private static Object[] deviceType(String typeId) {
        // Linear scan over rows of {typeId, name, drawable id}; the first row whose id equals
        // typeId wins, so a null or unknown id gives null.
        for (Object[] type : DEVICE_TYPES) {
            if (type[0].equals(typeId)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 设备类型的名称（添加设备时的默认名称）
     */
    public String deviceAnaly(String typeId) {
        Object[] type = deviceType(typeId);
        return type == null ? "智能设备" : (String) type[1];
    }

    /**
     * 设备类型的图片；未列出的类型（报警器等）用安防图标
     */
    public int deviceImage(String typeId) {
        Object[] type = deviceType(typeId);
        // Column 2 holds the drawable id boxed as an Integer, hence the cast.
        return type == null ? R.drawable.icon_security_327 : (Integer) type[2];
    }

    /**
     * 由服务器返回的设备列表得到帐号下的设备列表（新列表，ex_myDevice_global 保留原始列表）；
     * 门锁网关（两种多锁门锁）下的每把锁各成一项，smartIndex 为锁号 n（1～5）：网关报的属性里有
     * "haier_lock<n>_…" 或以 n 结尾的 "haier_…" 属性就有锁 n；还没有属性的网关原样保留
     */
    public List<Device> addMores(Context context, List<Device> devices) {
        List<Device> list = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                List<String> indexes = new ArrayList<>();
                // Only the two lock-gateway type ids are split; every other device passes through
                // as one entry.
                if (ApplianceDefineUtil.strid_haier_smartlock.equals(device.getWifiType())
                        || "201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740".equals(device.getWifiType())) {
                    // Attributes come from the SDK's live device object, so a gateway the SDK has
                    // not found yet has no attributes and stays a single entry.
                    List<uSDKDeviceAttribute> attributes = getSmartDevicePropertiesValues(getSelecteduSDKDevice(device.getDeviceId()));
                    // Tries lock numbers 1 to 5 in order; the inner break records each number at
                    // most once, on its first matching attribute.
                    for (int n = 1; n <= 5; n++) {
                        for (uSDKDeviceAttribute attribute : attributes) {
                            String name = attribute.getName();
                            // && binds tighter than ||, so a name matches either on the per-lock
                            // prefix with n and an underscore, or on the shared prefix together
                            // with n as its final character.
                            if (name.startsWith("haier_lock" + n + "_") || name.startsWith("haier_") && name.endsWith(String.valueOf(n))) {
                                indexes.add(String.valueOf(n));
                                break;
                            }
                        }
                    }
                }
                if (indexes.isEmpty()) {
                    list.add(device);
                }
                for (String index : indexes) {
                    // A Gson round-trip gives each lock its own copy of the device, so setting
                    // smartIndex changes neither the original nor the other locks; e.g. a gateway
                    // reporting locks 1 and 3 becomes two entries with smartIndex "1" and "3".
                    Device lock = gson().fromJson(gson().toJson(device), Device.class);
                    lock.smartIndex = index;
                    list.add(lock);
                }
            }
        }
        return list;
    }

    /**
     * 设备数量，与设备列表一样不计 id 为 "xx010111" 的设备
     */
    public int numCorrected(List<Device> devices) {
        int num = 0;
        if (devices != null) {
            for (Device device : devices) {
                // Skips devices whose id, from the third character on, is exactly "010111"; e.g.
                // "ab010111" is not counted but "ab0101110" is. getDeviceId must not be null.
                if (!device.getDeviceId().substring(2).equals("010111")) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * 成组控制的设备类型（typeId）和保存该类设备 "房间$名称.mac" 列表的偏好键；
     * 设备列表里每类只显示一项，点开后在分组控制界面按房间列出
     */
    private static final String[][] GROUP_TYPES = {
            {"201c120024000810140100000000000000000000000000000000000000000040", "lightnamemac"},
            {"201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40", "lightnamemac"},
            {"201c120024000810140200000000000000000000000000000000000000000040", "curtainNameMac"},
            {"201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440", "curtainNameMac"},
            {"201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40", "screenNameMac"},
            {"201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40", "windowNameMac"},
            {"201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440", "rollinggateNameMac"},
            {"201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140", "windowpushNameMac"},
            {"201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940", "fanNameMac"},
            {"201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540", "twentysenceMac"},
            {ApplianceDefineUtil.strid_backmusic_bosheng, "backgroundMusicBoShengNameMac"},
            {ApplianceDefineUtil.strid_backmusic_yodar, "backgroundMusicYodarNameMac"},
    };

    private static String groupKey(String typeId) {
        // The first matching row wins; lights and curtains each have two type ids sharing one key,
        // so both ids merge into a single group.
        for (String[] type : GROUP_TYPES) {
            if (type[0].equals(typeId)) {
                return type[1];
            }
        }
        return null;
    }

    /**
     * 成组控制的设备每类只留第一台，其余设备不变
     */
    public List<Device> deleteMore(Context context, List<Device> devices) {
        List<Device> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        if (devices == null) {
            return list;
        }
        for (Device device : devices) {
            // Devices with one group key share one slot: the first one seen is kept and later ones
            // are dropped, whatever their type id. Ungrouped devices all pass through in their
            // original order.
            String key = groupKey(device.getWifiType());
            if (key == null) {
                list.add(device);
            } else if (!keys.contains(key)) {
                keys.add(key);
                list.add(device);
            }
        }
        return list;
    }

    /**
     * 同 deleteMore，并把每类成组设备存成 "房间$名称.mac"（20系列面板为 "名称#mac"）列表（分组控制界面和设备列表读取）
     */
    public List<Device> deleteMore1(Context context, List<Device> devices) {
        // Writes every key in the table, even with an empty list, so a group whose devices are
        // gone is cleared. Rows sharing a key build identical lists, and the second write repeats
        // the first.
        for (String[] type : GROUP_TYPES) {
            List<String> nameMacs = new ArrayList<>();
            if (devices != null) {
                for (Device device : devices) {
                    // 20系列场景面板按 "名称#mac" 读取（TwentySenceAdapter）
                    String nameMac = device.getDeviceName() + ("twentysenceMac".equals(type[1]) ? "#" : ".") + device.getDeviceId();
                    // Matching is by group key, so a device of either light type id lands in the
                    // shared light list; the same name and id pair is stored once.
                    if (type[1].equals(groupKey(device.getWifiType())) && !nameMacs.contains(nameMac)) {
                        nameMacs.add(nameMac);
                    }
                }
            }
            // Stored as a JSON array through SharedPreferenceUtil, where SendALLon reads the light
            // and curtain lists back.
            SharedPreferenceUtil.setSharedArrayListData(context, type[1], nameMacs);
        }
        // The preference lists are written before the list is collapsed, so they hold every
        // grouped device, not just the one kept per group.
        return deleteMore(context, devices);
    }

    public IftttBean JsonToJava(String json) {
        // Malformed text makes Gson throw; empty text gives null, so the "" that downloadifftt
        // returns on failure becomes a null bean here.
        return new GsonBuilder().create().fromJson(json, IftttBean.class);
    }

    /**
     * 上传联动/场景文件（按网关 mac 保存），结果发给 handler：1 成功，-1 失败
     */
    public void setFile(Handler handler, Context context, IftttBean bean, String url) {
        // Blocks on the upload, so it must run off the main thread. The gateway mac is added as
        // the mac query value only when url has no query yet.
        send(handler, withKey(url, "mac", netgate_mac), gson().toJson(bean));
    }

    public void setTwentyMultiControlFile(Handler handler, Context context, TwentyMultiControlBean bean, String url) {
        send(handler, withKey(url, "mac", netgate_mac), gson().toJson(bean));
    }

    /**
     * 上传门锁配置文件（url 里带 fileName）
     */
    public void sendSmartLockFile(Handler handler, Context context, SmartLockInfoBean bean, String url) {
        // Sent to url as given; no query parameter is added.
        send(handler, url, gson().toJson(bean));
    }

    /**
     * 上传网关门锁文件 SecurityLock_<手机号>.json
     */
    public void SendFile(Handler handler, Context context, SecurityBean bean, String url) {
        String phonenum = PreferencesUtils.getString(context, "phone_num");
        // The lock file name, not a mac, is passed as the mac query value.
        send(handler, withKey(url, "mac", "SecurityLock_" + phonenum + ".json"), gson().toJson(bean));
    }

    /**
     * 门锁配置存到本地文件 SmartLockInfo_<手机号>.json
     */
    public void write_smartinfo(Context context) {
        String phonenum = PreferencesUtils.getString(context, "phone_num");
        // Serialises the static SmartLockInfoBean as it is held at the moment of the call.
        writeFileData("SmartLockInfo_" + phonenum + ".json", gson().toJson(SmartLockInfoBean), context);
    }

    private static Gson gson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }

    private static String withKey(String url, String key, String value) {
        // A url that already has a query string is returned unchanged, so the key is never added
        // twice.
        if (url.contains("?")) {
            return url;
        }
        try {
            // The value is URL-encoded, e.g. "a b" becomes "a+b".
            return url + "?" + key + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private static void send(Handler handler, String url, String content) {
        // upload gives null for every failure, so the handler gets what 1 on a 200 reply, whatever
        // its body, and -1 otherwise.
        handler.sendEmptyMessage(upload(url, content) != null ? 1 : -1);
    }

    /**
     * 保存联动触发条件（最多 10 个），关闭设备界面回到联动编辑
     */
    public void save_TriggerIfttt(Activity activity, Context context, String name, String mac, Trigger trigger,
                                  String typeId, String label, List<Property> properties) {
        // Checked before adding; when the list is full the trigger is discarded and the device
        // screen stays open.
        if (Trigger_global.size() >= 10) {
            ToastUtil.showShort(context, "触发条件不能超过10个！");
            return;
        }
        settri(activity, trigger, name, typeId, mac, label, properties);
    }

    /**
     * 保存联动执行命令（最多 100 个）
     */
    public void save_ActionIfttt(Activity activity, Context context, String name, String mac, Action action,
                                 String typeId, String label, List<Property> properties) {
        // Same rule as the trigger limit: at 100 the action is dropped and the activity is not
        // finished.
        if (Action_global.size() >= 100) {
            ToastUtil.showShort(context, "执行命令不能超过100个！");
            return;
        }
        setact(activity, action, name, typeId, mac, label, properties);
    }

    /**
     * 保存场景执行命令（最多 100 个）
     */
    public void save_Actionscene(Activity activity, Context context, String name, String mac, Action action,
                                 String typeId, String label, List<Property> properties) {
        // The scene keeps its own action list, so its limit counts apart from the linkage's.
        if (Action_global_scene.size() >= 100) {
            ToastUtil.showShort(context, "执行命令不能超过100个！");
            return;
        }
        setAction_scene(activity, action, name, typeId, mac, label, properties);
    }

    public void settri(Activity activity, Trigger trigger, String name, String typeId, String mac, String label,
                       List<Property> properties) {
        trigger.setDevName(name);
        trigger.setDevTypeId(typeId);
        trigger.setMac(mac);
        trigger.setTriggerName(label);
        // Copies properties, so later edits to the caller's list do not change the saved trigger.
        trigger.setProperties(new ArrayList<>(properties));
        Trigger_global.add(trigger);
        Ifttt.setTriggers(Trigger_global);
        // Finished only after the trigger is stored and handed to the linkage.
        activity.finish();
    }

    public void setact(Activity activity, Action action, String name, String typeId, String mac, String label,
                       List<Property> properties) {
        // Same filling as setAction_scene; only the target list and bean differ.
        fillAction(action, name, typeId, mac, label, properties);
        Action_global.add(action);
        Ifttt.setActions(Action_global);
        activity.finish();
    }

    public void setAction_scene(Activity activity, Action action, String name, String typeId, String mac,
                                String label, List<Property> properties) {
        fillAction(action, name, typeId, mac, label, properties);
        Action_global_scene.add(action);
        Ifttt_scene.setActions(Action_global_scene);
        activity.finish();
    }

    private static void fillAction(Action action, String name, String typeId, String mac, String label,
                                   List<Property> properties) {
        action.setDevName(name);
        action.setDevTypeId(typeId);
        action.setMac(mac);
        action.setActionName(label);
        action.setProperties(new ArrayList<>(properties));
    }

    /**
     * 选触发条件/执行命令时从设备界面返回：设备列表打开设备时已关闭，这里重新打开
     */
    public void JumpActivity(Activity activity) {
        // step_type 1 reopens the trigger list and 2 the action list; 0 (device control) opens
        // nothing.
        String list = step_type == 1 ? "com.galdarix.ubot.ui.TriggerConditionAddActivity"
                : step_type == 2 ? "com.galdarix.ubot.ui.ExecuteOrderActivity" : null;
        if (list != null) {
            // Started by class name string, so a renamed activity fails only at run time with
            // ActivityNotFoundException.
            activity.startActivity(new Intent().setClassName(activity, list));
        }
    }

    /**
     * 注册设备管理监听并启动 uSDK；启动结果回调 callback
     */
    public void initDeviceInteractive(IuSDKDeviceManagerListener listener, IuSDKCallback callback) {
        // The listener is registered before startSDK, so it is in place from the moment the SDK
        // starts.
        uSDKDeviceMgr.setDeviceManagerListener(listener);
        uSDKManager.getSingleInstance().startSDK(callback);
    }

    /**
     * 扫描附近未入网的智能设备
     */
    public void initAutoFoundunJoinedSmartDevice() {
        mApplication.helpSmartDeviceAutoJoinWifi(uSDKDeviceMgr);
    }

    /**
     * 用账号令牌连接 uSDK 网关，远程控制账号下的设备
     */
    public void connectToGateway(String token, List<uSDKDeviceInfo> remoteDevices) {
        String gateway = System.getProperty("host.usdk_gateway", USDK_GATEWAY);
        // Splits at the last colon, e.g. "gw:56811" gives host "gw" and port 56811.
        int colon = gateway.lastIndexOf(':');
        uSDKDeviceMgr.connectToGateway(token, gateway.substring(0, colon),
                Integer.parseInt(gateway.substring(colon + 1)), remoteDevices, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst result) {
                        // The result is only logged; callers get no notice of success or failure.
                        LogUtil.i("UsdkUtil", "connectToGateway " + result);
                    }
                });
    }

    public uSDKDevice getSelecteduSDKDevice(String mac) {
        return uSDKDeviceMgr.getDevice(mac);
    }

    /**
     * 红外设备用来学习的红外转换器：设备列表里 SDK 已发现的第一个转换器，没有时为 null
     */
    public uSDKDevice gettransferDevice(String deviceId) {
        // Walks transferDevices in order and returns the first one the SDK manager can resolve.
        for (Device transfer : transferDevices) {
            uSDKDevice device = uSDKDeviceMgr.getDevice(transfer.getDeviceId());
            if (device != null) {
                return device;
            }
        }
        return null;
    }

    /**
     * 设备当前的全部属性
     */
    public List<uSDKDeviceAttribute> getSmartDevicePropertiesValues(uSDKDevice device) {
        List<uSDKDeviceAttribute> list = new ArrayList<>();
        // A null device or missing attribute map gives an empty list; the list is a new one, so
        // callers may change it.
        if (device != null && device.getAttributeMap() != null) {
            list.addAll(device.getAttributeMap().values());
        }
        return list;
    }

    /**
     * 按属性名取值，没有该属性返回 null
     */
    public String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {
        String str_Current_status = null;
        if (currentproperties != null) {
            for (uSDKDeviceAttribute attribute : currentproperties) {
                // There is no break, so when several attributes share a name the last one in the
                // list wins.
                if (attribute.getName().equals(attri_name)) {
                    str_Current_status = attribute.getValue();
                }
            }
        }
        return str_Current_status;
    }

    /**
     * 开关状态：onOffStatus 为 "1" 时为开
     */
    public boolean getCurrent_devicevalue(List<uSDKDeviceAttribute> currentproperties) {
        // A missing attribute reads as off.
        return "1".equals(getCurrent_devicevalue("onOffStatus", currentproperties));
    }

    /**
     * 门锁密码/指纹/卡的占用情况：names 为 7 个 sum 属性（编号 1-16、17-32 … 97-100），
     * 每个属性值是十进制数，第 i 位为 1 表示该段第 i+1 个编号已占用。
     * 返回 {第一个空闲编号（已满为 0）, 已添加条数}
     */
    public int[] GetPwdNumber(String[] names, List<uSDKDeviceAttribute> currentproperties, boolean card) {
        int[] result = new int[2];
        // names[k] covers numbers k*16+1 to k*16+16; the inner loop stops at 100 in total, so the
        // seventh name covers only 97–100.
        for (int k = 0; k < names.length; k++) {
            String value = getCurrent_devicevalue(names[k], currentproperties);
            int bits = 0;
            try {
                // A missing or non-numeric value counts as 0, meaning all 16 numbers in that
                // segment are free.
                bits = value == null ? 0 : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                LogUtil.e("UsdkUtil", names[k] + "=" + value);
            }
            for (int i = 0; i < 16 && k * 16 + i < 100; i++) {
                // Bit i set means number k*16+i+1 is taken; e.g. a first value of "5" (binary 101)
                // marks 1 and 3 as taken, giving {2, 2} before later segments add to the count.
                if ((bits & (1 << i)) != 0) {
                    result[1]++;
                } else if (result[0] == 0) {
                    // Set only while still 0, so it keeps the lowest free number; with all 100
                    // taken it stays 0.
                    result[0] = k * 16 + i + 1;
                }
            }
        }
        return result;
    }

    /**
     * 门锁上报设置成功：属性 haier_lock<锁号>_set_sucess 为 "1"
     */
    public boolean SetPwd_sucess(String smartLocation, List<uSDKDeviceAttribute> currentproperties) {
        // smartLocation is the lock number as text, e.g. "1" checks the set-success attribute of
        // lock 1.
        return "1".equals(getCurrent_devicevalue("haier_lock" + smartLocation + "_set_sucess", currentproperties));
    }

    /**
     * 设备状态文字（连接中、已连接、就绪、离线）
     */
    public static String deviceStatus(Context context, String mac) {
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDevice(mac);
        // A device the SDK does not know is reported offline without consulting Util.
        return device == null ? context.getString(R.string.devicestatus_offline) : Util.getuSDKDeviceStatus(context, device);
    }

    /**
     * 设备是否就绪、设备对象和当前属性
     */
    public Devicestutas connect_status(Context context, String deviceId) {
        Devicestutas devicestutas = new Devicestutas();
        // When the SDK does not know the device, connect and currentproperties are left untouched.
        devicestutas.selecteduSDKDevice = getSelecteduSDKDevice(deviceId);
        if (devicestutas.selecteduSDKDevice != null) {
            // Only STATUS_READY counts as connected; the connecting and connected states do not.
            devicestutas.connect = devicestutas.selecteduSDKDevice.getStatus() == uSDKDeviceStatusConst.STATUS_READY;
            devicestutas.currentproperties = getSmartDevicePropertiesValues(devicestutas.selecteduSDKDevice);
        }
        return devicestutas;
    }

    public Devicestutas connect_status(Context context, uSDKDevice device) {
        // Looks the device up again by id, so the result reflects the manager's current object.
        return connect_status(context, device.getDeviceId());
    }

    /**
     * 网关设备（联动、场景描述写到网关）
     */
    public uSDKDevice send_IftttAttrs(Context context) {
        // Null when the SDK has no device with netgate_mac.
        return uSDKDeviceMgr.getDevice(netgate_mac);
    }

    /**
     * 网关 updateIFTTTDescription 的参数：联动文件内容
     */
    public List<uSDKArgument> Argument_Ifttt() {
        return description("IFTTTDescription", Iftttbean);
    }

    /**
     * 网关 updateSceneDescription 的参数：场景文件内容
     */
    public List<uSDKArgument> Argument_Scene() {
        return description("SceneDescription", Iftttbean_scene);
    }

    /**
     * 二十路开关 updateLinkDescription 的参数：多控文件内容
     */
    public List<uSDKArgument> Argument_switch_20() {
        return description("LinkDescription", twentyMultiControlBean);
    }

    private static List<uSDKArgument> description(String name, Object bean) {
        List<uSDKArgument> arguments = new ArrayList<>();
        // One argument, named after the description, holding the bean's whole Gson JSON.
        arguments.add(new uSDKArgument(name, gson().toJson(bean)));
        return arguments;
    }

    /**
     * 智能家居云的设备接口用登录时交给 mOpenApiManager 的令牌
     */
    private com.galdarix.ubot.openapi.api.openapi.OpenApiManager deviceApi() {
        UpCloudClientManager.Certificate certificate = UpCloudClientManager
                .getInstance(mContext, mOpenApiManager.getClientId()).getCertificate(WhichAPI.OPEN);
        // Copies user id and access token into the second manager before each call; without a
        // login certificate the second manager keeps whatever it held before.
        if (certificate != null) {
            com.galdarix.ubot.openapi.UpCloudClientManager.getInstance(mContext, mOpenApiManager.getClientId())
                    .setCertificate(com.galdarix.ubot.openapi.enums.WhichAPI.OPEN,
                            new com.galdarix.ubot.openapi.UpCloudClientManager.Certificate(
                                    certificate.getUserId(), certificate.getAccessToken()));
        }
        return mDeviceApiManager;
    }

    //账号下的设备列表
    public void getDeviceList(UpCloudResponseCallback<DeviceListReturnBean> callback) {
        try {
            // Parameter errors are routed to onFailure, so callers handle every failure through
            // the callback; bindDevice, unbindDevice and updateNickname do the same.
            deviceApi().downloadUserDevices(callback);
        } catch (UpCloudParameterException e) {
            callback.onFailure(e);
        }
    }

    public void bindDevice(String mac, String name, UpCloudResponseCallback<BaseResponse> callback) {
        try {
            deviceApi().bindDevices(new BindDeviceRequest(mac, name, ""), callback);
        } catch (UpCloudParameterException e) {
            callback.onFailure(e);
        }
    }

    public void unbindDevice(String mac, UpCloudResponseCallback<BaseResponse> callback) {
        try {
            deviceApi().unbindDevices(mac, callback);
        } catch (UpCloudParameterException e) {
            callback.onFailure(e);
        }
    }

    public void updateNickname(String mac, RenameDeviceBeanReq req, UpCloudResponseCallback<BaseResponse> callback) {
        try {
            deviceApi().renameDevice(mac, req, callback);
        } catch (UpCloudParameterException e) {
            callback.onFailure(e);
        }
    }

    /**
     * 全部灯光/窗帘开关：1 灯光全开，2 灯光全关，3 窗帘全开，4 窗帘全关（设备来自分组列表 "房间$名称.mac"）
     */
    public void SendALLon(Context context, int type) {
        List<String> nameMacs = SharedPreferenceUtil.getSharedArrayListData(context,
                type <= 2 ? "lightnamemac" : "curtainNameMac");
        String value = type == 1 || type == 3 ? "1" : "0";
        for (String nameMac : nameMacs) {
            // The device id is the text after the first ".", e.g. "Room$Lamp.ABC" gives "ABC"; ids
            // the SDK cannot resolve are skipped.
            uSDKDevice device = getSelecteduSDKDevice(nameMac.substring(nameMac.indexOf(".") + 1));
            if (device != null) {
                // Each write's result is only logged, and the loop does not wait for one write
                // before sending the next.
                device.writeAttribute("onOffStatus", value, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst result) {
                        LogUtil.d("UsdkUtil", "SendALLon " + result);
                    }
                });
            }
        }
    }

    /**
     * 选条件/动作时不下发：属性名和值按调用方的两个键放进消息（what 1）交给界面的 handler，
     * 界面像设备已应答一样刷新
     */
    public void sendmessage(String typeKey, String valueKey, String type, String value, Handler handler) {
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString(typeKey, type);
        bundle.putString(valueKey, value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    //关闭一组界面
    public void delete(List<Activity> list) {
        for (Activity activity : list) {
            // Finishes every listed activity, then empties the list so finished activities are not
            // held.
            activity.finish();
        }
        list.clear();
    }

    public void LoadingDialog(Context context, String text) {
        // Builds the dialog but does not show it, replacing any earlier reference in loadingDialog
        // without dismissing that dialog.
        loadingDialog = new ACProgressFlower.Builder(context)
                .direction(100).text(text)
                .themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    //显示加载框，一秒后自动关闭
    public void show_closeDialog(Context context) {
        LoadingDialog(context, "");
        loadingDialog.show();
        // The one-second close is scheduled right after show, so the dialog closes even if nothing
        // else dismisses it.
        closeDialog1(context);
    }

    public void closeDialog1(Context context) {
        closeDialog_time(context, 1000);
    }

    public void closeDialog_time(Context context, long time) {
        // Captures the dialog current when the close is scheduled, so a new dialog built before
        // the delay ends is not the one dismissed.
        final ACProgressFlower dialog = loadingDialog;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be closed elsewhere; isShowing keeps it from being
                // dismissed twice.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, time);
    }

    //界面打开时滚到顶部
    public void showTop(final ScrollView scrollView) {
        // Posted to run after the pending layout pass, when the content height is known; scrolling
        // at once could be undone by that layout.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }
}
