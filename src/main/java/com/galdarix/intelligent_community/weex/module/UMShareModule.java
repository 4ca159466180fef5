/*
 * Bridges the Umeng share SDK to Weex pages. Each public method opens a share board limited to
 * fixed SHARE_MEDIA targets. The board's click listener then starts a second ShareAction for the
 * chosen target: plain text for SMS and, in share and shareQQWXSMS, a UMWeb link card for the
 * others. Those two methods first parse a URL-encoded JSON string into the title, url and des
 * fields, which persist between calls and are read at click time. UMServer maps a platform name to
 * a target or opens the SMS composer.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.widget.popupwindow.SharedPopupWindow;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.net.URLDecoder;

import org.json.JSONObject;

public class UMShareModule extends WXModule {
    /**
     * Holds the share board of the most recent call; each public method replaces it before opening
     * the board.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private SharedPopupWindow sharedPopupWindow;
    /**
     * Appended after the fixed prompt in the SMS body built by UMServer; it starts as an empty
     * string.
     */
    private String appURL = "";

    /**
     * Matches paltform case-insensitively by substring, in order, so the first matching branch
     * wins. "weixin_cir" must be tested before "weixin": "weixin_circle" contains both, and
     * swapping the two tests would send it to WEIXIN. The "msg" branch opens the SMS composer and
     * leaves pf null, so no ShareAction runs and callback is not invoked. A name that matches
     * nothing does nothing.
     */
    private void UMServer(String paltform, final JSCallback callback) {
        Logger.d("share");
        SHARE_MEDIA pf = null;
        if (paltform.toLowerCase().contains("qq")) {
            pf = SHARE_MEDIA.QQ;
        } else if (paltform.toLowerCase().contains("weixin_cir")) {
            pf = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (paltform.toLowerCase().contains("weixin")) {
            pf = SHARE_MEDIA.WEIXIN;

        } else if (paltform.toLowerCase().contains("msg")) {
            sendSMS("下载U+社区：" + appURL);
        } else if (paltform.toLowerCase().contains("qzone")) {
            pf = SHARE_MEDIA.QZONE;
        }

        // Only a mapped platform reaches the SDK. The listener reports the outcome to JavaScript
        // as one of the strings success, error or cancel.
        if (pf != null) {
            new ShareAction((Activity) mWXSDKInstance.getContext()).setPlatform(pf)
                    .withText("")
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            callback.invoke("success");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            callback.invoke("error");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            callback.invoke("cancel");
                        }
                    }).share();
        }

    }

    /**
     * ACTION_SENDTO with a bare smsto: URI opens the SMS composer with no recipient. The sms_body
     * extra pre-fills the text, and the user still has to send it.
     */
    private void sendSMS(String smsBody) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        ((BaseActivity) mWXSDKInstance.getContext()).startActivity(intent);
    }


    @WXModuleAnno
    public void UMshare(final JSCallback callback) {
        // This outer ShareAction only shows the board; the actual share happens in the nested
        // ShareAction built on each click.
        mShareAction = new ShareAction((BaseActivity) mWXSDKInstance.getContext());
        // The board lists WEIXIN, QQ and SMS. The clicked one arrives as share_media and is shared
        // with fixed text.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction((BaseActivity) mWXSDKInstance.getContext())
                                .withText("來自友盟的社會化分享")
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        // Both the JS callback and a short toast report success
                                        // and failure. Cancel only notifies JavaScript.
                                        callback.invoke("success");
                                        Toast.makeText(mWXSDKInstance.getContext(), "授权发送成功", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        callback.invoke("error");
                                        Toast.makeText(mWXSDKInstance.getContext(), "授权发送失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        callback.invoke("cancel");
                                    }
                                })
                                .share();
                    }
                });
        // BG_SHAPE_NONE draws the board's items without a background shape.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);
    }


    /**
     * Share payload set by share and shareQQWXSMS. Because these are fields, they survive between
     * calls, so a key missing from a later payload keeps the earlier value.
     */
    private String title;
    private String url;
    private String des;
    private String pic;



    @WXModuleAnno
    public void share(String obj) {
        Logger.t("UMShare").d(obj);
        // An empty or null obj skips parsing and reuses whatever title, url and des were stored
        // last.
        if (!TextUtils.isEmpty(obj)) {
            try {
                // The payload arrives URL-encoded: %7B%22url%22%3A%22abc%22%7D decodes to
                // {"url":"abc"}. URLDecoder also turns + into a space.
                obj = URLDecoder.decode(obj, "utf-8");
                JSONObject jsObj = new JSONObject(obj);
                // Each key is copied only when present, so fields absent from this payload keep
                // their old values.
                if (jsObj.has("title")) {
                    title = jsObj.optString("title");
                    Logger.d(title);
                }
                if (jsObj.has("url")) {
                    url = jsObj.optString("url");
                    Logger.d(url);
                }

                if (jsObj.has("des")) {
                    des = jsObj.optString("des");
                    Logger.d(des);
                }

            } catch (Exception e) {
                // Any decode or JSON error is logged and swallowed. The board still opens below,
                // with the fields as they were plus any assigned before the failure.
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }


        // The click handler reads title, url and des when a target is clicked, not now, so it sees
        // the field values at click time.
        mShareAction = new ShareAction((BaseActivity) mWXSDKInstance.getContext());
        // Five targets are listed here; the listener splits them into SMS and all the others.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // SMS receives url as plain text. The empty listener ignores every
                        // outcome, so nothing is reported to JavaScript.
                        if (snsPlatform.mPlatform.equals(SHARE_MEDIA.SMS)) {
                            new ShareAction((BaseActivity) mWXSDKInstance.getContext())
                                    .withText(url)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        } else {
                            // Other targets get a link card, with url as the target, title and des
                            // as its text, and a bundled drawable as its thumbnail.
                            UMWeb umWeb = new UMWeb(url);
                            umWeb.setTitle(title);//标题
                            umWeb.setDescription(des);//描述
                            umWeb.setThumb(new UMImage(mWXSDKInstance.getContext(), R.drawable.share_icon_square_corner));//本地缩略图

                            new ShareAction((BaseActivity) mWXSDKInstance.getContext())
                                    .withMedia(umWeb)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            // An error is only written to the log; it is not
                                            // passed to JavaScript.
                                            Logger.t("UMShare").d(throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        }

                    }


                });

        // Hides the page indicator and the item backgrounds on the board.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);

    }


    /**
     * Same parsing and board as share, but with three targets (WEIXIN, QQ, SMS), toasts on success
     * and failure, and url rewritten before link sharing.
     */
    @WXModuleAnno
    public void shareQQWXSMS(String obj) {
        Logger.t("UMShare").d(obj);
        if (!TextUtils.isEmpty(obj)) {
            try {
                obj = URLDecoder.decode(obj, "utf-8");
                JSONObject jsObj = new JSONObject(obj);
                if (jsObj.has("title")) {
                    title = jsObj.optString("title");
                }
                if (jsObj.has("url")) {
                    url = jsObj.optString("url");
                }

                if (jsObj.has("des")) {
                    des = jsObj.optString("des");
                }

            } catch (Exception e) {
                // Parse failures are logged and leave the earlier fields in place, as in share.
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }


        mShareAction = new ShareAction((BaseActivity) mWXSDKInstance.getContext());
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // SMS sends the url field as it is stored at click time, with no marker
                        // stripping; a toast reports success or failure.
                        if (snsPlatform.mPlatform.equals(SHARE_MEDIA.SMS)) {
                            new ShareAction((BaseActivity) mWXSDKInstance.getContext())
                                    .withText(url)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            Toast.makeText(mWXSDKInstance.getContext(), "授权已发送成功", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            Toast.makeText(mWXSDKInstance.getContext(), "授权发送失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                        }
                                    })
                                    .share();
                        } else {
                            // Removes the marker held in url201 from url, then cuts url at the
                            // marker passed to indexOf. For example, url201 + LINK + second marker
                            // + tail becomes LINK. The cut happens only when that marker sits
                            // after index 0.
                            String url201 = "开门请点击:";
                            // url stays null if no payload ever set it; this check keeps replace
                            // from being called on null.
                            if (url != null) {
                                // This overwrites the url field itself, so a later SMS click from
                                // the same board shares the rewritten value.
                                url = url.replace(url201, "");
                                int i = url.indexOf("请下载");
                                if (i > 0) {
                                    url = url.substring(0,i);
                                }
                            }

                            UMWeb umWeb = new UMWeb(url);
                            umWeb.setTitle(title);//标题
                            umWeb.setDescription(des);//描述
                            umWeb.setThumb(new UMImage(mWXSDKInstance.getContext(), R.drawable.share_icon_square_corner));//本地缩略图

                            // Unlike share, des is also attached as text next to the link card.
                            new ShareAction((BaseActivity) mWXSDKInstance.getContext())
                                    .withMedia(umWeb)
                                    .withText(des)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            Toast.makeText(mWXSDKInstance.getContext(), "授权已发送成功", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            Toast.makeText(mWXSDKInstance.getContext(), "授权发送失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        }

                    }
                });

        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility((false));
        mShareAction.open(config);

    }



}
