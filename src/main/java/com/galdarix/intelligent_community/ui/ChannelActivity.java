/*
 * Shows two grids of community shortcut channels, the ones the user has selected ("mine") and the
 * rest ("more"), and lets the user view, reorder, move and open them. Channels first come from
 * local greenDAO rows for the current community, then a server request (code 100215) replaces both
 * lists. Edit mode is toggled from the title bar or by a long press. In edit mode, taps move
 * channels between the lists and the save request (100216) sends the mine list. Outside edit mode,
 * taps go to openChannel, which launches screens, dial prompts, door or car-lock requests. Every
 * request reports back through onNext or onError keyed by its request code, and leaving the screen
 * rewrites the local rows for both lists plus a synthetic "more" tile.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.ChannelAdapter;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.ChannelSaveBean;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.bean.LockCarBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.dao.ChannelDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.event.ChannelEvent;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.fragment.HomeFragment;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseActivity;
import com.galdarix.intelligent_community.models.visitorinvite.activity.VisitorInviteActivity;
import com.galdarix.intelligent_community.models.warranty_repair.WarrantyRepairActivity;
import com.galdarix.intelligent_community.net.Api;
import com.galdarix.intelligent_community.net.HttpConstant;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.RxHttpCallBack;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.ChannelUtil;
import com.galdarix.intelligent_community.utils.SecretUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.ToastAlone;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.galdarix.intelligent_community.widget.ItemDragHelperCallback;
import com.galdarix.intelligent_community.widget.OnNoDoubleClickListener;
import com.galdarix.intelligent_community.widget.ProgressHUD;
import com.galdarix.ubot.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的频道
 */
public class ChannelActivity extends TitleBarActivity implements RxHttpCallBack{
    /**
     * Grid of the selected channels, backed by channelListBeenMine; it is the only grid that gets
     * drag-to-reorder support.
     */
    @BindView(R.id.rv_channel_mine)
    RecyclerView rvMineChanel;
    /**
     * Grid of the remaining channels, backed by channelListBeenMore.
     */
    @BindView(R.id.rv_channel_more)
    RecyclerView rvMoreChannel;

    long statrtTime;
    /**
     * true means not editing: the next right-button tap enters edit mode and leaving finishes the
     * screen. false means editing: the next right-button tap saves, and back only leaves edit
     * mode.
     */
    private Boolean isEdit = true;//为true时点击进入编辑状态
    /**
     * One field shared by every request; each show replaces the reference, so
     * dismissProgressDialog only closes the most recent dialog.
     */
    private ProgressHUD mProgressDialog;

    private ChannelAdapter channelAdapterMine;
    private ChannelAdapter channelAdapterMore;
    /**
     * Both lists are the same instances handed to the adapters, so they are changed in place
     * (clear, add, remove) and then notified; assigning a new list here would leave the grids
     * showing the old one.
     */
    private List<Channel> channelListBeenMore;
    private List<Channel> channelListBeenMine;
    /**
     * Door devices with devtype 0 from the latest 100217 response; cleared each time that response
     * arrives.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    /**
     * Asynchronous greenDAO access used for the writes in onMessageEvent and finishActivity.
     */
    private RxDao<Channel, String> channelRxDao;
    /**
     * Client on the default base URL, used for channel load, channel save and the door list.
     */
    ApiService apiService;
    /**
     * Client bound to HttpConstant.ANZHULONGCONNECTION, used only for the lock and unlock
     * requests.
     */
    private Api api;
    private RxQuery<Channel> channelRxQuery;

    /**
     * getStringExtra yields null when the extra is absent, replacing this "" default; openChannel
     * checks with TextUtils.isEmpty, which covers both null and "".
     */
    private String communityCall = "";//物业电话
    private String communitySpecialCall = "";//专属管家电话

    /**
     * 单例
     */
    public static ChannelActivity mInstance;

    /**
     * Builds both HTTP clients, reads the two phone numbers from the intent, registers for
     * EventBus (needed for onMessageEvent) and binds views. It then configures the title bar and
     * creates the lists and adapters. setListener and loadData use the adapters created here, so
     * they depend on this having run first.
     */
    @Override
    public void initWidget() {
        mInstance = this;

       apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
       api = RxhttpUtils.getInstance(mContext,HttpConstant.ANZHULONGCONNECTION).create(Api.class);

        communityCall = getIntent().getStringExtra("communityCall");
        communitySpecialCall = getIntent().getStringExtra("communitySpecialCall");

        registerEventBus();//EventBus注册
        // Must precede initMineChannel and initMoreChannel, which use the bound RecyclerView
        // fields.
        ButterKnife.bind(this);
        setTitleBarText(getString(R.string.channel_define));
        setTitleBarColor(R.color.tuangoumiaosha_more);
        setTitleBarLeft(R.drawable.btn_navigation_bar_return);
        // The left button goes through finishActivity like back, so while editing the first press
        // only leaves edit mode.
        setTitleBarLeftClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finishActivity();
            }
        });

        setTitleBarRight(getString(R.string.edit));
        setTitleBarRightColor(R.color.default_text_color);
        // The right button alternates between entering edit mode and saving; see onNoDouble.
        setTitleBarRightClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onNoDouble();

            }
        });
        // Reactive DAO wrapper; its insertOrReplaceInTx returns an observable and does nothing
        // until subscribed.
        channelRxDao = DbManager.getDaoSession().getChannelDao().rx();

        channelRxQuery = DbManager.getDaoSession().getChannelDao().queryBuilder()
                .where(ChannelDao.Properties.CommunityId.eq(UserInfoUtil.getCommunity_id()))
                .rx();

        // Both lists must exist before initMineChannel and initMoreChannel hand them to the
        // adapters.
        channelListBeenMore = new ArrayList<>();// 除订阅的频道列表
        channelListBeenMine = new ArrayList<>();// 已订阅的频道列表

        statrtTime = System.currentTimeMillis();
        initMineChannel();
        initMoreChannel();
    }

    /**
     * First tap (isEdit true) switches both adapters into edit display and relabels the button.
     * Second tap resets isEdit at once, shows progress and posts the current mine list, in its
     * current order, as request 100216. The adapters leave edit display only when that response
     * reports code 0.
     */
    private void onNoDouble() {

        if (isEdit) {
            channelAdapterMine.setIsEdited(true);
            channelAdapterMore.setIsEdited(true);
            rvMineChanel.getAdapter().notifyDataSetChanged();
            rvMoreChannel.getAdapter().notifyDataSetChanged();
            isEdit = false;
            setTitleBarRight(getString(R.string.de_save));
        } else {
            isEdit = true;
            mProgressDialog = ProgressHUD.show(this, "", true, false, null);
            ChannelSaveBean saveBean = new ChannelSaveBean();
            saveBean.setCommunity_id(UserInfoUtil.getCommunity_id());
            saveBean.setUser_id(UserInfoUtil.getUser_id());
            // The list object itself is placed in the request, so its order, including drag
            // reordering, is what the server receives.
            saveBean.setData(channelListBeenMine);

           RxhttpUtils.getInstance(mContext).call(100216,apiService.saveChannel(saveBean),this);

        }
    }

    /**
     * Guards against a null field and against dismissing a dialog that is already closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Two phases. Local rows for the current community fill the lists at once if any exist, then
     * request 100215 is sent and its response in onNext replaces both lists.
     */
    @Override
    public void loadData() {
        // greenDAO's queryRaw appends this clause to its own SELECT, so the WHERE keyword is
        // written here with the community id as the bound argument.
        String where = "WHERE COMMUNITY_ID=?";
        List<Channel> channels = DbManager.getDaoSession().getChannelDao()
                .queryRaw(where, UserInfoUtil.getCommunity_id());
        if (channels != null && channels.size() > 0) {
            // 频道数据大于0，则取本地数据
            int channelMineNum = 0;
            for (Channel channel : channels) {
                if ("1".equals(channel.getUserSelect()) && channelMineNum <= 7) {

                    String innerName = channel.getInnerName();

                    // A selected row whose inner name is empty or "more" is added to neither list;
                    // finishActivity writes the synthetic "more" row, and this check keeps it out
                    // of the grid.
                    if(!TextUtils.isEmpty(innerName) && !innerName.equals("more")){//排除更多功能
                        channelListBeenMine.add(channel);
                        channelMineNum++;
                    }
                } else {
                    // Overflow and unselected rows are forced to "0" so they read as unselected if
                    // saved or written back later.
                    channel.setUserSelect("0");
                    channelListBeenMore.add(channel);
                }
            }
            rvMineChanel.getAdapter().notifyDataSetChanged();
            rvMoreChannel.getAdapter().notifyDataSetChanged();
        }
        // 再加载网络数据
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
        // Each id is parsed separately; a null or non-numeric value (e.g. "abc") throws inside its
        // try and that field is sent as 0 instead.
        UserCommunityBody userCommunityBody = new UserCommunityBody();

        try{
            userCommunityBody.setUser_id(Integer.parseInt(UserInfoUtil.getUser_id()));
        }catch(Exception e){
            userCommunityBody.setUser_id(0L);
        }

        try{
            userCommunityBody.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        }catch (Exception e){
            userCommunityBody.setCommunity_id(0L);
        }

        try{
            userCommunityBody.setRoom_id(Integer.parseInt(UserInfoUtil.getRoom_id()));
        }catch (Exception e){
            userCommunityBody.setRoom_id(0L);
        }
        // The response lands in onNext case 100215.
        RxhttpUtils.getInstance(mContext).call(100215,apiService.getChannelNew(userCommunityBody),this);
    }

    @Override
    public void setListener() {
        channelAdapterMine.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removal needs more than four mine tiles: with 5, a tap leaves 4; with 4, the
                // toast shows and nothing moves.
                if (channelAdapterMine.getEdited()) {//删除
                    if (channelListBeenMine.size() <= 4) {
                        ToastUtil.showShort(mContext, getString(R.string.gaopin_size_zuishao));//不足5个的话
                    } else {
                        // The same Channel object is moved between lists, not copied, with its
                        // select flag flipped to match its new list.
                        Channel channel = channelListBeenMine.get(position);
                        channelListBeenMine.remove(channel);
                        channel.setUserSelect("0");
                        channelListBeenMore.add(channel);
                        rvMoreChannel.getAdapter().notifyDataSetChanged();
                        rvMineChanel.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // Outside edit mode a tap opens the channel by its display name and inner
                    // name.
                    String name = channelListBeenMine.get(position).getItemname();

                    String innerName = channelListBeenMine.get(position).getInnerName();

                    openChannel(name,innerName);


                }
            }
        });


        channelAdapterMore.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (channelAdapterMore.getEdited()) {//增加到我的频道
                    // Adding stops at seven: with 6 mine tiles a tap makes 7; with 7, the toast
                    // shows and nothing moves.
                    if (channelListBeenMine.size() >= 7) {
                        ToastUtil.showShort(mContext, getString(R.string.gaopin_size_zuiduo));//已达7个
                    } else {
                        Channel channel = channelListBeenMore.get(position);
                        // Community id and channel id are set before the move so the row key
                        // matches this community and name when the lists are saved or written to
                        // the database.
                        channel.setCommunityId(UserInfoUtil.getCommunity_id());
                        setChannelId(channel);
                        channelListBeenMore.remove(channel);
                        channel.setUserSelect("1");
                        channelListBeenMine.add(channel);
                        rvMineChanel.getAdapter().notifyDataSetChanged();
                        rvMoreChannel.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    String name = channelListBeenMore.get(position).getItemname();

                    String innerName = channelListBeenMore.get(position).getInnerName();

                    openChannel(name,innerName);
                }
            }
        });


        // A long press enters edit mode directly and sets isEdit false, so the next right-button
        // tap takes the save branch of onNoDouble.
        channelAdapterMine.setmOnItemLongClickListener(new ChannelAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view) {
                isEdit = false;
                setTitleBarRight(getString(R.string.confirm));
                onChannelEdit();
            }
        });

        channelAdapterMore.setmOnItemLongClickListener(new ChannelAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view) {
                isEdit = false;
                setTitleBarRight(getString(R.string.confirm));
                onChannelEdit();
            }
        });

    }

    /**
     * Dispatches on innerName: fixed names ("more", car lock, door, the two phone lines, repair,
     * suggestion, voice invite) are matched first; any other name uses the URL from ChannelUtil.
     * An empty innerName does nothing.
     */
    private void openChannel(String name,String innerName){

        GaoPinBean bean = ChannelUtil.getGaopinData(mContext,innerName,HomeFragment.mIsCarLocked);
        String url = bean.url;

        if(!TextUtils.isEmpty(innerName)){
           if(innerName.equals("more")){
                // Opens a new instance of this same screen.
                startActivity(new Intent(this,ChannelActivity.class));
            }else if(innerName.equals("yijiansuoche")){//一键锁车
                // canLock and mIsCarLocked are static flags on HomeFragment shared with the home
                // screen; the current lock state picks unlock or lock, and the response in onNext
                // updates mIsCarLocked.
                if (HomeFragment.canLock) {

                    mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);

                    if (HomeFragment.mIsCarLocked) {
                        unLockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                    } else {
                        lockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                    }
                } else {
                    // Both messages come from shared preferences under "canLockCar" and "noCar";
                    // each is shown if non-empty, so both can appear.
                    String str = ShequSPUtil.getString(mContext,"canLockCar");
                    if(!TextUtils.isEmpty(str)){
                        ToastAlone.showToast(this,str);
                    }

                    String string = ShequSPUtil.getString(mContext,"noCar");
                    if(!TextUtils.isEmpty(string)){
                        ToastAlone.showToast(this,string);
                    }
                }

            }else if(innerName.equals("kaimen")){//开门
                // The progress dialog stays up until onNext or onError for 100217 dismisses it.
                mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);
                getMinJinList(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()));
            }else if(innerName.equals("wuyedianhua")){//物业电话
                if(TextUtils.isEmpty(communityCall)){
                    ToastAlone.showToast(this,getString(R.string.no_community_call));
                }else{
                    // The parse only tests whether the stored value is numeric. A value that Long
                    // cannot parse, such as "010-1234", is shown as a toast instead of being
                    // dialled.
                    try{
                        Long.parseLong(communityCall);
                    }catch (Exception e){

                        ToastAlone.showToast(this,communityCall);
                        return;
                    }

                    ShowDialog.showConfirmDialog(this, getString(R.string.channel_property_phone), communityCall, getString(R.string.give_up), getString(R.string.call), new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {

                        }

                        @Override
                        public void clickRight() {
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            Intent in = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:"+communityCall);
                            in.setData(data);
                            startActivity(in);
                        }
                    });
                }
            }else if(innerName.equals("zhuanshuguanjia")){//专属管家
                if(TextUtils.isEmpty(communitySpecialCall)){
                    ToastAlone.showToast(this,getString(R.string.no_community_special_call));
                }else{
                    try{
                        Long.parseLong(communitySpecialCall);
                    }catch (Exception e){

                        ToastAlone.showToast(this,communitySpecialCall);
                        return;
                    }


                    ShowDialog.showConfirmDialog(this, getString(R.string.channel_wuye_guanjia), communitySpecialCall, getString(R.string.give_up), getString(R.string.call), new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {

                        }

                        @Override
                        public void clickRight() {
                            Intent in = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:"+communitySpecialCall);
                            in.setData(data);
                            startActivity(in);
                        }
                    });
                }
            }else if(innerName.equals("baoxiuweixiu")){//报修维修
                startActivity(new Intent(this,WarrantyRepairActivity.class));
            }else if(innerName.equals("jianyibiaoyang")){//建议表扬
                startActivity(new Intent(this,SuggestPraiseActivity.class));
            }else if(innerName.equals("yuyinyaoqing")){//语音邀请
                startActivity(new Intent(this,VisitorInviteActivity.class));
            }else{

                // A URL containing "NATIVE" opens a native screen only when it also contains
                // "monitors", and otherwise nothing. Any other URL opens the Weex page, e.g. url
                // "/shop" with name "Shop" gives "dist/shop.js?#Shop".
                if (!TextUtils.isEmpty(url)) {
                    // 根据条件判断进入原生界面还是Jsbundle
                    if(url.contains("NATIVE")){

                        if(url.contains("monitors")){
                            startActivity(new Intent(this,MonitorActivity.class));
                        }
                    }else{
                        startActivity(new Intent(this, WeexActivity.class)
                                .putExtra("title", name).putExtra("url", "dist" + url + ".js?#" + name));
                    }
                }
            }
        }

    }



    /*获取开门列表*/
    private void getMinJinList(String baseUrl, Long user_id) {
        // The response is handled in onNext case 100217, which decides between the chooser screen
        // and a direct open.
        RxhttpUtils.getInstance(mContext).call(100217,apiService.getMinJinList(user_id),this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_channel;
    }

    /**
     * 初始化我的频道
     */
    public void initMineChannel() {
        //初始化我的频道
        rvMineChanel.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        // Default animations play for the add and remove notifications made during editing.
        rvMineChanel.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the list itself, so the grid refreshes only through the in-place
        // edits followed by notifyDataSetChanged.
        channelAdapterMine = new ChannelAdapter(mContext, channelListBeenMine, true);
        rvMineChanel.setAdapter(channelAdapterMine);
        // Only the mine grid gets an ItemTouchHelper, so only that grid can be reordered by
        // dragging; the same callback is also handed to the adapter below.
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(channelAdapterMine);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvMineChanel);

        channelAdapterMine.setItemDragHelperCallback(itemDragHelperCallback);
    }

    /**
     * 初始化除我的频道之外的其他频道
     */
    public void initMoreChannel() {
        // Same four-column vertical grid as the mine grid, but with no drag helper attached.
        rvMoreChannel.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rvMoreChannel.setItemAnimator(new DefaultItemAnimator());

        channelAdapterMore = new ChannelAdapter(mContext, channelListBeenMore, false);
        rvMoreChannel.setAdapter(channelAdapterMore);
    }


    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe
    public void onMessageEvent(ChannelEvent event) {
        // Moves one entry by removing it and reinserting it at the target index. Moving 0 to 2 in
        // [A,B,C,D] gives [B,C,D] and then [B,C,A,D]. Only the mine list is then written to the
        // database, asynchronously.
        Channel fromPositionData = channelListBeenMine.get(event.getFromPosition());
        channelListBeenMine.remove(event.getFromPosition());
        channelListBeenMine.add(event.getToPosition(), fromPositionData);
        // 异步操作
        channelRxDao.insertOrReplaceInTx(channelListBeenMine)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Iterable<Channel>>() {
                    @Override
                    public void call(Iterable<Channel> channels) {
                        Logger.d("insert all sucess");
                    }
                });
    }

    /**
     * 编辑状态
     */
    public void onChannelEdit() {
        // Changes only the adapters' display; callers set isEdit and the title themselves.
        channelAdapterMine.setIsEdited(true);
        channelAdapterMore.setIsEdited(true);
        rvMineChanel.getAdapter().notifyDataSetChanged();
        rvMoreChannel.getAdapter().notifyDataSetChanged();

    }

    /**
     * 编辑恢复状态
     */
    public void onChannelEditRecovery() {
        // Restores the label and the normal display but leaves isEdit to the caller, as
        // finishActivity does.
        setTitleBarRight(getString(R.string.edit));
        channelAdapterMine.setIsEdited(false);
        channelAdapterMore.setIsEdited(false);
        rvMineChanel.getAdapter().notifyDataSetChanged();
        rvMoreChannel.getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取两个List之间不同的数据
     *
     * @param channelMore
     * @param channelMine
     * @return
     */
    public List<Channel> findListDiff(List<Channel> channelMore, List<Channel> channelMine) {
        // Removes from channelMore, in place, every entry whose item name also appears in
        // channelMine, and returns that same list object. In the guard, && binds before ||, so it
        // reads: channelMine null, or (mine empty and more null), or more empty.
        List<Channel> diffList = new ArrayList<>();
        if (channelMine == null || channelMine.isEmpty()
                && channelMore == null || channelMore.isEmpty()) {
            return null;
        }

        for (int i = 0; i < channelMine.size(); i++) {

            for (int j =0; j < channelMore.size(); j++) {
                if (channelMore.get(j).getItemname().equals(channelMine.get(i).getItemname())) {
                    channelMore.remove(channelMore.get(j));
                }
            }
        }

        // The returned value is the caller's channelMore list, not a copy; the list allocated
        // above is discarded.
        diffList = channelMore;

        return diffList;

    }
    /**
     * 锁车
     */
    private void lockCar(String baseUrl, String user_id, String community_id, String room_id) {
        // If any id is empty, the dialog is closed and no request is sent; otherwise the ids go to
        // the api client as request 100218.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            dismissProgressDialog();
            return;
        }

        RxhttpUtils.getInstance(this).call(100218,api.lockCar(Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id)),this);
    }


    /**
     * 解锁
     */
    private void unLockCar(String baseUrl, String user_id, String community_id, String room_id) {

        // Same guard as lockCar; a successful request is sent as 100219.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            dismissProgressDialog();
            return;
        }

        RxhttpUtils.getInstance(this).call(100219,api.unLockCar(Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id)),this);
    }

    /**
     * Left empty; all handling happens per request code in onNext and onError.
     */
    @Override
    public void onCompleted() {

    }

    /**
     * Each response first dismisses the progress dialog, then branches on the code passed to
     * RxhttpUtils.call.
     */
    @Override
    public void onNext(int requestCode, Object o) {
        dismissProgressDialog();
        switch (requestCode){
            // Only code 0 with non-empty data replaces the lists; otherwise the locally cached
            // lists remain. Rows whose select flag is neither "1" nor "0" are dropped.
            case 100215:
                ChannelListBean channelListBean = (ChannelListBean) o;
                if (channelListBean.getCode() == 0) {
                    List<Channel> channels = channelListBean.getData();

                    if(channels!=null && channels.size()!=0){

                        channelListBeenMine.clear();
                        channelListBeenMore.clear();

                        for (Channel channel : channels) {
                            String userSelect = channel.getUserSelect();
                            // Ids are recomputed from the current community and item name so each
                            // row gets the same key scheme that finishActivity deletes and writes
                            // by.
                            setChannelId(channel);
                            channel.setCommunityId(UserInfoUtil.getCommunity_id());
                            if ("1".equals(userSelect)) {
                                channelListBeenMine.add(channel);
                            } else if ("0".equals(userSelect)) {
                                channelListBeenMore.add(channel);
                            }
                        }
                        rvMineChanel.getAdapter().notifyDataSetChanged();
                        rvMoreChannel.getAdapter().notifyDataSetChanged();
                    }

                }
                break;
            // isEdit was already set true in onNoDouble; on success the adapters and title catch
            // up. On a non-zero code they stay in edit display.
            case 100216:
                BaseBean baseBean = (BaseBean) o;
                if (baseBean.getCode() == 0) {
                    channelAdapterMine.setIsEdited(false);
                    channelAdapterMore.setIsEdited(false);
                    rvMineChanel.getAdapter().notifyDataSetChanged();
                    rvMoreChannel.getAdapter().notifyDataSetChanged();
                    setTitleBarRight(getString(R.string.edit));
                    ToastAlone.showToast(ChannelActivity.this, getString(R.string.save_success));
                } else {
                    ToastAlone.showToast(ChannelActivity.this, getString(R.string.save_failed));
                }
                break;
            // Keeps only devices with devtype 0. If any remain, they go as JSON in the
            // "minJinListJson" extra to the chooser screen; otherwise, including a null or failed
            // response, OpenDoorModule opens the door directly.
            case 100217:
                MinJinListBean minJinListBean = (MinJinListBean) o;
                mMinJinBeanList.clear();
                if (minJinListBean != null && minJinListBean.getCode() == 0) {
                    List<MinJinListBean.MinJinBean> minJinBeanList = minJinListBean.getData();

                    if (minJinBeanList != null && minJinBeanList.size() > 0) {

                        for(int i = 0 ; i < minJinBeanList.size() ; i++){

                            if(minJinBeanList.get(i).getDevtype() == 0){
                                mMinJinBeanList.add(minJinBeanList.get(i));
                            }
                        }
                    }
                }

                if(mMinJinBeanList.size()>0){
                    Intent intent = new Intent(mContext,OpenDoorWayChooseActivity.class);
                    Gson gson = new Gson();
                    String minJinListJson = gson.toJson(mMinJinBeanList);
                    intent.putExtra("minJinListJson" ,minJinListJson);
                    startActivity(intent);
                }else{
                    new OpenDoorModule().openDoor(mContext);
                }

                break;
            // On code 0 only the first result entry is read: status 1 means locked, status 0 means
            // the lock failed. Code 1 means no car. Any other code marks the car unlocked. The
            // flag lives on HomeFragment so the home screen sees the same state.
            case 100218:
                LockCarBean lockCarBean = (LockCarBean) o;
                if (lockCarBean != null && lockCarBean.getCode() == 0) {
                    //0：失败，1：成功
                    LockCarBean.CarBean carBean = lockCarBean.getResult().get(0);
                    if(carBean.getStatus() == 0){
                        HomeFragment.mIsCarLocked = false;
                        ToastAlone.showToast(this,carBean.getCarcode()+getString(R.string.lock_car_failed));
                    }else if(carBean.getStatus() == 1){

                        HomeFragment.mIsCarLocked = true;
                        ToastAlone.showToast(this,carBean.getCarcode()+getString(R.string.lock_car_success));
                    }


                } else if (lockCarBean.getCode() == 1) {//无车
                    HomeFragment.mIsCarLocked = false;
                    ToastAlone.showToast(this,getString(R.string.no_car));
                } else {
                    HomeFragment.mIsCarLocked = false;
                }

                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // Both grids redraw after the shared lock flag changes.
                channelAdapterMine.notifyDataSetChanged();
                channelAdapterMore.notifyDataSetChanged();
                break;
            // Mirror of the lock case: a failed unlock (status 0) leaves the car recorded as
            // locked, and a successful one (status 1) records it as unlocked.
            case 100219:
                LockCarBean unLockCarBean = (LockCarBean) o;
                if (unLockCarBean != null && unLockCarBean.getCode() == 0) {

                    //0：失败，1：成功
                    LockCarBean.CarBean carBean = unLockCarBean.getResult().get(0);
                    if(carBean.getStatus() == 0){
                        HomeFragment.mIsCarLocked = true;
                        ToastAlone.showToast(this,carBean.getCarcode()+getString(R.string.unlock_car_failed));
                    }else if(carBean.getStatus() == 1){
                        HomeFragment.mIsCarLocked = false;
                        ToastAlone.showToast(this,carBean.getCarcode()+getString(R.string.unlock_car_success));
                    }


                } else if (unLockCarBean.getCode() == 1) {//无车
                    HomeFragment.mIsCarLocked = false;
                    ToastAlone.showToast(this,getString(R.string.no_car));
                } else {
                    HomeFragment.mIsCarLocked = false;
                }

                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                channelAdapterMine.notifyDataSetChanged();
                channelAdapterMore.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only the save and door-list requests show a toast on error; other codes just close the
     * dialog.
     */
    @Override
    public void onError(int requestCode, Throwable e) {
        dismissProgressDialog();
        switch (requestCode){
            case 100216:
                ToastAlone.showToast(ChannelActivity.this, "保存失败");
                break;
            case 100217:
                ToastAlone.showToast(ChannelActivity.this, getString(R.string.loading_failed));
                break;
        }
    }

    /**
     * Back follows the same path as the title-bar left button.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * While editing, this only leaves edit mode and stays on screen, without saving to the server.
     * Otherwise it deletes each listed channel's row by key synchronously, then asynchronously
     * writes both lists plus a synthetic selected "more" tile before closing the screen.
     */
    public void finishActivity() {

        if (!isEdit) {
            isEdit = true;
            onChannelEditRecovery();
        } else {
            //先删除频道中所有数据
            for (Channel channel : channelListBeenMine) {
                DbManager.getDaoSession().getChannelDao().deleteByKey(channel.getChannelId());
            }
            for (Channel channel : channelListBeenMore) {
                DbManager.getDaoSession().getChannelDao().deleteByKey(channel.getChannelId());
            }

            List<Channel> channelListAll = new ArrayList<>();

            channelListAll.addAll(channelListBeenMine);
            channelListAll.addAll(channelListBeenMore);
            // The synthetic tile uses innerName "more": loadData keeps it out of the mine grid,
            // and openChannel maps it to reopening this screen.
            Channel channel = new Channel();
            channel.setCommunityId(UserInfoUtil.getCommunity_id());
            channel.setItemname(getString(R.string.channel_more));
            setChannelId(channel);
            channel.setUserSelect("1");
            channel.setInnerName("more");

            channelListAll.add(channel);

            // The insert runs asynchronously. finish() below does not wait for it; the home screen
            // is told to reload its channels once the rows are written.
            channelRxDao.insertOrReplaceInTx(channelListAll)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Iterable<Channel>>() {
                        @Override
                        public void call(Iterable<Channel> channels) {
                            Logger.d("insert all sucess");
                            EventBus.getDefault().post(new HomeMessageEvent("updateChannel"));
                        }
                    });


            // Runs immediately; it does not wait for the database write.
            this.finish();
        }
    }



    /**
     * The key is SecretUtil.sha256_HMAC of the community id followed by the item name, e.g. "12"
     * and "Repair" give the input "12Repair". The same community and name always map to the same
     * key, so insertOrReplace overwrites rather than duplicates, and two channels with the same
     * name share one key.
     */
    public static void setChannelId(Channel channel) {
        channel.setChannelId(SecretUtil.sha256_HMAC(UserInfoUtil.getCommunity_id()+channel.getItemname()));
    }
}
