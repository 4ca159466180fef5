/*
 * Shows the detail of one message. onCreate reads the message id and type from the launching
 * intent, shows the type at once, puts up a progress overlay and asks MsgInfoPresenterImpl to
 * fetch the message from the server. The presenter answers through getMsgInfoSuccess or
 * getMsgInfoFailed. Both callbacks clear the overlay through dismissLoading, then either fill in
 * the title, content and time or hide the detail panel. ButterKnife.bind must run before any bound
 * view field is touched.
 */
package com.galdarix.intelligent_community.models.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.MsgInfoBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.message.presenter.MsgInfoPresenterImpl;
import com.galdarix.intelligent_community.models.message.view.MsgInfoView;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

/*消息详情*/

public class MessageDetailActivity extends BaseActivity implements MsgInfoView {

    @BindView(R.id.tv_msgType)
    TextView mTv_msgType;
    @BindView(R.id.iv_message_detail_close)
    ImageView mIv_back;
    @BindView(R.id.tv_msg_title)
    TextView mTv_title;
    @BindView(R.id.tv_msg_content)
    TextView mTv_content;
    @BindView(R.id.tv_msg_time)
    TextView mTv_time;
    @BindView(R.id.ll_msgDetail)
    LinearLayout ll_msgDetail;
    private MsgInfoPresenterImpl mMsgInfoPresenter;

    /**
     * Extra keys callers must use when starting this activity: the id is read as an int and the
     * type as a String.
     */
    public static final String INTENT_DATA_MSG_ID = "msg_id";
    public static final String INTENT_DATA_MSG_TYPE = "msg_type";
    private int msgId ;
    private String msgType = null;
    private ProgressHUD mProgressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        setContentView(R.layout.activity_message_detail_layout);
        // Fills the @BindView fields, so it has to come before the type text is set and before any
        // presenter callback can arrive.
        ButterKnife.bind(this);

        // Runs before the request below so that msgId already holds the id from the intent.
        initIntentData();

        mMsgInfoPresenter = new MsgInfoPresenterImpl(this);
        mMsgInfoPresenter.attachView(this);

        //赋值
        mTv_msgType.setText(msgType);
        //加载进度条
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
        // The overlay shown just above stays up until one of the presenter callbacks calls
        // dismissLoading; with no intent extra, the id sent is 0.
        mMsgInfoPresenter.getMsgInfo(HttpConstant.ANZHUSERVER,msgId);

    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0; a missing type gives null, which setText then shows as
            // empty text.
            msgId = intent.getIntExtra(INTENT_DATA_MSG_ID,0);
            msgType = intent.getStringExtra(INTENT_DATA_MSG_TYPE);
        }
    }


    //点击事件
    @OnClick(R.id.iv_message_detail_close)
    public void onClick() {
        // Goes through the overridden finish so the close button also plays the exit animation.
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation must be set after super.finish to apply to this activity's closing
        // transition.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String requestType, String errorMessage) {

    }

    @Override
    public void getMsgInfoSuccess(MsgInfoBean msgInfoBean) {
        // The panel is shown for any success callback, even when retCode is not the success code;
        // only getMsgInfoFailed hides it.
        ll_msgDetail.setVisibility(View.VISIBLE);
        dismissLoading();
        // A success code fills the views from getData(). Any other code shows retInfo as a toast.
        // A null bean leaves the views empty.
        if (msgInfoBean != null && msgInfoBean.getRetCode().equals(HttpConstant.SucCode)){
            MsgInfoBean.MessageDetailBean messageDetailBean = msgInfoBean.getData();
            if (messageDetailBean != null){
                mTv_title.setText(messageDetailBean.getMsg_title());
                mTv_content.setText(messageDetailBean.getContent());
                // The time is prefixed with the label "时间：" ("Time:").
                mTv_time.setText("时间："+messageDetailBean.getMessage_time());
            }
        }else if (msgInfoBean != null) {
            ToastAlone.showToast(this,msgInfoBean.getRetInfo());
        }

    }

    @Override
    public void getMsgInfoFailed() {
        ll_msgDetail.setVisibility(View.GONE);
        dismissLoading();
    }

    /**
     * Checks for null and isShowing, so both callbacks can call it even if the overlay is already
     * gone.
     */
    private void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
