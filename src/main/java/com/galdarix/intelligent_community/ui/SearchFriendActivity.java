/*
 * Lets the user look up another user by an 11-character mobile number and send that user a friend
 * request. Typing in the search box drives the flow. When the text reaches 11 characters and
 * passes AMUtils.isMobile, the keyboard is hidden and searchFriend queries the server; any other
 * length hides the result row. A successful search shows the first match's nickname and portrait
 * and makes the row clickable to open a confirm dialog. Confirming stores the match and calls
 * addFriend with the current user's id and the match's id, and a success reply closes the page.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.SearchFriendBean;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.AMUtils;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;

/**
 * 搜索好友页面
 */

public class SearchFriendActivity extends TitleBarActivity {

    private EditText mEtSearch;
    private LinearLayout searchItem;
    private TextView searchName;
    @BindView(R.id.iv_search_header)
    ImageView iv_search_header;
    private static final int SEARCH_PHONE = 0x0a;
    private static final int ADD_FRIEND = 0x0b;
    private static final int CLICK_CONVERSATION_USER_PORTRAIT = 1;
    private String mFriendId;
    /**
     * Holds the match the user last confirmed in the add dialog. It is assigned just before
     * addFriend is called.
     */
    private SearchFriendBean.UserFriendInfoBean mUserFriendInfoBean;
    private String addFriendMessage;
    /**
     * Holds the trimmed search text from the last time the box reached 11 characters. This is the
     * number passed to searchFriend.
     */
    private String mPhone;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the up arrow, hides the keyboard and closes the page before the
        // parent's handling runs.
        hintKbTwo();
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view has a
        // window token, because hideSoftInputFromWindow needs that token. Otherwise the method
        // does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void initWidget() {

        // Binding has to happen before any reply reaches searchFriend, which draws the portrait
        // into iv_search_header. The other three views are looked up by hand below.
        ButterKnife.bind(this);
        setTitleBarText("添加好友");
        mEtSearch = (EditText) findViewById(R.id.search_edit);
        searchItem = (LinearLayout) findViewById(R.id.search_result);
        searchName = (TextView) findViewById(R.id.search_name);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is checked before trimming. For example, a leading space plus 10
                // digits has length 11, trims to 10 digits and is then rejected by isMobile. Each
                // edit that leaves 11 characters, such as replacing one digit, sends a new search.
                if (s.length() == 11) {
                    mPhone = s.toString().trim();
                    //是否有效的手机号模式
                    if (!AMUtils.isMobile(mPhone)) {
                        showToast("非法手机号");
                    } else {
                        hintKbTwo();
                        searchFriend(mPhone);
                    }

                } else {
                    // Any length other than 11 hides the shown match, so an outdated result cannot
                    // be clicked.
                    searchItem.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    /**
     * 根据电话号码查找好友
     *
     * @param phoneNum
     */
    private void searchFriend(final String phoneNum) {
        // Both onError and onNext dismiss this dialog, so it is cleared however the request ends.
        showLoadingDialog("正在搜索好友...");

        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(apiService.searchFriend(phoneNum), new BaseSubscriber<SearchFriendBean>(mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e.getMessage() != null) {
                    Logger.d(e.getMessage());
                }
                dissmissLoadingDialog();
            }

            @Override
            public void onNext(final SearchFriendBean returnDataBean) {
                dissmissLoadingDialog();
                // Only the first entry of the returned user list is displayed and offered as a
                // friend.
                if (returnDataBean.getRetCode().equals(HttpConstant.SucCode)) {
                    searchItem.setVisibility(View.VISIBLE);
                    searchName.setText(returnDataBean.getUserFriendInfo().get(0).getNickName());
                    ImageUtil.bindRoundImg(iv_search_header, returnDataBean.getUserFriendInfo().get(0).getPath(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
                    // Each successful search replaces the listener, so a click always acts on the
                    // reply captured in this onNext.
                    searchItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                ShowDialog.showConfirmDialog(SearchFriendActivity.this, "添加好友", "是否添加 "+returnDataBean.getUserFriendInfo().get(0).getNickName()+" 为好友？", "取消", "确定", new OnDialogConfirmClickListener() {
                                    @Override
                                    public void clickLeft() {

                                    }

                                    @Override
                                    public void clickRight() {
                                        mUserFriendInfoBean = returnDataBean.getUserFriendInfo().get(0);
                                        // from is the logged-in user's id. to is the match's
                                        // userId, turned into text by string concatenation.
                                        addFriend(UserInfoUtil.getUser_id(), returnDataBean.getUserFriendInfo().get(0).getUserId()+"");
                                    }
                                });
                        }
                    });
                } else {
                    // On a non-success code, the server's own message is shown as a toast.
                    ShowToast.shortToast(returnDataBean.getRetInfo());
                }
            }
        });
    }

    /**
     * 添加好友
     * <P>from 请求参数，邀请人userId
     */
    private void addFriend(String from, String to) {

        // Unlike searchFriend, this request shows no loading dialog.
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(apiService.requestAddFriend(from, to), new BaseSubscriber<BaseBean>(mContext) {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean returnDataBean) {

                // The server's retInfo is shown either way. Only a success code closes the page,
                // so after a refusal the user stays on the result and can tap it again.
                if (returnDataBean.getRetCode().equals(HttpConstant.SucCode)) {
                    showToast(returnDataBean.getRetInfo());
                    SearchFriendActivity.this.finish();
                } else {
                    showToast(returnDataBean.getRetInfo());
                }
            }
        });
    }

}
