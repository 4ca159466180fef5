/*
 * Maps a home-page channel key to a GaoPinBean holding a drawable resource id in imgURL and, for
 * most keys, a target in url. Targets are relative web paths, a "NATIVE:" string, "+" for the more
 * entry, or strings read from resources. A null or empty key returns an untouched bean, and an
 * unknown key gets imgURL -1.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.GaoPinBean;

/**
 * Desc 根据渠道名获取本地图标及跳转地址
 */
public class ChannelUtil {

    /**
     * Channel keys as they arrive; the switch matches them exactly and case-sensitively.
     */
    public static final String WUYEDIANHUA = "wuyedianhua";//物业电话
    public static final String WUYEGUANJIA = "zhuanshuguanjia";//专属管家
    public static final String SAOYISAO = "saoyisao";//扫一扫
    public static final String BAOGUODAIJI = "baoguodaiji";//包裹代寄
    public static final String DATONGSHUI = "datongshui";//大桶水
    public static final String KAIMEN = "kaimen";//开门
    public static final String BAOXIUWEIXIU = "baoxiuweixiu";//报修维修
    public static final String DAISHOUBAOGUO = "daishoubaoguo";//代收包裹
    public static final String JIANKONG = "jiankong";   //监控
    public static final String FUWUDINGDAN = "fuwudingdan";   //服务订单
    public static final String WDGOUWUDINGDAN = "wdgouwudingdan";   //购物订单
    public static final String CHANGYONGDIANHUA = "changyongdianhua";   //常用电话
    public static final String JIANYIBIAOYANG = "jianyibiaoyang";   //建议表扬
    public static final String YUYINYAOQING = "yuyinyaoqing";   //语音邀请
    public static final String MORE = "more";   //更多
    public static final String YIJIANSUOCHE = "yijiansuoche";   //一键锁车

    public static final String SIJIAANFANG = "sijiaanfang";   //私家安防
    public static final String TONGXINGZHENG = "tongxingzheng";   //通行证
    public static final String YEZHUJIANKANG = "yezhujiankang";   //业主健康

    /**
     * Builds a new bean on every call. context is used only to read string resources, and
     * mIsCarLocked only chooses the icon for YIJIANSUOCHE.
     */
    public static GaoPinBean getGaopinData(Context context, String key, boolean mIsCarLocked) {

        GaoPinBean value = new GaoPinBean();

        // A switch on a null String throws NullPointerException, so this empty check also guards
        // against null.
        if(!TextUtils.isEmpty(key)){

            switch (key) {
                // The phone, steward, door-open and car-lock entries set only an icon and leave
                // url unset.
                case WUYEDIANHUA:
                    value.imgURL = R.drawable.icon_homepage_property_phone;
                    break;
                case WUYEGUANJIA:
                    value.imgURL = R.drawable.icon_homepage_steward;
                    break;
                // Some targets come from string resources instead of literals, so their values are
                // defined outside this class.
                case SAOYISAO:
                    value.imgURL = R.drawable.saoyisao;
                    value.url = context.getString(R.string.channel_saoyiyao);
                    break;
                case BAOGUODAIJI:
                    value.imgURL = R.drawable.icon_homepage_package_send;
                    value.url = "/home-page/server/express";
                    break;
                case DATONGSHUI:
                    value.imgURL = R.drawable.icon_homepage_bucket_water;
                    value.url = "/home-page/barrelled-water";
                    break;
                case KAIMEN:
                    value.imgURL = R.drawable.icon_homepage_open_door;
                    break;
                case BAOXIUWEIXIU:
                    value.imgURL = R.drawable.icon_homepage_repair;
                    value.url = "/home-page/server/repair";
                    break;
                case DAISHOUBAOGUO:
                    value.imgURL = R.drawable.icon_homepage_package_collect;
                    value.url = "/home-page/message-express-collection";
                    break;
                // Unlike the entries around it, this target is a "NATIVE:" string rather than a
                // path starting with a slash.
                case JIANKONG:
                    value.imgURL = R.drawable.icon_homepage_monitor;
                    value.url = "NATIVE:monitors";
                    break;
                case FUWUDINGDAN:
                    value.imgURL = R.drawable.icon_homepage_service_order;
                    value.url = "/me-page/myserveorder";
                    break;
                case WDGOUWUDINGDAN:
                    value.imgURL = R.drawable.icon_homepage_order;
                    value.url = "/me-page/mynewshoopingorder";
                    break;
                case YIJIANSUOCHE:
                    // Example: mIsCarLocked true gives the lock-car icon, and false gives the
                    // unlock-car icon.
                    if (mIsCarLocked) {
                        value.imgURL = R.drawable.icon_homepage_lock_car;
                    }
                    else {
                        value.imgURL = R.drawable.icon_homepage_unlock_car;
                    }
                    break;
                case YUYINYAOQING:
                    value.imgURL = R.drawable.icon_homepage_visitor;
                    value.url = "/home-page/invite-friends";
                    break;
                case JIANYIBIAOYANG:
                    value.imgURL = R.drawable.icon_homepage_praise;
                    value.url = "/home-page/server/complaint-praise";
                    break;
                case CHANGYONGDIANHUA:
                    value.imgURL = R.drawable.icon_homepage_common_phone;
                    value.url = "/home-page/common-phone";
                    break;

                case SIJIAANFANG:
                    value.imgURL = R.drawable.icon_pay_common_security;
                    value.url = context.getString(R.string.channel_sijia_anfang);
                    break;

                case TONGXINGZHENG:
                    value.imgURL = R.drawable.tongxingzheng;
                    value.url = context.getString(R.string.channel_tongxingzheng);
                    break;

                case YEZHUJIANKANG:
                    value.imgURL = R.drawable.yezhujiankang;
                    value.url = context.getString(R.string.channel_yezhu_jiankang);
                    break;

                case MORE:
                    value.imgURL = R.drawable.icon_homepage_more;
                    // The more entry's target is the single character "+" instead of a path.
                    value.url = "+";
                    break;

                // -1 marks a key with no mapping; it cannot clash with a generated resource id,
                // since those are positive.
                default:
                    value.imgURL = -1;
                    break;
            }
        }


        return value;

    }

}
