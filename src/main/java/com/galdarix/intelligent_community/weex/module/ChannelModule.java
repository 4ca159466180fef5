/*
 * Answers a Weex page with the current community's channels as JSON, backed by a greenDAO cache.
 * The method first looks up a cached community row. With no row, it fetches channels from the
 * server, stores the community and up to four channels, and answers those. With a row, it loads
 * the cached channels and then fetches the server list. Cached channels whose item name the server
 * no longer lists are deleted, and the survivors are answered, or the whole cached list if the
 * request fails. Every empty outcome answers "". The fields are rebuilt on each call and shared by
 * the nested callbacks.
 */
package com.galdarix.intelligent_community.weex.module;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.Community;
import com.galdarix.intelligent_community.dao.ChannelDao;
import com.galdarix.intelligent_community.dao.CommunityDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelModule extends WXModule {
    private RxDao<Community, String> mCommunityRxDao;
    private RxQuery<Community> mCommunityRxQuery;//根据id查询社区
    private RxQuery<Channel> channelRxQuery;
    private RxDao<Channel, String> channelRxDao;
    /**
     * Holds the channels answered on the first-fetch path. It is recreated on each call.
     */
    private List<Channel> channelListBeenMine;

    @WXModuleAnno
    public void getAllChannel(final JSCallback callback) {
        channelListBeenMine = new ArrayList<>();
        // The DAOs and queries are built per call, so the queries bind the community id current at
        // call time.
        channelRxDao = DbManager.getDaoSession().getChannelDao().rx();
        channelRxQuery = DbManager.getDaoSession().getChannelDao().queryBuilder()
                .where(ChannelDao.Properties.CommunityId.eq(UserInfoUtil.getCommunity_id())).rx();

        mCommunityRxDao = DbManager.getDaoSession().getCommunityDao().rx();
        mCommunityRxQuery = DbManager.getDaoSession().getCommunityDao().queryBuilder().where(CommunityDao.Properties.CommunityId.eq(UserInfoUtil.getCommunity_id())).rx();
        // The lookup runs on the io thread and its result is handled on the main thread. An empty
        // list means this community has never been stored after a successful fetch.
        mCommunityRxQuery.list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Community>>() {   //开始查询
                    @Override
                    public void call(List<Community> communities) {
                        if (communities.size() == 0) {
                            Observable<ChannelListBean>  observable = Api.getDefault().getChannel(UserInfoUtil.getCommunity_id());
                            observable.subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<ChannelListBean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed first fetch answers "" and stores nothing, so
                                        // the next call tries the server again.
                                        callback.invoke("");
                                    }

                                    @Override
                                    public void onNext(ChannelListBean channelListBean) {
                                        if (channelListBean.getRetCode().equals(HttpConstant.SucCode)) {
                                            // The community row is inserted only once a fetch succeeds.
                                            Community community = new Community(UserInfoUtil.getCommunity_id());
                                            // The insert is not awaited, and the callback can be
                                            // answered before this write or the channel writes
                                            // finish.
                                            mCommunityRxDao.insert(community)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Community>() {
                                                        @Override
                                                        public void call(Community userEntity) {

                                                        }
                                                    });
                                            // At most four channels are kept. For example, six
                                            // from the server give the first four, and two give
                                            // both.
                                            channelListBeenMine.clear();
                                            for (int i = 0; i < 4 && i < channelListBean.getData().size(); i++) {
                                                Channel channel = channelListBean.getData().get(i);
                                                channel.setCommunityId(UserInfoUtil.getCommunity_id());
                                                // A new random UUID string replaces any channelId
                                                // from the server.
                                                channel.setChannelId(UUID.randomUUID().toString());
                                                channelListBeenMine.add(channel);

                                                channelRxDao.insertOrReplace(channel)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Action1<Channel>() {
                                                            @Override
                                                            public void call(Channel channel) {
                                                            }
                                                        });
                                            }
                                            //通知异步返回数据
                                            if (channelListBeenMine.size() == 0){
                                                // A success with no channels answers "". A
                                                // non-success retCode never invokes the
                                                // callback.
                                                callback.invoke("");
                                            }else{
                                                Gson gson = new Gson();
                                                callback.invoke(gson.toJson(channelListBeenMine));
                                            }

                                        }
                                    }
                                });

                        } else {        //已有该社区数据
                            // Holds the cached channels. It is final so the nested callbacks can
                            // read and prune it.
                            final List<Channel> mineChannel = new ArrayList<>();
                            // The server request starts once the local query has delivered its
                            // list. An empty local list answers "" here and no request is made.
                            channelRxQuery.list()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<Channel>>() {   //开始查询
                                    @Override
                                    public void call(List<Channel> channels) {
                                        if (channels.size() != 0) {
                                            // Past this point mineChannel is non-empty, so onError
                                            // always answers a non-empty JSON list.
                                            mineChannel.addAll(channels);
                                        }else{
                                            callback.invoke("");
                                            return;
                                        }
                            Observable<ChannelListBean>  observable = Api.getDefault().getChannel(UserInfoUtil.getCommunity_id());
                            // The catch only covers exceptions thrown while subscribing. Errors in
                            // the stream go to onError, which answers the local list.
                            try {
                                // Subscription and unsubscription both happen on the io thread,
                                // and results are delivered on the main thread.
                                observable.subscribeOn(Schedulers.io())
                                        .unsubscribeOn(Schedulers.io())
                                        .doOnSubscribe(new Action0() {
                                            @Override
                                            public void call() {
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseSubscriber<ChannelListBean>(mWXSDKInstance.getContext()) {
                                            // onStart is overridden with an empty body, so
                                            // BaseSubscriber's own onStart is not run here.
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed request keeps the cache unchanged and
                                                // answers it as is.
                                                callback.invoke(new Gson().toJson(mineChannel));
                                            }

                                            @Override
                                            public void onNext(ChannelListBean channelListBean) {
                                                // A non-success retCode skips pruning, and the
                                                // cached list is answered unchanged.
                                                if (channelListBean.getRetCode().equals(HttpConstant.SucCode)) {
                                                    // Channels are matched by exact itemname, and a
                                                    // cached channel with a null itemname would throw
                                                    // here.
                                                    for (int i = 0; i < mineChannel.size(); i++) {
                                                        Channel channel = mineChannel.get(i);
                                                        // bo stays true only when the inner loop breaks on a
                                                        // match. An empty server list leaves it false, so
                                                        // every cached channel is deleted and "" is
                                                        // answered.
                                                        boolean bo = false;
                                                        for (int j = 0; j < channelListBean.getData().size(); j++) {
                                                            if (channel.getItemname().equals(channelListBean.getData().get(j).getItemname())) {
                                                                bo = true;
                                                                break;
                                                            }
                                                            bo = false;
                                                        }
                                                        if (bo == false) {  //数据库有，服务器没有，移除本地该频道
                                                            // The delete is not awaited, and the in-memory list
                                                            // is pruned at once.
                                                            channelRxDao.delete(mineChannel.get(i))   //移除
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(new Action1<Void>() {
                                                                        @Override
                                                                        public void call(Void aVoid) {
                                                                        }
                                                                    });
                                                            mineChannel.remove(i);
                                                            // Stepping back keeps the next element from being
                                                            // skipped. For example, with cache [A,B,C] and
                                                            // server [A,C], removing B at index 1 shifts C
                                                            // there, and i-- rechecks index 1.
                                                            i--;
                                                        }
                                                    }
                                                }
                                                if (mineChannel.size() != 0){
                                                    Gson gson = new Gson();
                                                    callback.invoke(gson.toJson(mineChannel));
                                                }else {
                                                    callback.invoke("");
                                                }
                                            }

                                        });
                            }catch (Exception e){
                                // Only exceptions thrown while setting up the subscription land
                                // here, and they are only printed.
                                e.printStackTrace();
                            }
                                    }
                                });

                        }
                    }
                });
    }

}
