/*
 * Shows one entry from the message list shared through UsdkUtil and lets the user download its
 * picture. onCreate binds the views with ButterKnife, then Initdata takes the entry at the
 * "localnum" index. It fills in the title, content and time and builds the picture address from
 * the photo name. Tapping the button opens a loading dialog that closes after 3000 ms and starts a
 * NetServiceTask, whose callback shows the decoded bitmap in ivPhoto.
 */
package com.galdarix.ubot.messagedownload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.hr_lock.bean.Msglistbean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;

public class MessagedetailActivity extends Activity {
    /**
     * Holds the shared MsgList and the loading dialog used below.
     */
    private UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_message_define)
    TextView tvMessageDefine;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_message_time)
    TextView tvMessageTime;
    @BindView(R.id.bt_url)
    Button btUrl;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_url1)
    TextView tvUrl1;

    /**
     * Built in Initdata and read later by getphoto, so Initdata must run before the button is
     * tapped.
     */
    public  String photourl="";//图片地址的拼接
    public  String photoname="";//图片地址的名字
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);
        // Binding must come before Initdata, which writes into the bound views.
        ButterKnife.bind(this);
        Initdata();
    }

    public  void Initdata(){
        //上一个页面传递过来的消息序号
        Msglistbean msglistbean=new Msglistbean();
        // Index 0 is used when the extra is missing.
        int num=getIntent().getIntExtra("localnum",0);
        int size=usdkUtil.MsgList.size();
        // When the list is empty, the new unfilled Msglistbean is shown instead.
        if (size>0){
            msglistbean=usdkUtil.MsgList.get(num);
        }
        String msgtitle=msglistbean.getTitlename();//标题
        String msgcontext=msglistbean.getMessagecontext();//消息内容
        String msgtime=msglistbean.getTimestamp();//消息时间
        // The address is built before the empty-name check, so tvUrl1 shows it even for messages
        // without a picture.
        photourl="http://images.example:8150/wifilock/DownloadPicture.do?fileName="+msglistbean.getPhotourl();
        photoname=msglistbean.getPhotourl();//图片的名字
        LogUtil.e("开始下载","图片url=="+photoname);
        if (photoname==null||photoname.isEmpty()){
            btUrl.setVisibility(View.GONE);
        }
        tvMessageDefine.setText(msgtitle);
        tvContent.setText(msgcontext);
        tvMessageTime.setText(msgtime);
        tvUrl1.setText(photourl);
    }
    //下载一张图片
    public  void getphoto(){
        LogUtil.e("开始下载","图片url"+photourl);
        // The callback runs on the main thread and only receives a non-null bitmap, so it can set
        // the view directly.
        NetServiceTask netServerTask =new NetServiceTask(photourl,new URLPostHandler() {

            @Override
            public void PostHandler(Bitmap bitmap) {
                ivPhoto.setImageBitmap(bitmap);
            }

        });
        // doInBackground reads the URL from this argument, not from the constructor.
        netServerTask.execute(photourl);
    }
    @OnClick({R.id.iv_back, R.id.tv_url1, R.id.bt_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_url1:
                break;
            case R.id.bt_url:
                // The photo name is checked again here as well as hiding the button in Initdata.
                if (photoname!=null&&!photoname.isEmpty()){
                    usdkUtil.LoadingDialog(this,"图片加载中...");
                    usdkUtil.loadingDialog.show();
                    // The dialog is closed only by this timer, never by the image callback.
                    usdkUtil.closeDialog_time(this,3000);//三秒之后要没有回复就关闭这个对话框
                    getphoto();
                }
                break;
        }
    }
}
