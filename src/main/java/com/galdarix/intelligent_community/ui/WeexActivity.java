/*
 * Hosts a Weex page whose asset path and screen title arrive as the "url" and "title" intent
 * extras, and sets up the title bar buttons for that screen. initWidget picks a right-button
 * action by exact title, then by url prefix, so a matching url branch replaces the click set by
 * the title case. Most buttons either open another WeexActivity with new extras or fire a named
 * global event into the running Weex instance with a "value" string. loadData strips any query
 * string to find the bundle but hands the full url to renderPage, and setListener adds a category
 * popup for the "社区商圈" title. The popup's request subscription is the only resource released in
 * onDestroy.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community.bean.ClassifyBean;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.utils.DisplayUtil;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.NetworkUtils;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.OnNoDoubleClickListener;
import com.galdarix.intelligent_community.widget.popupwindow.ListPopupWindow;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * web/weex容器
 */
public class WeexActivity extends IWXTitleBarActivity {
    /**
     * Log tag, used only by the Log.e call in loadData.
     */
    private static final String TAG = "WeexActivity";
    /**
     * Edit state for the "家人列表" screen: true means the button reads "编辑" and the next tap starts
     * editing; each tap flips it. It starts true to match the initial label.
     */
    private Boolean isEdit = true;
    /**
     * True while the category popup is on screen; it stops showClassifyPop from requesting and
     * opening another one, and the popup's dismiss listener sets it back to false.
     */
    private boolean isShowPop = false;
    /**
     * Holds the latest category request so onDestroy can cancel it; each call to showClassifyPop
     * overwrites it.
     */
    private Subscription mClassifySubscription;

    /**
     * Shared by every "not logged in" dialog. The left button ("再看看") only closes the dialog,
     * while the right one opens LoginActivity without finishing this screen, so the user comes
     * back here after logging in.
     */
    private OnDialogConfirmClickListener mOnDialogConfirmClickListener = new OnDialogConfirmClickListener() {
        @Override
        public void clickLeft() {
        }

        @Override
        public void clickRight() {

            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            // Must run right after startActivity to replace the default transition with the open
            // animation.
            overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_weex;
    }

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null until the category popup has been requested at least once.
        if (mClassifySubscription != null) {
            mClassifySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        // TextUtils.isEmpty is true for null, so a missing or empty title skips every title case,
        // and the switch never sees null, which would throw. The url checks further down still
        // run.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleBarText(getIntent().getStringExtra("title"));
            // String switch compares with equals, so titles must match exactly; any other title
            // leaves the right button as it was.
            switch (getIntent().getStringExtra("title")) {
                // The posting screens share one gate: no token shows the login dialog, no bound
                // room shows the bind-house dialog, and only with both does the tap open the post
                // editor with a type number (1 here, 2 for "大事小事", 3 for "邻里求助", 5 for "跳蚤市场").
                case "社区活动":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_action_add);
                    setTitleBarRightClick(new OnNoDoubleClickListener() {

                        @Override
                        protected void onNoDoubleClick(View v) {
                            // An empty or null token is treated as not logged in.
                            if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            } else {
                                // An empty room id means no house is bound to the account, and
                                // posting requires one.
                                if (TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                    ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示", "亲,绑定房屋才能继续此操作", "再看看",
                                            "去绑定", new OnDialogConfirmClickListener() {
                                                @Override
                                                public void clickLeft() {

                                                }

                                                @Override
                                                public void clickRight() {
                                                    // This screen is finished before the bind-house page
                                                    // opens, so leaving that page goes back to whatever
                                                    // was below this one, not to this list.
                                                    finish();
                                                    startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface.ADD_ADDRESS_URL).putExtra("title", "绑定房屋"));
                                                }
                                            });
                                } else {
                                    // The url becomes ADD_ACTIVITY + "?type=1"; the new instance's
                                    // loadData drops "?type=1" to find the asset but passes the
                                    // full url to renderPage, so the page can read the type.
                                    startActivity(new Intent(mContext, WeexActivity.class)
                                            .putExtra("title", "发布新帖")
                                            .putExtra("url", WeexJsInterface.ADD_ACTIVITY + "?type=1")
                                    );
                                }
                            }

                        }
                    });

                    break;
                // Same gate as "社区活动"; only the type differs (type=2).
                case "大事小事":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_action_add);
                    setTitleBarRightClick(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            } else {
                                if (TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                    ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示", "亲,绑定房屋才能继续此操作", "再看看",
                                            "去绑定", new OnDialogConfirmClickListener() {
                                                @Override
                                                public void clickLeft() {

                                                }

                                                @Override
                                                public void clickRight() {
                                                    finish();
                                                    startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface.ADD_ADDRESS_URL).putExtra("title", "绑定房屋"));
                                                }
                                            });
                                } else {

                                    startActivity(new Intent(mContext, WeexActivity.class)
                                            .putExtra("title", "发布新帖")
                                            .putExtra("url", WeexJsInterface.ADD_ACTIVITY + "?type=2")
                                    );
                                }
                            }
                        }
                    });
                    break;
                // Creating a club uses the same login and house gate. The new screen is titled
                // "创建社团" with the NEW_CLUB url, so its initWidget takes the NEW_CLUB url branch
                // and shows a "完成" button.
                case "社区社团":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_action_add);
                    setTitleBarRightClick(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            } else {
                                if (TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                    ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示", "亲,绑定房屋才能继续此操作", "再看看", "去绑定", new OnDialogConfirmClickListener() {
                                        @Override
                                        public void clickLeft() {

                                        }

                                        @Override
                                        public void clickRight() {
                                            finish();
                                            startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface.ADD_ADDRESS_URL).putExtra("title", "绑定房屋"));
                                        }
                                    });
                                } else {

                                    startActivity(new Intent(mContext, WeexActivity.class).putExtra("title", "创建社团").putExtra("url", WeexJsInterface.NEW_CLUB));
                                }
                            }
                        }
                    });

                    break;
                // Uses a book icon instead of the add icon, and after the gate opens the "我的借阅"
                // page rather than a post editor.
                case "漂流书屋":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_book_store);
                    setTitleBarRightClick(new OnNoDoubleClickListener() {

                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            } else {
                                if (TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                    ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示", "亲,绑定房屋才能继续此操作", "再看看", "去绑定", new OnDialogConfirmClickListener() {
                                        @Override
                                        public void clickLeft() {

                                        }

                                        @Override
                                        public void clickRight() {
                                            finish();
                                            startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface.ADD_ADDRESS_URL).putExtra("title", "绑定房屋"));
                                        }
                                    });
                                } else {

                                    // MINE_BOOK is passed without a query string, so loadData uses
                                    // it as is.
                                    startActivity(new Intent(mContext, WeexActivity.class).putExtra("title", "我的借阅").putExtra("url",
                                            WeexJsInterface.MINE_BOOK));

                                }
                            }
                        }
                    });
                    break;
                // Same gate as the other posting screens, with type=3.
                case "邻里求助":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_action_add);
                    setTitleBarRightClick(new OnNoDoubleClickListener() {

                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            } else {
                                if (TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                    ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示", "亲,绑定房屋才能继续此操作", "再看看", "去绑定", new OnDialogConfirmClickListener() {
                                        @Override
                                        public void clickLeft() {

                                        }

                                        @Override
                                        public void clickRight() {
                                            finish();
                                            startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface.ADD_ADDRESS_URL).putExtra("title", "绑定房屋"));
                                        }
                                    });
                                } else {

                                    startActivity(new Intent(mContext, WeexActivity.class)
                                            .putExtra("title", "发布新帖")
                                            .putExtra("url", WeexJsInterface.ADD_ACTIVITY + "?type=3")
                                    );
                                }
                            }
                        }
                    });
                    break;
                // Same gate, with type=5.
                case "跳蚤市场":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_action_add);
                    setTitleBarRightClick(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            } else {
                                if (TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                    ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示", "亲,绑定房屋才能继续此操作", "再看看", "去绑定", new OnDialogConfirmClickListener() {
                                        @Override
                                        public void clickLeft() {

                                        }

                                        @Override
                                        public void clickRight() {
                                            finish();
                                            startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface.ADD_ADDRESS_URL).putExtra("title", "绑定房屋"));
                                        }
                                    });
                                } else {

                                    startActivity(new Intent(mContext, WeexActivity.class)
                                            .putExtra("title", "发布新帖")
                                            .putExtra("url", WeexJsInterface.ADD_ACTIVITY + "?type=5")
                                    );
                                }
                            }
                        }
                    });
                    break;
                // Only the left button is rebound here: tapping it calls LoginUtil.logout with the
                // Weex instance's context, and no right button is configured.
                case "请选择小区":
                    Logger.d("请选择小区");
                    setTitleBarLeftClick(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // mWXSDKInstance is read at tap time, not when the listener is set, so
                            // the instance only needs to exist by the time the user taps.
                            LoginUtil.logout(mWXSDKInstance.getContext());

                        }
                    });
                    break;

                // No login or house check here. This screen finishes before the add-phone page
                // opens, so the list is not left under it in the stack.
                case "常用电话":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight(R.drawable.ic_action_add);
                    setTitleBarRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            startActivity(new Intent(mContext, WeexActivity.class).putExtra("title", "添加电话").putExtra("url", WeexJsInterface.ADD_PHONE_URL));
                        }
                    });
                    break;
                // The right button becomes a "分享" text label. A logged-in tap fires "share" with
                // value "1" to the page; otherwise the login dialog appears.
                case "生成二维码":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight("分享");
                    setTitleBarRightClick(new OnNoDoubleClickListener() {

                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("value", "1");
                                mWXSDKInstance.fireGlobalEventCallback("share", params);
                            } else {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            }
                        }
                    });

                    break;
                // Fires "addNewClub" with value "0", the same event and value the NEW_CLUB url
                // branch below sends.
                case "修改公告":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight("完成");
                    setTitleBarRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("value", "0");
                            mWXSDKInstance.fireGlobalEventCallback("addNewClub", params);
                        }
                    });
                    break;

                // The "提交" button only signals the page through "feedBack", with no login check;
                // whatever is submitted is up to the page script.
                case "意见反馈":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight("提交");
                    setTitleBarRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("value", "0");
                            mWXSDKInstance.fireGlobalEventCallback("feedBack", params);
                        }
                    });
                    break;


                // Same pattern as sharing: the login check comes first, then "SendComment" with
                // value "1".
                case "发表评价":
                    setTitleBarRightVisibility(View.VISIBLE);
                    setTitleBarRight("发送");
                    setTitleBarRightClick(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {

                            if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("value", "1");
                                mWXSDKInstance.fireGlobalEventCallback("SendComment", params);

                            } else {
                                ShowDialog.showConfirmDialog(WeexActivity.this, "温馨提示",
                                        "你还未登录,请先登录", "再看看", "去登陆", mOnDialogConfirmClickListener);
                            }
                        }
                    });
                    break;

                // Each tap sends "address_edit" to the page and swaps the label. The first tap
                // sends "0" and shows "完成"; the next sends "1" and restores "编辑"; isEdit keeps the
                // two in step.
                case "家人列表":
                    setTitleBarRight("编辑");
                    setTitleBarRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isEdit) {
                                setTitleBarRight("完成");
                                Map<String, Object> params = new HashMap<>();
                                params.put("value", "0");
                                mWXSDKInstance.fireGlobalEventCallback("address_edit", params);
                                isEdit = false;
                            } else {
                                setTitleBarRight("编辑");
                                Map<String, Object> params = new HashMap<>();
                                params.put("value", "1");
                                mWXSDKInstance.fireGlobalEventCallback("address_edit", params);
                                isEdit = true;
                            }

                        }
                    });
                    break;
            }
        }
        // This runs after the title switch, so a url match here replaces whatever right button a
        // title case set. startsWith is used, so urls that carry a query string still match.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            // A store-detail page gets a store icon whose tap fires "goods_store" with value "0"
            // and needs no login.
            if (getIntent().getStringExtra("url").startsWith(WeexJsInterface.STORE_DETAIL)) {
                Logger.d(getIntent().getStringExtra("url"));
                setTitleBarRightVisibility(View.VISIBLE);
                setTitleBarRight(R.drawable.ic_good_home);
                setTitleBarRightClick(new OnNoDoubleClickListener() {

                    @Override
                    protected void onNoDoubleClick(View v) {

                        Map<String, Object> params = new HashMap<>();
                        params.put("value", "0");
                        mWXSDKInstance.fireGlobalEventCallback("goods_store", params);

                    }
                });
            } else if (getIntent().getStringExtra("url").startsWith(WeexJsInterface.NEW_CLUB)) {
                setTitleBarRightVisibility(View.VISIBLE);
                setTitleBarRight("完成");
                setTitleBarRightClick(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("value", "0");
                        mWXSDKInstance.fireGlobalEventCallback("addNewClub", params);
                    }
                });

            }
        }


    }

    @Override
    public void loadData() {
        // For example, with "a/b.js?type=2" the split uses the regex "\\?" (a bare ? is a regex
        // quantifier) and keeps "a/b.js" to read from the app assets. renderPage still receives
        // the full "a/b.js?type=2".
        String loadUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(loadUrl)) {
            Log.e(TAG, "loadData: " + loadUrl);
            // Without a "?" the url is used as the asset path unchanged.
            if (loadUrl.contains("?")) {
                loadUrl = loadUrl.split("\\?")[0];
            }
            renderPage(WXFileUtils.loadAsset(loadUrl, this), getIntent().getStringExtra("url"));
            Logger.d(getIntent().getStringExtra("url"));
        }

        // Runs whether or not a page was rendered. The alert's "确定" handler does nothing beyond
        // closing it, and the local asset has already been loaded.
        if (!NetworkUtils.isAvailable(mContext)) {
            ShowDialog.showAlertDialog(this, "温馨提示", "无法连接到互联网,请稍后重试", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void setListener() {
        // Only the "社区商圈" screen gets the "全部分类" category button; every other title is left
        // untouched here.
        if (isTitleBarName("社区商圈")) {
            setTitleBarRight("全部分类");
            setTitleBarRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClassifyPop(view);
                }
            });
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    /**
     * Only a non-empty error code is logged, and msg is dropped. The render and refresh success
     * callbacks above do nothing.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (!TextUtils.isEmpty(errCode))
            Logger.d(errCode);
    }

    private void showClassifyPop(View view) {

        // While the popup is open, a tap does nothing; the popup's dismiss listener is what allows
        // the next request.
        if (!isShowPop) {
            // The loading dialog is closed in both onError and onNext, so either outcome removes
            // it.
            showLoadingDialog("");
            final ArrayList<String> datas = new ArrayList<>();
            Observable<ClassifyBean> observable = Api.getDefault().getClassify();
            // subscribeOn puts the network call on an IO thread, and observeOn brings the
            // callbacks back to the main thread, which they need because they touch dialogs, the
            // title bar and a PopupWindow. The doOnSubscribe hook is empty.
            mClassifySubscription = observable.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() { // 请求开始。
                @Override
                public void call() {

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ClassifyBean>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure no popup is shown and isShowPop stays false, so the next tap
                    // requests again.
                    dissmissLoadingDialog();
                    Logger.d(e.getMessage());

                }

                @Override
                public void onNext(final ClassifyBean returnDataBean) {

                    dissmissLoadingDialog();
                    // On any return code other than HttpConstant.SucCode, datas stays empty and an
                    // empty popup is still shown.
                    if (returnDataBean.getRetCode().equals(HttpConstant.SucCode)) {
                        // Names are added in getData() order, so a list position maps back to the
                        // same DataBean index.
                        for (ClassifyBean.DataBean data : returnDataBean.getData()) {
                            datas.add(data.getStoreType());
                        }
                    }
                    ListPopupWindow popupWindow = new ListPopupWindow(mContext, datas, -1, new ListPopupWindow.OnDialogListener() {
                        @Override
                        public void onSelect(int pos, String selectStr) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("categoryId", returnDataBean.getData().get(pos).getId());
                            // The selected name replaces the "全部分类" label, so the button shows the
                            // current category.
                            setTitleBarRight(selectStr);
                            mWXSDKInstance.fireGlobalEventCallback("category", map);
                        }
                    });

                    // Both sizes are in sp, converted to pixels: 300 sp high and 120 sp wide.
                    popupWindow.setHeight(DisplayUtil.sp2px(300));
                    popupWindow.setWidth(DisplayUtil.sp2px(120));
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Reset on any dismissal, so each later tap issues a fresh request
                            // instead of reusing the previous list.
                            isShowPop = false;

                        }
                    });
                    // The popup is anchored below the tapped title-bar view at offset (0, 0), and
                    // the flag is set only after it is shown.
                    popupWindow.showAsDropDown(view, 0, 0);
                    isShowPop = true;
                }
            });
        }
    }

    /**
     * Exact, case-sensitive match against the title the base class reports.
     */
    private boolean isTitleBarName(String name) {
        return getTitleBarName().equals(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the base screens (the photo and contact picks of PhotoModule and
        // WXContactsModule), which forward them to the Weex instance so its modules receive them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
