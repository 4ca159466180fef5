/*
 * Lets the user sort channel shortcuts into a "mine" grid and a "more" grid, and opens the feature
 * behind a tapped channel. On start it fills both lists from the local greenDAO Channel table for
 * the current community, then asks ChannelPresenter for the server's list, whose channel callback
 * replaces them. Both adapters hold the same two list objects, so every move is a list edit
 * followed by notifyDataSetChanged. The isEdit flag drives a two-state title button, edit and then
 * save to the server; leaving outside edit mode rewrites the table and tells the home screen to
 * reload. Each presenter callback that reports a request's outcome (channel, saveChannel, menjin,
 * lockCar, unlockCar, onFailure) closes the shared progress dialog first.
 */
package com.galdarix.intelligent_community.models.channel;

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
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.dao.ChannelDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.event.ChannelEvent;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.channel.presenter.ChannelPresenter;
import com.galdarix.intelligent_community.models.channel.view.ChannelView;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.models.secom.SecomProtocolActivity;
import com.galdarix.intelligent_community.models.secom.SecomServiceActivity;
import com.galdarix.intelligent_community.models.secom.SecomServiceOpenActivity;
import com.galdarix.intelligent_community.models.serviceorder.ServiceOrderActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseActivity;
import com.galdarix.intelligent_community.models.visitorinvite.activity.VisitorInviteActivity;
import com.galdarix.intelligent_community.models.warranty_repair.WarrantyRepairActivity;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;
import com.galdarix.intelligent_community.ui.MonitorActivity;
import com.galdarix.intelligent_community.ui.ScanerCodeActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.utils.ChannelUtil;
import com.galdarix.intelligent_community.utils.SecretUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.UserTypeUtil;
import com.galdarix.intelligent_community.widget.ItemDragHelperCallback;
import com.galdarix.intelligent_community.widget.OnNoDoubleClickListener;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.common.WebActivity;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the ChannelView for ChannelPresenter, which reports request results through the
 * overridden view methods near the end of the class.
 */
public class ChannelActivity extends TitleBarActivity implements ChannelView {

    /**
     * Set in initWidget and cleared in onDestroy, so it is non-null only between those two calls.
     */
    public static ChannelActivity mInstance;

    @BindView(R.id.rv_channel_mine)
    RecyclerView rvMineChanel;

    @BindView(R.id.rv_channel_more)
    RecyclerView rvMoreChannel;

    /**
     * True means the grids are not in edit mode and the right title button reads edit; false means
     * edit mode is on and the next tap on that button saves.
     */
    private Boolean isEdit = true;
    /**
     * These two list objects are handed to the adapters in initMineChannel and initMoreChannel, so
     * they are only cleared and refilled afterwards; assigning new lists would leave the grids
     * showing the old ones.
     */
    private List<Channel> channelListBeenMine;
    private List<Channel> channelListBeenMore;

    /**
     * Used for the asynchronous insertOrReplaceInTx writes; the channel id is the table key, as
     * the deleteByKey calls in finishActivity show.
     */
    private RxDao<Channel, String> channelRxDao;
    private RxQuery<Channel> channelRxQuery;

    private ChannelAdapter channelAdapterMine;
    private ChannelAdapter channelAdapterMore;

    long statrtTime;
    private ProgressHUD mProgressDialog;

    ChannelPresenter presenter;

    /**
     * Filled by menjin with only the entries whose devtype is 0, and cleared at the start of every
     * menjin response.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();

    /**
     * Replaced in initWidget by the intent extra, which is null when the extra is absent;
     * openChannel tests it with TextUtils.isEmpty, which treats null and "" alike.
     */
    private String communityCall = "";

    private String communitySpecialCall = "";

    @Override
    public void initWidget() {

        mInstance = this;

        // If the intent lacks these extras both fields become null, and the property and concierge
        // phone channels then show their "no number" toasts.
        communityCall = getIntent().getStringExtra("communityCall");
        communitySpecialCall = getIntent().getStringExtra("communitySpecialCall");

        // Registration lets onMessageEvent receive ChannelEvent posts; views must be bound before
        // initMineChannel and initMoreChannel touch the RecyclerViews.
        registerEventBus();
        // 初始化介面
        ButterKnife.bind(this);
        setTitleBarText(getString(R.string.channel_define));
        setTitleBarColor(R.color.tuangoumiaosha_more);
        setTitleBarLeft(R.drawable.btn_navigation_bar_return);
        // The back arrow goes through finishActivity like the system back key, so in edit mode it
        // first leaves edit mode instead of closing the screen.
        setTitleBarLeftClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finishActivity();
            }
        });
        setTitleBarRight(getString(R.string.edit));
        setTitleBarRightColor(R.color.default_text_color);
        setTitleBarRightClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onNoDouble();
            }
        });
        // 初始化greendao
        channelRxDao = DbManager.getDaoSession().getChannelDao().rx();
        // The query is limited to rows whose community id matches the logged-in user's community.
        channelRxQuery = DbManager.getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.CommunityId.eq(UserInfoUtil.getCommunity_id())).rx();
        // 初始化变量
        channelListBeenMore = new ArrayList<>();
        // Both lists must exist before initMineChannel and initMoreChannel run, because the
        // adapters are built around these exact objects.
        channelListBeenMine = new ArrayList<>();

        statrtTime = System.currentTimeMillis();
        // 初始化已选频道
        initMineChannel();
        // 初始化待选频道
        initMoreChannel();
        // loadData, openChannel and onNoDouble all call presenter, so they need initWidget to have
        // run first.
        presenter = new ChannelPresenter(this);
        presenter.attachView(this);
    }

    /**
     * Title-button toggle: the first tap turns on edit mode in both grids and relabels the button
     * as save; the second posts the current mine list with the user and community ids, and
     * saveChannel leaves edit mode only when the server reports success.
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
            // isEdit turns true before the server answers, so a back press while saving takes
            // finishActivity's close path instead of leaving edit mode.
            isEdit = true;
            // 保存我的常用到服务器
            mProgressDialog = ProgressHUD.show(this, "", true, false, null);
            ChannelSaveBean saveBean = new ChannelSaveBean();
            saveBean.setCommunity_id(UserInfoUtil.getCommunity_id());
            saveBean.setUser_id(UserInfoUtil.getUser_id());
            // The live mine list is sent, in its current on-screen order.
            saveBean.setData(channelListBeenMine);
            presenter.saveChannel(HttpConstant.ANZHUSERVER, saveBean);
        }
    }

    /**
     * The guard lets every callback call this even when no dialog was opened or it has already
     * closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Works in two phases: the local table fills the grids at once, then the server request runs
     * and its channel callback overwrites both lists if the response is usable.
     */
    @Override
    public void loadData() {

        // greenDAO's queryRaw appends this clause to its own select, and the community id is bound
        // to the single placeholder.
        String where = "WHERE COMMUNITY_ID=?";
        List<Channel> channels = DbManager.getDaoSession().getChannelDao().queryRaw(where,
                UserInfoUtil.getCommunity_id());

        if (channels != null && channels.size() > 0) {

            int channelMineNum = 0;

            // A row goes to mine when userSelect is "1", fewer than 8 have been accepted so far,
            // and innerName is non-empty and not "more". A selected row that fails the innerName
            // test goes to neither list, so the stored "more" entry never shows here. Once 8 rows
            // are accepted the count is 8, and any further selected row lands in more.
            for (Channel channel : channels) {
                String userSelect = channel.getUserSelect();
                if ("1".equals(userSelect) && channelMineNum <= 7) {

                    String innerName = channel.getInnerName();
                    if (!TextUtils.isEmpty(innerName) && !innerName.equals("more")) {
                        channelListBeenMine.add(channel);
                        channelMineNum++;
                    }
                } else {
                    // Rows that go to the more grid are marked "0" in memory, matching the grid
                    // they now sit in.
                    channel.setUserSelect("0");
                    channelListBeenMore.add(channel);
                }
            }
            rvMineChanel.getAdapter().notifyDataSetChanged();
            rvMoreChannel.getAdapter().notifyDataSetChanged();
        }

        // The dialog stays up until channel or onFailure closes it.
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
        UserCommunityBody userCommunityBody = new UserCommunityBody();
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so an id
        // such as "abc" or a missing one is sent as 0.
        try {
            userCommunityBody.setUser_id(Integer.parseInt(UserInfoUtil.getUser_id()));
        } catch (Exception e) {
            userCommunityBody.setUser_id(0);
        }

        try {
            userCommunityBody.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        } catch (Exception e) {
            userCommunityBody.setCommunity_id(0);
        }

        try {
            userCommunityBody.setRoom_id(Integer.parseInt(UserInfoUtil.getRoom_id()));
        } catch (Exception e) {
            userCommunityBody.setRoom_id(0);
        }
        presenter.getChanel(HttpConstant.ANZHUSERVER, userCommunityBody);
    }

    @Override
    public void setListener() {
        // 初始化已选频道监听
        channelAdapterMine.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // In edit mode a tap moves the channel to the other grid; outside edit mode it
                // opens the channel's feature.
                if (channelAdapterMine.getEdited()) {

                    // Taps can't shrink the mine grid below 4: with 5 channels one removal leaves
                    // 4, and the next tap only shows the minimum-size toast.
                    if (channelListBeenMine.size() <= 4) {
                        ToastUtil.showShort(mContext, getString(R.string.gaopin_size_zuishao));
                    } else {
                        Channel channel = channelListBeenMine.get(position);

                        // Both grids change, so both are refreshed.
                        channelListBeenMine.remove(channel);
                        channel.setUserSelect("0");
                        channelListBeenMore.add(channel);
                        rvMoreChannel.getAdapter().notifyDataSetChanged();
                        rvMineChanel.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    String name = channelListBeenMine.get(position).getItemname();
                    String innerName = channelListBeenMine.get(position).getInnerName();
                    openChannel(name, innerName);
                }

            }
        });
        // 初始化待选频道监听
        channelAdapterMore.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (channelAdapterMore.getEdited()) {

                    // Taps can't grow the mine grid past 7: with 6 channels one addition makes 7,
                    // and the next tap only shows the maximum-size toast.
                    if (channelListBeenMine.size() >= 7) {
                        ToastUtil.showShort(mContext, getString(R.string.gaopin_size_zuiduo));
                    } else {
                        Channel channel = channelListBeenMore.get(position);
                        // The channel gets the current community and its derived key, so when
                        // finishActivity or onMessageEvent writes it the row matches the community
                        // filter loadData uses.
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
                    openChannel(name, innerName);
                }

            }
        });
        // 初始化已选主频道长按监听
        channelAdapterMine.setmOnItemLongClickListener(new ChannelAdapter.OnItemLongClickListener() {
            // A long press enters edit mode directly and labels the button confirm; the next title
            // tap then goes through onNoDouble's save branch.
            @Override
            public void onItemLongClick(View view) {
                isEdit = false;
                setTitleBarRight(getString(R.string.confirm));
                onChannelEdit();
            }
        });
        // 初始化待选主频道长按监听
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
     * Dispatches on innerName. "more" opens another instance of this screen; every other channel
     * works only for owners or family members, and for any other user type the tap does nothing.
     * Named channels go to fixed screens or dialogs, and any remaining name falls back to the url
     * from ChannelUtil.getGaopinData.
     */
    private void openChannel(String name, String innerName) {

        // The lookup runs before innerName is checked; its url is read only in the final fallback
        // branch.
        GaoPinBean bean = ChannelUtil.getGaopinData(mContext, innerName, HomeFragment.mIsCarLocked);
        String url = bean.url;

        if (!TextUtils.isEmpty(innerName)) {

            if (innerName.equals("more")) {
                startActivity(new Intent(ChannelActivity.this, ChannelActivity.class));
            } else if (UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())) {
                // Car lock is for owners only. The static HomeFragment.canLock and mIsCarLocked
                // flags pick the request: a locked car gets an unlock request and an unlocked car
                // a lock request, and the lockCar or unlockCar callback updates the flag
                // afterwards.
                if (innerName.equals("yijiansuoche")) {
                    if (!UserTypeUtil.isOwner(UserInfoUtil.getUserType())) {
                        ToastAlone.showToast(this, "家人暂未开放锁车权限");
                    } else {
                        if (HomeFragment.canLock) {
                            mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);
                            if (HomeFragment.mIsCarLocked) {
                                unLockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                            } else {
                                lockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                            }
                        } else {

                            // When locking is unavailable, up to two stored messages are shown,
                            // each only if the stored text is non-empty.
                            String str = ShequSPUtil.getString(mContext, "canLockCar");
                            if (!TextUtils.isEmpty(str)) {
                                ToastAlone.showToast(this, str);
                            }

                            String string = ShequSPUtil.getString(mContext, "noCar");
                            if (!TextUtils.isEmpty(string)) {
                                ToastAlone.showToast(this, string);
                            }

                        }
                    }
                } else if (innerName.equals("kaimen")) {
                    // The door list decides what happens next: menjin either opens the door-choice
                    // screen or falls back to OpenDoorModule.
                    mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);
                    getMinJinList(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()));
                } else if (innerName.equals("wuyedianhua")) {


                    // A missing number shows a toast. A value that Long.parseLong rejects, such as
                    // "0532-8888", is shown as text rather than dialled. A numeric one opens a
                    // confirm dialog whose right button starts ACTION_DIAL, which fills in the
                    // dialler without placing the call.
                    if (TextUtils.isEmpty(communityCall)) {
                        ToastAlone.showToast(this, getString(R.string.no_community_call));

                    } else {
                        try {
                            Long.parseLong(communityCall);
                        } catch (Exception e) {
                            ToastAlone.showToast(this, communityCall);
                            return;
                        }
                        ShowDialog.showConfirmDialog(this, getString(R.string.channel_property_phone), communityCall,
                                getString(R.string.give_up), getString(R.string.call), new OnDialogConfirmClickListener() {
                                    @Override
                                    public void clickLeft() {

                                    }

                                    @Override
                                    public void clickRight() {
                                        Intent in = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + communityCall);
                                        in.setData(data);
                                        startActivity(in);
                                    }
                                });
                    }
                } else if (innerName.equals("zhuanshuguanjia")) {
                    // Same rules as the property phone above, applied to the concierge number.
                    if (TextUtils.isEmpty(communitySpecialCall)) {
                        ToastAlone.showToast(this, getString(R.string.no_community_special_call));

                    } else {
                        try {
                            Long.parseLong(communitySpecialCall);
                        } catch (Exception e) {
                            ToastAlone.showToast(this, communitySpecialCall);
                            return;
                        }
                        ShowDialog.showConfirmDialog(this, getString(R.string.channel_wuye_guanjia), communitySpecialCall,
                                getString(R.string.give_up), getString(R.string.call), new OnDialogConfirmClickListener() {
                                    @Override
                                    public void clickLeft() {

                                    }

                                    @Override
                                    public void clickRight() {
                                        Intent in = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + communitySpecialCall);
                                        in.setData(data);
                                        startActivity(in);
                                    }
                                });
                    }
                } else if (innerName.equals("baoxiuweixiu")) {
                    startActivity(new Intent(this, WarrantyRepairActivity.class));
                } else if (innerName.equals("jianyibiaoyang")) {
                    startActivity(new Intent(this, SuggestPraiseActivity.class));
                } else if (innerName.equals("yuyinyaoqing")) {
                    startActivity(new Intent(this, VisitorInviteActivity.class));
                } else if (innerName.equals("sijiaanfang")) {
                    // This channel opens no screen itself; it asks the presenter for the service
                    // status.
                    presenter.getServiceStatus();
                } else if (innerName.equals("fuwudingdan")) {
                    startActivity(new Intent(this, ServiceOrderActivity.class));
                } else if (innerName.equals("yezhujiankang")) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("url", HomeFragment.getYezhuJiankangUrl()).putExtra("needBack", true));
                } else if (innerName.equals("tongxingzheng")) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("url", HomeFragment.getTongXingZhengUrl()).putExtra("title", "小区电子通行证").putExtra("needBack", true));
                } else if (innerName.equals("saoyisao")) {
                    startActivity(new Intent(this, ScanerCodeActivity.class));
                } else if (!TextUtils.isEmpty(url)) {
                    if (url.contains("NATIVE")) {

                        if (url.contains("monitors")) {
                            startActivity(new Intent(this, MonitorActivity.class));
                        }

                    } else {
                        startActivity(new Intent(this, WeexActivity.class).putExtra("title", name).putExtra("url", "dist" + url + ".js?#" + name));
                    }


                }


            }

        }

    }

    /**
     * 获取门禁列表
     */
    private void getMinJinList(String baseUrl, Long user_id) {
        // The result comes back through menjin, and errors through onFailure's "menjin" case.
        presenter.getMenjin(HttpConstant.ANZHUSERVER, user_id);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_channel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps it from pointing at a destroyed activity.
        mInstance = null;
    }

    /**
     * 初始化已选频道
     */
    public void initMineChannel() {
        // Both grids use four columns in vertical rows.
        rvMineChanel.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rvMineChanel.setItemAnimator(new DefaultItemAnimator());
        channelAdapterMine = new ChannelAdapter(mContext, channelListBeenMine, true);
        rvMineChanel.setAdapter(channelAdapterMine);

        // Only the mine grid gets an ItemTouchHelper, so only its items can be dragged; the
        // adapter also keeps the callback.
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(channelAdapterMine);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvMineChanel);
        channelAdapterMine.setItemDragHelperCallback(itemDragHelperCallback);
    }

    /**
     * 初始化待选频道
     */
    public void initMoreChannel() {
        rvMoreChannel.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rvMoreChannel.setItemAnimator(new DefaultItemAnimator());
        channelAdapterMore = new ChannelAdapter(mContext, channelListBeenMore, false);
        rvMoreChannel.setAdapter(channelAdapterMore);

    }

    /**
     * Moves the item at the event's from position to its to position in the mine list. For
     * example, [A,B,C,D] from 0 to 2 becomes [B,C,D] after the removal and then [B,C,A,D]. The
     * item is read before remove(int) shifts the later ones left. The whole list is then written
     * asynchronously, replacing rows by their channel key.
     */
    @Subscribe
    public void onMessageEvent(ChannelEvent event) {
        // 将拖拽的频道从原位置移到新位置
        Channel fromPositionData = channelListBeenMine.get(event.getFromPosition());
        channelListBeenMine.remove(event.getFromPosition());
        channelListBeenMine.add(event.getToPosition(), fromPositionData);
        channelRxDao.insertOrReplaceInTx(channelListBeenMine).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Iterable<Channel>>() {
                           @Override
                           public void call(Iterable<Channel> channels) {
                               Logger.d("insert all sucess");
                           }
                       }
                );
    }


    /**
     * @method 频道进入编辑模式的UI切换
     */
    public void onChannelEdit() {
        // Only switches the adapters' display; callers set isEdit and the title label themselves.
        channelAdapterMine.setIsEdited(true);
        channelAdapterMore.setIsEdited(true);
        rvMineChanel.getAdapter().notifyDataSetChanged();
        rvMoreChannel.getAdapter().notifyDataSetChanged();
    }


    /**
     * @method 频道编辑模式的恢复
     */
    public void onChannelEditRecovery() {
        // Leaves edit mode in the UI only; moves made during editing stay in the lists, and
        // callers reset isEdit.
        setTitleBarRight(getString(R.string.edit));
        channelAdapterMine.setIsEdited(false);
        channelAdapterMore.setIsEdited(false);
        rvMineChanel.getAdapter().notifyDataSetChanged();
        rvMoreChannel.getAdapter().notifyDataSetChanged();
    }

    /**
     * Removes from channelMore, in place, entries whose item name equals one in channelMine, and
     * returns that same list object. It returns null when channelMine is null or channelMore is
     * empty.
     */
    public List<Channel> findListDiff(List<Channel> channelMore, List<Channel> channelMine) {

        if (channelMine != null && (!channelMine.isEmpty() || channelMore != null) && !channelMore.isEmpty()) {
            for (int i = 0; i < channelMine.size(); i++) {
                for (int j = 0; j < channelMore.size(); j++) {
                    // Entries are matched by item name, not by channel key or community.
                    if (channelMore.get(j).getItemname().equals(channelMine.get(i).getItemname())) {
                        channelMore.remove(channelMore.get(j));
                    }
                }
            }
            return channelMore;
        } else {
            return null;
        }
    }

    /**
     * If any of the three ids is empty, the dialog opened in openChannel is closed and no request
     * is sent; otherwise the ids go to the presenter as Long values.
     */
    private void lockCar(String baseUrl, String user_id, String community_id, String room_id) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            dismissProgressDialog();
            return;
        }
        presenter.lockCar(baseUrl, Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id));
    }

    private void unLockCar(String baseUrl, String user_id, String community_id, String room_id) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            dismissProgressDialog();
            return;
        }
        presenter.unLockCar(baseUrl, Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id));
    }

    /**
     * super.onBackPressed is not called, so the screen closes only through finishActivity's finish
     * call.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Back takes two steps while editing: the first leaves edit mode, and the second saves to the
     * table and closes.
     */
    public void finishActivity() {
        if (!isEdit) {
            isEdit = true;
            // 停止编辑模式
            onChannelEditRecovery();
        } else {
            // 用当前频道列表替换数据库中的记录，并追加"更多"入口
            for (Channel channel : channelListBeenMine) {
                // Rows are deleted synchronously by key for every channel in both lists. Rows for
                // this community that appear in neither list are left in place.
                DbManager.getDaoSession().getChannelDao().deleteByKey(channel.getChannelId());
            }

            for (Channel channel : channelListBeenMore) {
                DbManager.getDaoSession().getChannelDao().deleteByKey(channel.getChannelId());
            }

            List<Channel> channelListAll = new ArrayList<>();
            channelListAll.addAll(channelListBeenMine);
            channelListAll.addAll(channelListBeenMore);

            // A synthetic "more" entry is stored as selected, and loadData filters it out by its
            // innerName. Its key hashes the community id with the localized name, so it stays
            // stable while both stay the same.
            Channel channel = new Channel();
            channel.setCommunityId(UserInfoUtil.getCommunity_id());
            channel.setItemname(getString(R.string.channel_more));
            setChannelId(channel);
            channel.setUserSelect("1");
            channel.setInnerName("more");
            channelListAll.add(channel);

            // The insert runs asynchronously, so finish() can happen before the rows are written.
            // The home screen is told to reload its channels from the table once they are.
            channelRxDao.insertOrReplaceInTx(channelListAll).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Iterable<Channel>>() {
                               @Override
                               public void call(Iterable<Channel> channels) {
                                   Logger.d("insert all sucess");
                                   EventBus.getDefault().post(new HomeMessageEvent("updateChannel"));
                               }
                           }
                    );

            // finish runs without waiting for the write above.
            finish();
        }
    }

    /**
     * The key is sha256_HMAC over the community id joined to the item name; for community "12" and
     * name "Repair" the input is "12Repair". The same name in the same community always gives the
     * same key, so insertOrReplace overwrites the row instead of adding a duplicate.
     */
    public static void setChannelId(Channel channel) {
        channel.setChannelId(SecretUtil.sha256_HMAC(UserInfoUtil.getCommunity_id() + channel.getItemname()));
    }

    /**
     * from names the request that failed. Only "saveChannel" and "menjin" show a message; any
     * other source just closes the dialog.
     */
    @Override
    public void onFailure(String from, String msg) {

        dismissProgressDialog();

        switch (from) {

            case "saveChannel":
                ToastAlone.showToast(this, "保存失败");
                break;
            case "menjin":
                ToastAlone.showToast(this, getString(R.string.loading_failed));
                break;
        }

    }

    /**
     * Keeps only entries with devtype 0; for devtypes 0, 1, 0 two entries pass. A non-empty result
     * goes to OpenDoorWayChooseActivity as Gson JSON in the "minJinListJson" extra. An empty one,
     * including a null or failed response, falls back to OpenDoorModule.openDoor.
     */
    @Override
    public void menjin(MinJinListBean result) {

        dismissProgressDialog();

        MinJinListBean minJinListBean = result;
        mMinJinBeanList.clear();
        if (minJinListBean != null && minJinListBean.getRetCode().equals(HttpConstant.SucCode)) {
            List<MinJinListBean.MinJinBean> minJinBeanList = minJinListBean.getData();
            if (minJinBeanList != null && minJinBeanList.size() > 0) {
                for (int i = 0; i < minJinBeanList.size(); i++) {
                    if (minJinBeanList.get(i).getDevtype() == 0) {
                        mMinJinBeanList.add(minJinBeanList.get(i));
                    }
                }
            }

        }
        if (mMinJinBeanList.size() > 0) {
            Intent intent = new Intent(mContext, OpenDoorWayChooseActivity.class);
            Gson gson = new Gson();
            String minJinListJson = gson.toJson(mMinJinBeanList);
            intent.putExtra("minJinListJson", minJinListJson);
            startActivity(intent);
        } else {
            // 没有门禁列表
            new OpenDoorModule().openDoor(this);
        }
    }

    /**
     * Replaces both lists only when the code is a success and data is non-empty; otherwise the
     * lists from loadData stay. Each channel gets its key and the current community. Only types
     * "0" and "2" are kept: userSelect "1" goes to mine and "0" to more, and everything else, such
     * as any type "1" item, is dropped. No size cap is applied here, and nothing is written to the
     * table until finishActivity.
     */
    @Override
    public void channel(ChannelListBean result) {

        dismissProgressDialog();
        ChannelListBean channelListBean = result;

        if (channelListBean.getRetCode().equals(HttpConstant.SucCode)) {

            List<Channel> channels1 = channelListBean.getData();
            if (channels1 == null || channels1.size() == 0) {
                return;
            } else {
                channelListBeenMine.clear();
                channelListBeenMore.clear();
            }


            for (Channel channel : channels1) {
                String userSelect = channel.getUserSelect();
                String type = channel.getType();

                setChannelId(channel);
                channel.setCommunityId(UserInfoUtil.getCommunity_id());

                if ("1".equals(userSelect) && ("0".equals(type) || "2".equals(type))) {
                    channelListBeenMine.add(channel);
                } else {
                    if ("0".equals(userSelect) && ("0".equals(type) || "2".equals(type))) {
                        channelListBeenMore.add(channel);
                    }
                }

            }
            rvMineChanel.getAdapter().notifyDataSetChanged();
            rvMoreChannel.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Only the first car in the data is read. Status 1 marks the car locked with a success toast,
     * and status 0 marks it unlocked with a failure toast; other statuses leave the flag as it
     * was. Code_1 means there is no car, and any other code clears the flag. Both grids are then
     * redrawn.
     */
    @Override
    public void lockCar(LockCarBean result) {
        dismissProgressDialog();
        LockCarBean lockCarBean = result;
        if (lockCarBean != null && lockCarBean.getRetCode().equals(HttpConstant.SucCode)) {

            LockCarBean.CarBean carBean = lockCarBean.getData().get(0);
            if (carBean.getStatus() == 0) {
                HomeFragment.mIsCarLocked = false;
                ToastAlone.showToast(this, carBean.getCarcode() + getString(R.string.lock_car_failed));
            } else if (carBean.getStatus() == 1) {
                HomeFragment.mIsCarLocked = true;
                ToastAlone.showToast(this, carBean.getCarcode() + getString(R.string.lock_car_success));

            }
        } else if (lockCarBean.getRetCode().equals(HttpConstant.Code_1)) {
            HomeFragment.mIsCarLocked = false;
            ToastAlone.showToast(this, getString(R.string.no_car));
        } else {
            HomeFragment.mIsCarLocked = false;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        channelAdapterMine.notifyDataSetChanged();
        channelAdapterMore.notifyDataSetChanged();
    }

    /**
     * The mirror of lockCar: status 1 means the unlock worked and clears the flag, while status 0
     * means it failed and the car stays locked. Code_1 or any other code clears the flag.
     */
    @Override
    public void unlockCar(LockCarBean result) {
        dismissProgressDialog();
        LockCarBean unLockCarBean = result;
        if (unLockCarBean != null && unLockCarBean.getRetCode().equals(HttpConstant.SucCode)) {

            LockCarBean.CarBean carBean = unLockCarBean.getData().get(0);
            if (carBean.getStatus() == 0) {
                HomeFragment.mIsCarLocked = true;
                ToastAlone.showToast(this, carBean.getCarcode() + getString(R.string.unlock_car_failed));
            } else if (carBean.getStatus() == 1) {
                HomeFragment.mIsCarLocked = false;
                ToastAlone.showToast(this, carBean.getCarcode() + getString(R.string.unlock_car_success));

            }
        } else if (unLockCarBean.getRetCode().equals(HttpConstant.Code_1)) {
            HomeFragment.mIsCarLocked = false;
            ToastAlone.showToast(this, getString(R.string.no_car));
        } else {
            HomeFragment.mIsCarLocked = false;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        channelAdapterMine.notifyDataSetChanged();
        channelAdapterMore.notifyDataSetChanged();
    }

    /**
     * On success the grids leave edit mode and the button reads edit again; isEdit was already
     * reset in onNoDouble. The local table is not touched here.
     */
    @Override
    public void saveChannel(BaseBean result) {
        dismissProgressDialog();
        BaseBean baseBean = result;
        if (baseBean.getRetCode().equals(HttpConstant.SucCode)) {

            channelAdapterMine.setIsEdited(false);
            channelAdapterMore.setIsEdited(false);
            rvMineChanel.getAdapter().notifyDataSetChanged();
            rvMoreChannel.getAdapter().notifyDataSetChanged();
            setTitleBarRight(getString(R.string.edit));
            ToastAlone.showToast(this, getString(R.string.save_success));
        } else {
            ToastAlone.showToast(this, getString(R.string.save_failed));
        }
    }

    /**
     * Each of these three ChannelView methods only starts one screen.
     */
    @Override
    public void toSecomCertification() {
        startActivity(new Intent(this, SecomProtocolActivity.class));
    }

    @Override
    public void toSecomServiceOpen() {
        startActivity(new Intent(this, SecomServiceOpenActivity.class));
    }

    @Override
    public void toSecomService() {
        startActivity(new Intent(this, SecomServiceActivity.class));
    }


}
