/*
 * Keeps a local greenDAO copy of the signed-in user's friends, groups and group members in step
 * with the server, and feeds names and portraits into RongIM's display caches. One shared instance
 * is built by init; its constructor prepares reusable Rx queries, then starts two downloads. The
 * friend list is merged into the contacts table, and the group table is emptied and refilled.
 * Other methods read or change these tables for screens. The Rx-based ones run the database work
 * on the io scheduler and report to a ResultCallback on the Android main thread. Most group-member
 * methods use the DAO directly on the calling thread or inside network callbacks.
 */
package com.galdarix.intelligent_community.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galdarix.intelligent_community.bean.Contacts;
import com.galdarix.intelligent_community.bean.Friend;
import com.galdarix.intelligent_community.bean.GetUserInfoBean;
import com.galdarix.intelligent_community.bean.GroupDetailReturn;
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.bean.GroupListBean;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.bean.GroupMemberReturnBean;
import com.galdarix.intelligent_community.bean.GroupUserListBean;
import com.galdarix.intelligent_community.dao.ContactsDao;
import com.galdarix.intelligent_community.dao.GroupInfoDao;
import com.galdarix.intelligent_community.dao.GroupMemberDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.bean.FriendListReturn;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户信息管理类
 */

public class UserInfoManger {
    /**
     * Context passed to init. It is used to create the RxhttpUtils client and each BaseSubscriber,
     * and it is held by the static instance for as long as that instance lives.
     */
    private Context mContext;
    /**
     * Set once by init; getInstance returns null until then.
     */
    private static UserInfoManger mInstance;
    /**
     * Query over every contact, built once in the constructor and reused by each getAllFriendList
     * call.
     */
    private RxQuery<Contacts> mContactsQuery;
    /**
     * Replaced on every getFriendByUserId call, so it always holds the filter from the most recent
     * call.
     */
    private RxQuery<Contacts> mContactsByIdQuery;//用来获取某一个ID的好友信息
    private LinkedHashMap<String, UserInfo> mUserInfoCache;
    /**
     * Rx wrapper of the group DAO, shared by the delete, update and bulk-insert paths.
     * getAllChatGroup also reaches its plain DAO for the synchronous clear.
     */
    private RxDao<GroupInfo, String> mGroupRxDao;
    /**
     * Query over all group rows, built once and reused by getAllGropFromDb.
     */
    private RxQuery<GroupInfo> mGroupRxQuery;
    /**
     * Rx wrapper of the contacts DAO, used by getAllUserInfo for the bulk friend insert.
     */
    private RxDao<Contacts, String> mContactsDao;
    /**
     * Each getAllFriendList call assigns a new list here, and that same list object is the one
     * handed to its callback.
     */
    private List<Friend> mFriends;

    List<GroupMember> groupMembers = new ArrayList<>();

    /**
     * The database session from DbManager must be ready before this runs. Because getAllChatGroup
     * empties the group table synchronously, building the manager clears all local groups on the
     * calling thread before any server reply arrives.
     */
    public UserInfoManger(Context context) {
        this.mContext = context;
        mContactsQuery = DbManager.getDaoSession().getContactsDao().queryBuilder().rx();
        mContactsDao = DbManager.getDaoSession().getContactsDao().rx();
        mGroupRxDao = DbManager.getDaoSession().getGroupInfoDao().rx();
        mGroupRxQuery = DbManager.getDaoSession().getGroupInfoDao().queryBuilder().rx();
        getAllUserInfo();
        getAllChatGroup();
    }

    /**
     * Double-checked creation. Only the first call builds the instance; later calls do nothing,
     * whatever context they pass.
     */
    public static void init(Context mContext) {
        if (mInstance == null) {
            synchronized (UserInfoManger.class) {
                if (mInstance == null) {
                    mInstance = new UserInfoManger(mContext);
                }
            }
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static UserInfoManger getInstance() {
        return mInstance;
    }

    /**
     * Reads every contact on the io scheduler, converts the rows to Friend objects and delivers
     * them on the main thread. An empty table yields an empty list, not null.
     */
    public void getAllFriendList(final ResultCallback<List<Friend>> callback) {
        mFriends = new ArrayList<>();
        mContactsQuery.list().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Contacts>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Query failures reach the caller only as the exception's message text.
                callback.onError(e.getMessage());
            }

            @Override
            public void onNext(List<Contacts> contactses) {
                // Clears before filling, so the callback sees exactly the rows from this read.
                mFriends.clear();
                // contactsToFriendList returns null for an empty list, and addAll(null) would
                // throw. The size check avoids that, and both branches hand over mFriends.
                if (contactses.size() > 0) {
                    mFriends.addAll(contactsToFriendList(contactses));
                    callback.onSuccess(mFriends);
                } else {
                    callback.onSuccess(mFriends);
                }
            }
        });
    }

    /**
     * 根据用户ID获取好友的信息
     *
     * @param userId
     * @param callback
     */
    public void getFriendByUserId(String userId, final ResultCallback<Friend> callback) {
        // Builds a fresh query filtered on UserId each call. oneByOne emits each matching row
        // separately, so the callback runs once per match and never when no contact has this ID.
        mContactsByIdQuery = DbManager.getDaoSession().getContactsDao().queryBuilder().where(ContactsDao.Properties.UserId.eq(userId)).rx();
        mContactsByIdQuery.oneByOne().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Contacts>() {
            @Override
            public void call(Contacts contactses) {
                Friend friend = new Friend();
                friend.setNickName(contactses.getNickName());
                friend.setMobile(contactses.getMobile());
                friend.setPath(contactses.getPath());
                friend.setUserId(contactses.getUserId());
                callback.onSuccess(friend);
            }
        });
    }


    /**
     * 插入好友信息
     *
     * @param friend
     * @param callback
     */
    public void insertFriend(Friend friend, final ResultCallback<String> callback) {
        Contacts contacts = new Contacts();
        // The ID is converted to its string form, because the contacts table stores it as text.
        contacts.setUserId(friend.getUserId() + "");
        contacts.setNickName(friend.getNickName());
        contacts.setPath(friend.getPath());
        contacts.setMobile(friend.getMobile());
        // insertOrReplace overwrites an existing row with the same key rather than adding a
        // duplicate. The callback fires on the main thread once the write has finished.
        DbManager.getDaoSession().getContactsDao().rx().insertOrReplace(contacts).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Contacts>() {
            @Override
            public void call(Contacts contactses) {
                callback.onSuccess("sucess");
            }
        });
    }


    /**
     * 联系人转换为好友
     *
     * @param contactsList
     * @return
     */
    public List<Friend> contactsToFriendList(List<Contacts> contactsList) {
        // Returns null, not an empty list, when the input is null or empty. Callers must check for
        // that, as getAllFriendList does. Every friend starts untopped, and the nickname doubles
        // as the index tag.
        List<Friend> mlist = null;
        if (contactsList != null && contactsList.size() > 0) {
            mlist = new ArrayList<>();
            for (Contacts mContacts : contactsList) {
                Friend friend = new Friend();
                friend.setUserId(mContacts.getUserId());
                friend.setMobile(mContacts.getMobile());
                friend.setPath(mContacts.getPath());
                friend.setNickName(mContacts.getNickName());
                friend.setIsTop(false);
                friend.setBaseIndexTag(mContacts.getNickName());
                mlist.add(friend);
            }
        }
        return mlist;
    }

    /**
     * 根据用户ID，删除好友
     *
     * @param userId
     * @param callback
     */
    public void deleteFriendById(String userId, final ResultCallback<Integer> callback) {
        // Deletes the contact whose primary key equals userId. The callback receives 0 once the
        // delete has run, whether or not a row existed.
        DbManager.getDaoSession().getContactsDao().rx().deleteByKey(userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                callback.onSuccess(0);
            }
        });
    }


    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void getUserInfo(String userId) {
        // An empty ID is only logged; no request is made.
        if (TextUtils.isEmpty(userId)) {
            Logger.d("refresh user info :" + userId);
        } else {
            ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
            RxhttpUtils.getInstance(mContext).call(mApiService.getUserInfo(userId), new BaseSubscriber<GetUserInfoBean>(mContext) {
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
                public void onNext(GetUserInfoBean getUserInfoBean) {
                    // Only a reply carrying the success code refreshes RongIM. The photo URL
                    // string becomes the portrait Uri, so the chat list shows the updated name and
                    // picture for this user.
                    if (getUserInfoBean.getRetCode().equals(HttpConstant.SucCode)) {
                        UserInfo mUserInfo = new UserInfo(String.valueOf(getUserInfoBean.getData().getUser_id()), getUserInfoBean.getData().getNick_name(), Uri.parse(getUserInfoBean.getData().getPhoto()));
                        RongIM.getInstance().refreshUserInfoCache(mUserInfo);
                    }
                }
            });
        }
    }

    public void setIsTop(String targetId) {
    }

    /**
     * Fills RongIM's group cache from two sources: first the local row, then the server's group
     * detail. Both write the same cache entry, so whichever result arrives last is what RongIM
     * shows.
     */
    public void getGroupInfo(String groupsId) {
        if (!TextUtils.isEmpty(groupsId)) {
            DbManager.getDaoSession().getGroupInfoDao().queryBuilder()
                    .where(GroupInfoDao.Properties.GroupId.eq(groupsId))
                    .rx().oneByOne().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<GroupInfo>() {
                @Override
                public void call(GroupInfo groupInfo) {
                    // The stored group ID is turned into the string form RongIM expects.
                    Group group = new Group(String.valueOf(groupInfo.getGroupId()), groupInfo.getGroupName(), Uri.parse(groupInfo.getGroupPortrait()));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }
            });
            ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
            RxhttpUtils.getInstance(mContext).call(mApiService.getGroupDetail(groupsId), new BaseSubscriber<GroupDetailReturn>(mContext) {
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
                public void onNext(GroupDetailReturn groupDetailReturn) {
                    // The server's detail updates only RongIM's cache; the local group row is left
                    // as it was.
                    Group group = new Group(String.valueOf(groupDetailReturn.getData().getGroupId()), groupDetailReturn.getData().getGroupName(), Uri.parse(groupDetailReturn.getData().getPath()));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }
            });
        }
    }


    /**
     * Runs a synchronous query on the calling thread and pushes each stored member's nickname into
     * RongIM's per-group user cache. If no rows are stored for the group, nothing is refreshed.
     */
    public void getGroupMemberInfo(String groupId) {
        List<GroupMember> mGroupMembers = DbManager.getDaoSession().getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).list();
        for (int i = 0; i < mGroupMembers.size(); i++) {
            RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, mGroupMembers.get(i).getUserId(), mGroupMembers.get(i).getNickName()));
        }
    }


    /**
     * Lists every locally stored group through the shared query and hands the list to the callback
     * on the main thread.
     */
    public void getAllGropFromDb(final ResultCallback<List<GroupInfo>> callback) {
        mGroupRxQuery.list().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<GroupInfo>>() {
            @Override
            public void call(List<GroupInfo> groupInfos) {
                callback.onSuccess(groupInfos);
            }
        });
    }

    /**
     * Deletes the group row whose key is groupID. The callback fires after the delete, even if no
     * such row existed.
     */
    public void deleteGroup(String groupID, final ResultCallback<String> callback) {
        mGroupRxDao.deleteByKey(groupID).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                callback.onSuccess("sucess");
            }
        });
    }

    /**
     * Same delete as the overload above, with no notification when it finishes.
     */
    public void deleteGroup(String groupID) {
        mGroupRxDao.deleteByKey(groupID).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
    }


    /**
     * Writes every column of the given object over the row that has the same key.
     */
    public void updateGroupById(GroupInfo mGroupInfo) {
        mGroupRxDao.update(mGroupInfo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<GroupInfo>() {
            @Override
            public void call(GroupInfo groupInfo) {
            }
        });
    }

    /**
     * Looks up the stored group, then rebuilds it with the same ID, creator and portrait but the
     * new name, and writes it back through updateGroupById. If the group is not stored locally,
     * nothing happens.
     */
    public void updateGroupName(String groupId, String newName) {
        DbManager.getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId)).rx().oneByOne().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<GroupInfo>() {
            @Override
            public void call(GroupInfo groupInfo) {
                UserInfoManger.this.updateGroupById(new GroupInfo(groupInfo.getGroupId(), newName, groupInfo.getCreateUserId(), groupInfo.getGroupPortrait()));
            }
        });
    }

    /**
     * The callback runs once per stored row with this group ID, so it never runs for an unknown
     * group.
     */
    public void getGroupById(String groupId, final ResultCallback<GroupInfo> callback) {
        DbManager.getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId)).rx().oneByOne().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<GroupInfo>() {
            @Override
            public void call(GroupInfo groupInfo) {
                callback.onSuccess(groupInfo);
            }
        });
    }

    /**
     * subscribeOn and observeOn are independent in RxJava, so this order still writes on io and
     * reports on main. A row with the same key is replaced.
     */
    public void insertGroup(GroupInfo mGroupInfo, final ResultCallback<Boolean> callback) {
        DbManager.getDaoSession().getGroupInfoDao().rx().insertOrReplace(mGroupInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GroupInfo>() {
            @Override
            public void call(GroupInfo groupInfo) {
                callback.onSuccess(true);
            }
        });
    }


    /**
     * 获取所有的用户信息，存储进数据库
     */

    public void getAllUserInfo() {
        // Downloads the current user's friend list and merges it into the contacts table. Rows are
        // only added or overwritten, never deleted, so a friend the server no longer returns stays
        // stored locally.
        ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(mApiService.getFriendList(UserInfoUtil.getUser_id()), new BaseSubscriber<FriendListReturn>(mContext) {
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
            public void onNext(FriendListReturn friendListReturn) {
                if (friendListReturn.getRetCode().equals(HttpConstant.SucCode)) {
                    // An empty friend list writes nothing and leaves the table unchanged.
                    if (friendListReturn.getFriendList().size() > 0) {

                        List<Contacts> mContactsDatas = new ArrayList<>();

                        for (Friend friend : friendListReturn.getFriendList()) {
                            Contacts mContacts = new Contacts();
                            // The ID is converted to text to match the contacts key type, the same
                            // way insertFriend does it.
                            mContacts.setUserId(friend.getUserId() + "");
                            mContacts.setMobile(friend.getMobile());
                            mContacts.setNickName(friend.getNickName());
                            mContacts.setPath(friend.getPath());
                            mContactsDatas.add(mContacts);
                        }

                        // All friends are written in one transaction on io. A failure midway
                        // leaves none of this batch stored.
                        mContactsDao.insertOrReplaceInTx(mContactsDatas).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Iterable<Contacts>>() {
                            @Override
                            public void onCompleted() {
                                Logger.d("insert all user sucess");
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Iterable<Contacts> contactses) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取所有的用户群信息
     */

    public void getAllChatGroup() {
        // The local group table is cleared before the server list is requested, so groups the
        // server dropped do not survive. If the request fails or returns an error code, the table
        // stays empty. The clear runs on the caller's thread: run on the io scheduler it could
        // finish after a fast answer had been inserted and wipe the new groups.
        mGroupRxDao.getDao().deleteAll();
        ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(mApiService.getAllGroup(UserInfoUtil.getUser_id()), new BaseSubscriber<GroupListBean>(mContext) {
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
            public void onNext(GroupListBean groupListBean) {
                if (groupListBean.getRetCode().equals(HttpConstant.SucCode)) {
                    // The whole server group list is written in one transaction on io. Errors are
                    // only logged, so after a failure the table stays as the earlier clear left
                    // it.
                    mGroupRxDao.insertOrReplaceInTx(groupListBean.getGroupList()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Iterable<GroupInfo>>() {
                        @Override
                        public void onCompleted() {
                            Logger.d("insert all group sucess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.getMessage());
                        }

                        @Override
                        public void onNext(Iterable<GroupInfo> groupInfos) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one group's detail and stores it locally with insertOrReplace, overwriting any row
     * with the same key. Unlike getGroupInfo, it does not touch RongIM's cache.
     */
    public void getGroups(String groupId) {

        ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(mApiService.getGroupDetail(groupId), new BaseSubscriber<GroupDetailReturn>(mContext) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GroupDetailReturn groupDetailReturn) {

                GroupInfo mGroupInfo = new GroupInfo(groupDetailReturn.getData().getGroupId(), groupDetailReturn.getData().getGroupName(), groupDetailReturn.getData().getCreateUserId(), groupDetailReturn.getData().getPath());
                DbManager.getDaoSession().getGroupInfoDao().rx().insertOrReplace(mGroupInfo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<GroupInfo>() {
                    @Override
                    public void call(GroupInfo groupInfos) {

                    }

                });
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * Synchronously empties the whole group-member table on the calling thread.
     */
    public void deleteGroupMembers() {
        DbManager.getDaoSession().getGroupMemberDao().deleteAll();
    }


    /**
     * Downloads members of every group the current user belongs to and rebuilds the whole member
     * table from the reply.
     */
    public void getGroupMembers() {
        ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(mApiService.getGroupMembers(UserInfoUtil.getUser_id()), new BaseSubscriber<GroupMemberReturnBean>(mContext) {
            @Override
            public void onStart() {
                Logger.d("get group member");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GroupMemberReturnBean groupMemberReturnBean) {
                if (groupMemberReturnBean.getRetCode().equals(HttpConstant.SucCode)) {
                    // The old rows are wiped only after a successful, non-empty reply. A failed
                    // request, an error code or an empty list leaves the stored members untouched.
                    if (groupMemberReturnBean.getData().size() > 0) {
                        Logger.d(groupMemberReturnBean.getData().size());
                        DbManager.getDaoSession().getGroupMemberDao().deleteAll();
                        List<GroupMember> mlist = new ArrayList<>();
                        mlist.clear();
                        for (int i = 0; i < groupMemberReturnBean.getData().size(); i++) {
                            // Every row gets a new random ID on each download, so insertOrReplace
                            // can never match an older row. The deleteAll above is what keeps
                            // repeated downloads from piling up duplicates. For example, three
                            // members downloaded twice would otherwise leave six rows.
                            UUID uuid = UUID.randomUUID();
                            GroupMember groupMember = groupMemberReturnBean.getData().get(i);
                            groupMember.setId(uuid.toString());
                            mlist.add(groupMember);
                        }
                        DbManager.getDaoSession().getGroupMemberDao().insertOrReplaceInTx(mlist);
                    }
                }
            }
        });
    }

    /**
     * Downloads one group's members. This group's rows are replaced; other groups' rows stay. An
     * empty member list still clears this group's rows.
     */
    public void getGroupMembers(String groupId) {
        ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(mApiService.getAllGroupUserList(groupId), new BaseSubscriber<GroupUserListBean>(mContext) {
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
            public void onNext(GroupUserListBean groupUserListBean) {
                if (groupUserListBean.getRetCode().equals(HttpConstant.SucCode)) {
                    // Each member gets a fresh random ID, so the delete of this group's existing
                    // rows must come before the insert. Without it, every refresh would add
                    // another copy of the group's members.
                    List<GroupMember> mlist = new ArrayList<>();
                    for (int i = 0; i < groupUserListBean.getGroupUserList().size(); i++) {
                        UUID uuid = UUID.randomUUID();
                        GroupMember groupMember = new GroupMember(uuid.toString(), groupId, groupUserListBean.getGroupUserList().get(i).getNickName(), groupUserListBean.getGroupUserList().get(i).getUserId(), groupUserListBean.getGroupUserList().get(i).getPath(), "", "");
                        mlist.add(groupMember);
                    }
                    // The delete and the insert are separate transactions. A reader in between can
                    // briefly see the group with no members.
                    DbManager.getDaoSession().getGroupMemberDao().deleteInTx(DbManager.getDaoSession().getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).list());
                    DbManager.getDaoSession().getGroupMemberDao().insertOrReplaceInTx(mlist);
                }
            }
        });
    }

    /**
     * Same download and replace as getGroupMembers(String), but it reports to the callback once
     * the rows are written. No callback is made on failure or on a non-success code.
     */
    public void getGroupMember(String groupId, final ResultCallback<String> callback) {
        ApiService mApiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(mApiService.getAllGroupUserList(groupId), new BaseSubscriber<GroupUserListBean>(mContext) {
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
            public void onNext(GroupUserListBean groupUserListBean) {
                if (groupUserListBean.getRetCode().equals(HttpConstant.SucCode)) {
                    List<GroupMember> mlist = new ArrayList<>();
                    for (int i = 0; i < groupUserListBean.getGroupUserList().size(); i++) {
                        UUID uuid = UUID.randomUUID();
                        GroupMember groupMember = new GroupMember(uuid.toString(), groupId, groupUserListBean.getGroupUserList().get(i).getNickName(), groupUserListBean.getGroupUserList().get(i).getUserId(), groupUserListBean.getGroupUserList().get(i).getPath(), "", "");
                        mlist.add(groupMember);
                    }
                    DbManager.getDaoSession().getGroupMemberDao().deleteInTx(DbManager.getDaoSession().getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).list());
                    DbManager.getDaoSession().getGroupMemberDao().insertOrReplaceInTx(mlist);
                    callback.onSuccess("sucess");
                }
            }
        });
    }

    /**
     * Synchronous read on the calling thread, so the callback has already run when this method
     * returns. The list may be empty but comes from the query, not null.
     */
    public void getGroupMembers(String groupId, final ResultCallback<List<GroupMember>> callback) {
        List<GroupMember> groupMembers = DbManager.getDaoSession().getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).list();
        callback.onSuccess(groupMembers);
    }

    /**
     * The two where conditions are combined with AND, giving the rows for this user in this group.
     * A user stored twice in the group yields both rows.
     */
    public void getGroupMember(String groupId, String userId, final ResultCallback<List<GroupMember>> callback) {
        List<GroupMember> groupMembers = DbManager.getDaoSession().getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).where(GroupMemberDao.Properties.UserId.eq(userId)).list();
        callback.onSuccess(groupMembers);
    }


    /**
     * Writes all given members in one transaction, replacing rows whose IDs already exist.
     */
    public void insertGroupMembers(List<GroupMember> mGroupMembers) {
        DbManager.getDaoSession().getGroupMemberDao().insertOrReplaceInTx(mGroupMembers);
    }

    /**
     * Runs in two asynchronous steps: it queries the group's rows on io, then deletes exactly
     * those rows in a transaction on io. A read made right after this call may still see the
     * members.
     */
    public void deleteGroupMember(String groupId) {
        DbManager.getDaoSession().getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId)).rx().list().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GroupMember>>() {
            @Override
            public void call(List<GroupMember> groupMembers) {
                DbManager.getDaoSession().getGroupMemberDao().rx().deleteInTx(groupMembers).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Logger.d("delete sucess");
                    }
                });
            }
        });
    }


    /**
     * Callback base used by the asynchronous methods. Among the methods shown, only
     * getAllFriendList ever calls onError; elsewhere, failures produce no callback at all.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(String errInfo);

        public abstract void onSuccess(T data);

        public static class Result<T> {
            public T t;
        }

    }


}
