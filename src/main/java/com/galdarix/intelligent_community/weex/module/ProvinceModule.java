/*
 * Lets a Weex JavaScript page pick a region, community, building level or room through native
 * popups and get the choice back as a string through a JSCallback. Each public method first passes
 * a one-second debounce on the shared lastClickTime and hides the soft keyboard. It then gets
 * data, either from a bundled asset for the province/city/district picker or from Api through
 * RxJava, with the request on the io scheduler and the result handled on the main thread. The
 * response builds a popup whose selection listener turns the picked name and id into JSON and
 * invokes the JavaScript callback. selectAreaWithCallback and getDistrict also show a shared
 * loading dialog around their request, and every public method casts the instance context to
 * BaseActivity.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.bean.AreaListReturnBean;
import com.galdarix.intelligent_community.bean.CommunityListReturnBean;
import com.galdarix.intelligent_community.bean.ProvinceCityDistrictBean;
import com.galdarix.intelligent_community.bean.ReturnDataBean;
import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.bean.RoomIdReturnBrean;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.widget.LoadingDialog;
import com.galdarix.intelligent_community.widget.popupwindow.AddressPopWindow;
import com.galdarix.intelligent_community.widget.popupwindow.SelectAreaPopup;
import com.galdarix.intelligent_community.widget.popupwindow.SelectProvinceCityDistrictPopup;
import com.galdarix.intelligent_community.widget.popupwindow.SelectProvincePopup;
import com.galdarix.intelligent_community.widget.popupwindow.SelectRoomPopWindow;
import com.galdarix.intelligent_community.widget.popupwindow.SelectRoomPopup;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Holds per-instance state that lasts between bridge calls: the debounce timestamp, the most
 * recent popups and a lazily created loading dialog.
 */
public class ProvinceModule extends WXModule {

    /**
     * Last area list with a success code from addSelectWithCallbackOld; it is written there and
     * not read anywhere else in this class.
     */
    protected AreaListReturnBean areaListReturnBean;
    /**
     * Each popup field is replaced by the next call that opens that kind of popup, so it refers
     * only to the latest one.
     */
    private AddressPopWindow addressPopWindow;
    private SelectRoomPopWindow selectRoomPopWindow;
    private SelectProvincePopup selectProvincePopup;
    private SelectAreaPopup selectAreaPopup;
    /**
     * Level codes sent as the level argument to getCommunityDistrict and getCommunityRoomId;
     * getDistrictOld maps the JavaScript level "0"–"3" onto the first four, and getRoomId always
     * sends LEVEL_TYPE_ROOM.
     */
    public String LEVEL_TYPE_AREA = "0";
    public String LEVEL_TYPE_BUILDING = "1";
    public String LEVEL_TYPE_UNIT = "2";
    public String LEVEL_TYPE_FLOOR = "3";
    public String LEVEL_TYPE_ROOM = "4";
    /**
     * Created on the first showLoadingDialog and then reused; selectAreaWithCallback and
     * getDistrict share it and dismiss it on error or on a result.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by getDistrictOld's level switch and kept between calls. A level outside "0"–"3"
     * returns before subscribing.
     */
    Observable<ReturnDataBean> observable;


    /**
     * Fetches the area list for area_id, shows it in a SelectProvincePopup and reports the pick as
     * {"province", "areaid"}; a non-success retCode shows a toast instead, and a network error is
     * only logged.
     */
    @WXModuleAnno
    public void addSelectWithCallbackOld(String area_id, final JSCallback callback) {
        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Debounce: the first call always passes because lastClickTime starts at 0. After a call
        // at 5000 ms, one at 5800 ms (800 ≤ 1000) is dropped silently and one at 6001 ms passes.
        // The clock is shared by every method here, so two different picker calls within a second
        // collapse to one.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Dismisses any open soft keyboard before the popup appears; the cast needs the
            // hosting context to be a BaseActivity.
            imm.hideSoftInputFromWindow(((BaseActivity) mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where the popup is created.
            Observable<AreaListReturnBean> observable = Api.getDefault().getAreaList(area_id);
            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AreaListReturnBean>() {
                        @Override
                        public void onCompleted() {
                            Logger.d("compleate");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.getMessage());
                        }

                        @Override
                        public void onNext(AreaListReturnBean areaListReturnBeen) {
                            // Only a success code stores the list and opens the picker; any other
                            // code shows a toast and leaves areaListReturnBean unchanged.
                            if (areaListReturnBeen.getRetCode().equals(HttpConstant.SucCode)) {
                                areaListReturnBean = areaListReturnBeen;

                                selectProvincePopup =
                                        new SelectProvincePopup((BaseActivity) mWXSDKInstance.getContext(), areaListReturnBeen);
                                selectProvincePopup.show();
                                // The listener is set after show(); the popup calls it with the
                                // chosen name and area id, which go to JavaScript as a JSON string
                                // such as {"province":"X","areaid":12}.
                                selectProvincePopup.setGetValueCallback(new SelectProvincePopup.GetValueCallback() {
                                    @Override
                                    public void getValue(String province, int areaId) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("province", province);
                                            jsonObject.put("areaid", areaId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Logger.d(jsonObject.toString());
                                        callback.invoke(jsonObject.toString());

                                    }
                                });
                            } else {
                                ((BaseActivity) mWXSDKInstance.getContext()).showToast("您所在的小区暂未开放");
                            }

                        }
                    });
        }
    }

    /**
     * 只拉取省市区三级联动
     *
     * @param area_id  id不使用
     * @param callback
     */
    @WXModuleAnno
    public void addSelectWithCallback(String area_id, final JSCallback callback) {
        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((BaseActivity) mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);

            // Reads and parses the bundled asset synchronously on the calling thread; no network
            // request is made and area_id is never used.
            ProvinceCityDistrictBean provinceCityDistrictBean = getProvinceCityDistrictBean();
            // A null result, a non-success code or empty data each end the call with no popup and
            // no callback to JavaScript.
            if (provinceCityDistrictBean == null) {
                return;
            }
            if (!provinceCityDistrictBean.getRetCode().equals(HttpConstant.SucCode)) {
                return;
            }
            if (provinceCityDistrictBean.getData() == null || provinceCityDistrictBean.getData().size() == 0) {
                return;
            }

            SelectProvinceCityDistrictPopup selectProvinceCityDistrictPopup =
                    new SelectProvinceCityDistrictPopup((BaseActivity) mWXSDKInstance.getContext(), provinceCityDistrictBean, 0, 0, 0);
            // The popup is expected to call back with exactly two values, the name first and the
            // district id as an Integer second; any other shape returns null and nothing reaches
            // JavaScript.
            selectProvinceCityDistrictPopup.setCallback(new ICallback() {
                @Override
                public Object callback(Object... objects) {

                    if (objects != null && objects.length == 2) {
                        String name = (String) objects[0];
                        int districtId = (int) objects[1];
                        System.out.println("hjwa[addSelectWithCallback] name=" + name + " districtId=" + districtId);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Uses the same "province"/"areaid" keys as addSelectWithCallbackOld,
                            // so JavaScript receives one JSON shape from both pickers.
                            jsonObject.put("province", name);
                            jsonObject.put("areaid", districtId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.d(jsonObject.toString());
                        callback.invoke(jsonObject.toString());
                        // The district id is handed back to the popup as the callback's result.
                        return districtId;
                    }
                    return null;
                }
            });
            selectProvinceCityDistrictPopup.show();
        }
    }

    /**
     * Time of the last accepted call in milliseconds; every debounced method in this module reads
     * and updates it.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds; the check is strict, so a call exactly 1000 ms after the last
     * accepted one is still dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @WXModuleAnno
    public void selectAreaWithCallback(String area_id, final JSCallback callback) {

        // An empty id returns before the debounce check, so it does not use up the one-second
        // window.
        if (TextUtils.isEmpty(area_id)) {
            return;
        }
        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // The dialog is shown before the request and closed in onError or onNext; onCompleted
            // leaves it alone.
            showLoadingDialog();
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((BaseActivity) mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);
            // Loads the communities of area_id for a SelectAreaPopup; the pick is reported with
            // the same "province"/"areaid" keys as the area pickers.
            Observable<CommunityListReturnBean> observable = Api.getDefault().getCommunityList(area_id);
            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommunityListReturnBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.getMessage());
                            dissmissLoadingDialog();
                        }

                        @Override
                        public void onNext(CommunityListReturnBean communityListReturnBean) {
                            // Dismissed first so the dialog closes whether the response is
                            // accepted or answered with a toast.
                            dissmissLoadingDialog();
                            if (communityListReturnBean.getRetCode().equals(HttpConstant.SucCode)) {
                                selectAreaPopup =
                                        new SelectAreaPopup((BaseActivity) mWXSDKInstance.getContext(), communityListReturnBean);
                                selectAreaPopup.show();
                                selectAreaPopup.setGetValueCallback(new SelectAreaPopup.GetValueCallback() {
                                    @Override
                                    public void getValue(String province, int areaId) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("province", province);
                                            jsonObject.put("areaid", areaId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Logger.d(jsonObject.toString());
                                        callback.invoke(jsonObject.toString());

                                    }
                                });
                            } else {
                                ((BaseActivity) mWXSDKInstance.getContext()).showToast("您所在的小区暂未开放");
                            }

                        }
                    });
        }

    }

    /**
     * 获取小区、楼栋、单元、楼层联动
     *
     * @param param       json
     * @param jscallback
     */
    @WXModuleAnno
    public void getDistrictOld(String param, final JSCallback jscallback) {
        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((BaseActivity) mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);
            Logger.d(param);
            // Any key missing from the JSON keeps its "" default, because optString returns an
            // empty string for absent keys.
            String community_id = "";
            String level = "";
            String area = "";
            String building = "";
            String unit = "";
            try {
                // param arrives URL-encoded JSON. Any decode or parse failure leaves every field
                // as "", so no request goes out.
                String s = URLDecoder.decode(param, "utf-8");
                JSONObject jsObj = new JSONObject(s);
                community_id = jsObj.optString("community_id");
                level = jsObj.optString("level");//1楼栋
                area = jsObj.optString("area");
                building = jsObj.optString("building");
                unit = jsObj.optString("unit");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each level sends the parent path needed to list the next level down. For example,
            // {"community_id":"7","level":"2","area":"A","building":"B"} becomes
            // getCommunityDistrict("7", "2", "A", "B", ""), and fields below the requested level
            // go out empty.
            switch (level) {
                case "0"://获取目标列表中的所有小区
                    observable = Api.getDefault().getCommunityDistrict(community_id, LEVEL_TYPE_AREA, "", "", "");
                    break;
                case "1":
                    observable = Api.getDefault().getCommunityDistrict(community_id, LEVEL_TYPE_BUILDING, area, "", "");
                    break;
                case "2":
                    observable = Api.getDefault().getCommunityDistrict(community_id, LEVEL_TYPE_UNIT, area, building, "");
                    break;
                case "3":
                    observable = Api.getDefault().getCommunityDistrict(community_id, LEVEL_TYPE_FLOOR, area, building, unit);
                    break;
                default:
                    return;
            }

            // Subscribes to the observable this call just stored in the field, since the default
            // branch returned before this point.
            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReturnDataBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.getMessage());
                        }

                        @Override
                        public void onNext(ReturnDataBean communityListReturnBean) {

                            // Logs each returned entry; retCode is not checked, so any response
                            // that arrives opens the popup.
                            for (int i = 0; i < communityListReturnBean.getData().size(); i++) {
                                Logger.d(communityListReturnBean.getData().get(i));
                            }
                            // AddressPopWindow reports a single string id, which is passed to
                            // JavaScript as it is rather than wrapped in JSON.
                            addressPopWindow = new AddressPopWindow((BaseActivity) mWXSDKInstance.getContext(), communityListReturnBean);
                            addressPopWindow.show();
                            addressPopWindow.setGetValueCallback(new AddressPopWindow.GetValueCallback() {
                                @Override
                                public void getValue(String area_id) {
                                    Logger.d(area_id);
                                    jscallback.invoke(area_id);
                                }
                            });
                        }
                    });
        }
    }

    @WXModuleAnno
    public void getDistrict(String jsonStr, final JSCallback jscallback) {
        // An empty argument returns before the debounce check, leaving the click window untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((BaseActivity) mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);
            int community_id = 0;
            try {
                // Unlike getDistrictOld, the argument is plain JSON and is not URL-decoded.
                // community_id must be present and convertible to an int; otherwise the call
                // returns before the loading dialog or any request.
                community_id = (new JSONObject(jsonStr)).getInt("community_id");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Shown only after parsing succeeds, so a bad argument never leaves the dialog open.
            showLoadingDialog();
            // Fetches the whole community tree with its room data in one request, turning the id
            // back into its decimal string.
            Observable<RoomDataBean> observable = Api.getDefault().getCommunityDistrictAndExtend(community_id + "");
            observable.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RoomDataBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.d(e.getMessage());
                    dissmissLoadingDialog();
                }

                @Override
                public void onNext(RoomDataBean roomDataBean) {
                    // Dismissed before the checks, so a null, failed or empty result still closes
                    // the dialog; those cases then return without a popup.
                    dissmissLoadingDialog();
                    if (roomDataBean == null) {
                        return;
                    }
                    if (!roomDataBean.getRetCode().equals(HttpConstant.SucCode)) {
                        return;
                    }
                    if (roomDataBean.getData() == null || roomDataBean.getData().size() == 0) {
                        return;
                    }

                    SelectRoomPopup selectRoomPopup =
                            new SelectRoomPopup((BaseActivity) mWXSDKInstance.getContext(), roomDataBean);
                    selectRoomPopup.setCallback(new ICallback() {
                        @Override
                        public Object callback(Object... objects) {
                            // The room popup calls back with the room id as an Integer first and
                            // the name second, the reverse of the district popup's order; the pick
                            // goes to JavaScript as {"room_id", "room_name"}.
                            if (objects != null && objects.length == 2) {
                                int roomId = (int) objects[0];
                                String name = (String) objects[1];
                                System.out.println("hjwa[getDistrict] roomId=" + roomId + "  name=" + name);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("room_id", roomId);
                                    jsonObject.put("room_name", name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Logger.d(jsonObject.toString());
                                jscallback.invoke(jsonObject.toString());
                                // The room id is returned to the popup; any other argument shape
                                // returns null and JavaScript is not called.
                                return roomId;
                            }
                            return null;
                        }
                    });
                    selectRoomPopup.show();
                }
            });
        }
    }

    /**
     * 获取小区、楼栋、单元、楼层、房间级联
     *
     * @param param，json
     * @param callback
     */
    @WXModuleAnno
    public void getRoomId(final String param, final JSCallback callback) {
        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((BaseActivity) mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);
            Logger.d(param);
            String community_id = "";
            String area = "";
            String building = "";
            String unit = "";
            String floor = "";

            // On a decode or parse failure the fields stay "" and, unlike getDistrictOld, the
            // request below is still sent with them.
            try {
                String s = URLDecoder.decode(param, "utf-8");
                JSONObject jsObj = new JSONObject(s);
                community_id = jsObj.optString("community_id");
                area = jsObj.optString("area");
                building = jsObj.optString("building");
                unit = jsObj.optString("unit");
                floor = jsObj.optString("floor");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always asks for the room level and passes the full path down to the floor.
            Observable<RoomIdReturnBrean> observable = Api.getDefault().getCommunityRoomId(community_id, LEVEL_TYPE_ROOM, area, building, unit, floor);

            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RoomIdReturnBrean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.getMessage());
                        }

                        @Override
                        public void onNext(RoomIdReturnBrean roomIdReturnBrean) {
                            // Logs each room name; the response code is not checked before the
                            // popup opens.
                            for (int i = 0; i < roomIdReturnBrean.getData().size(); i++) {
                                Logger.d(roomIdReturnBrean.getData().get(i).getRoom());
                            }
                            selectRoomPopWindow = new SelectRoomPopWindow((BaseActivity) mWXSDKInstance.getContext(), roomIdReturnBrean);
                            selectRoomPopWindow.show();
                            selectRoomPopWindow.setGetValueCallback(new SelectRoomPopWindow.GetValueCallback() {
                                @Override
                                public void getValue(String province, int room_id) {
                                    // The popup passes the room name first and the id second; they
                                    // are sent under the same keys as in getDistrict, so
                                    // JavaScript sees one shape from both room pickers.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("room_id", room_id);
                                        jsonObject.put("room_name", province);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    callback.invoke(jsonObject.toString());
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Builds the province/city/district tree from the ProvinceCityDistrict.txt asset using
     * fastjson.
     */
    private ProvinceCityDistrictBean getProvinceCityDistrictBean() {
        String data = "";
        try {
            InputStream myInput = mWXSDKInstance.getContext().getAssets().open("ProvinceCityDistrict.txt");
            InputStreamReader isr = new InputStreamReader(myInput);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // Reading stops at end of stream or at the first empty line, and lines are joined
            // without separators. The asset's JSON must therefore have no blank line before its
            // end and must not rely on line breaks.
            while (!TextUtils.isEmpty((line = br.readLine()))) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
            isr.close();
            myInput.close();
        } catch (IOException e) {
            // On an IOException, data is never assigned from the builder, so the empty initial
            // text is what gets parsed.
            e.printStackTrace();
        }
        // The parse is not guarded here; addSelectWithCallback checks the result for null before
        // using it.
        return JSON.parseObject(data, ProvinceCityDistrictBean.class);
    }

    /**
     * Shows the shared dialog at most once at a time: it is created on first use, and the
     * isShowing check stops a second call from showing it again. The user cannot cancel it, so
     * only dissmissLoadingDialog closes it. Any exception, such as a context that is not an
     * Activity, is printed and swallowed.
     */
    private void showLoadingDialog() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog((Activity) mWXSDKInstance.getContext());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show("加载中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if showLoadingDialog never created the dialog.
     */
    private void dissmissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
