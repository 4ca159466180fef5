/*
 * Shows a group chat's detail screen and the actions on it. Group name, portrait and creator come
 * from UserInfoManger. The member list fills a four-column grid that ends with an add tile. The
 * pin and do-not-disturb switches are read from RongIM. Quit, dismiss, rename and portrait changes
 * first go to the server through RxhttpUtils/ApiService, and a success code then drives local
 * updates to RongIM and the UserInfoManger cache. groupId, read once from the intent, keys every
 * request. mGroup is filled asynchronously and is then read by the rename, avatar and add-member
 * handlers. The list and adapter built in initWidget are used by the member callback and by
 * setListener, so initWidget has to run first.
 */
package com.galdarix.intelligent_community.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.ChangeGroupAvaterBean;
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.im.OperationRong;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.adapter.GroupUsersAdapter;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.ConversionGroupActivity;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.intelligent_community.widget.recycleview.OnItemClickListener;
import com.galdarix.intelligent_community.widget.switchbutton.SwitchButton;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.model.TResult;
import com.orhanobut.logger.Logger;
import com.wqd.app.dialog.ShowAlertDialog;
import com.wqd.app.dialog.ShowPromptDialog;
import com.wqd.app.listener.DialogOnClickListener;
import com.wqd.app.listener.OnDialogConfirmClickListener;
import com.wqd.app.listener.OnSelectionItemClickListener;
import com.wqd.app.listener.PromptClickListener;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组详情页面
 */

public class GroupInfoActivity extends TitleBarActivity {

    public static final int SELECT_PIC_BY_PICK_PHOTO = 1001;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1000;

    /**
     * Views bound by ButterKnife.bind(this) in initWidget; they are null before that call.
     */
    @BindView(R.id.group_header) ImageView mGroupHeader;
    @BindView(R.id.group_name) TextView mGroupName;
    @BindView(R.id.group_code) LinearLayout mGroupCode;
    @BindView(R.id.rv_group_users) RecyclerView mRvGroupUsers;
    @BindView(R.id.group_quit) Button mQuitGroup;
    @BindView(R.id.btn_dissmiss_group) Button mDissmissGroup;
    @BindView(R.id.group_clean) LinearLayout mGroupClean;
    @BindView(R.id.sw_group_top) SwitchButton sw_group_top;
    @BindView(R.id.sw_group_notfaction) SwitchButton sw_group_notfaction;
    @BindView(R.id.tv_group_member_size) TextView tv_group_member_size;
    @BindView(R.id.ll_group_name) LinearLayout mLlGroupName;
    @BindView(R.id.ac_ll_search_chatting_records) LinearLayout mAcLlSearchChattingRecords;

    /**
     * The adapter is built over the same mUsersList instance, so clearing and refilling that list
     * in place and then calling notifyDataSetChanged is how the grid refreshes.
     */
    private GroupUsersAdapter mUsersAdapter;
    /**
     * Once loaded, this holds the members sorted by numeric userId plus one empty GroupMember at
     * the end, which is the add-member tile; the click listener relies on that tile always being
     * the last index.
     */
    private List<GroupMember> mUsersList;
    private ShowPromptDialog mShowPromptDialog;
    /**
     * Stays null until getGroupInfo's callback succeeds; the rename and avatar click handlers
     * dereference it directly, and the add tile checks it for null.
     */
    private GroupInfo mGroup;


    /**
     * Taken from the "groupId" intent extra; if the extra is missing or empty, loadData skips all
     * of its requests.
     */
    private String groupId;

    @Override public void initWidget() {
        ButterKnife.bind(this);
        setTitleBarText("群组详情");
        if (getIntent().hasExtra("groupId")) {
            groupId = getIntent().getStringExtra("groupId");
            Logger.d(groupId);
        }
        // Four columns, so for example 5 members plus the add tile make 6 items and lay out as two
        // rows (4 + 2).
        mRvGroupUsers.setLayoutManager(new GridLayoutManager(mContext, 4));
        mUsersList = new ArrayList<>();
        mUsersAdapter = new GroupUsersAdapter(mContext, mUsersList);
        mRvGroupUsers.setAdapter(mUsersAdapter);
    }

    /**
     * Starts independent asynchronous requests (group info, pin state, notification state,
     * members) whose callbacks may complete in any order; each one touches only its own views.
     */
    @Override public void loadData() {
        if (!TextUtils.isEmpty(groupId)) {
            getGroupInfo();
            RongIM.getInstance()
                    .getConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation>() {
                        @Override public void onSuccess(Conversation conversation) {
                            if (conversation != null) {
                                // The pin switch mirrors conversation.isTop(); a null conversation
                                // or an error leaves the switch at its layout default.
                                if (conversation.isTop()) {
                                    sw_group_top.setChecked(true);
                                } else {
                                    sw_group_top.setChecked(false);
                                }
                            }
                        }

                        @Override public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
            RongIM.getInstance()
                    .getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId,
                            new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                @Override public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                    // Only DO_NOT_DISTURB turns the switch on, and any other
                                    // status turns it off, so "checked" means muted.
                                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                        sw_group_notfaction.setChecked(true);
                                    } else {
                                        sw_group_notfaction.setChecked(false);
                                    }
                                }

                                @Override public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
            initGroupMember();
        }
    }

    /**
     * Decides the role by comparing the current user id with the creator id as strings;
     * String.valueOf lets a numeric id match, so user "42" and creator 42 show dismiss and hide
     * quit. Errors leave the buttons and header unchanged.
     */
    private void getGroupInfo() {
        UserInfoManger.getInstance().getGroupById(groupId, new UserInfoManger.ResultCallback<GroupInfo>() {
            @Override public void onSuccess(GroupInfo group) {
                mGroup = group;
                if (UserInfoUtil.getUser_id().equals(String.valueOf(group.getCreateUserId()))) {
                    mDissmissGroup.setVisibility(View.VISIBLE);
                    mQuitGroup.setVisibility(View.GONE);
                } else {
                    mDissmissGroup.setVisibility(View.GONE);
                    mQuitGroup.setVisibility(View.VISIBLE);
                }
                mGroupName.setText(group.getGroupName());
                ImageUtil.bindRoundImg(mGroupHeader, group.getGroupPortrait());
            }

            @Override public void onError(String errString) {

            }
        });
    }

    /**
     * Receives the rename result posted by changeGroupName(String): it reads the "msg" string from
     * the bundle, reloads group info so the new cached name is shown, and toasts the server
     * message. The no-argument constructor binds it to the looper of the thread that creates the
     * activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String msgStr = msg.getData().getString("msg");


            getGroupInfo();

            showToast(msgStr);

            super.handleMessage(msg);
        }

    };

    /**
     * Shows a loading dialog and fetches the member list. Only the success path dismisses the
     * dialog; onError does nothing.
     */
    public void initGroupMember() {
        showLoadingDialog("正在加载群成员...");
        UserInfoManger.getInstance().getGroupMembers(groupId, new UserInfoManger.ResultCallback<List<GroupMember>>() {
            @Override public void onSuccess(List<GroupMember> groupMembers) {
                Logger.d(groupMembers.size());
                dissmissLoadingDialog();
                if (groupMembers.size() > 0) {
                    Collections.sort(groupMembers, new Comparator<GroupMember>() {
                        @Override public int compare(GroupMember o1, GroupMember o2) {
                            // Sorts numerically rather than lexically: ids "12" and "3" come out
                            // as 3 then 12. A userId that is not an integer makes Integer.parseInt
                            // throw NumberFormatException inside the callback.
                            return Integer.compare(Integer.parseInt(o1.getUserId()), Integer.parseInt(o2.getUserId()));
                        }
                    });
                    mUsersList.clear();
                    // The count uses groupMembers.size() before the add tile is appended, so 5
                    // members show "(5)" even though the adapter holds 6 items.
                    tv_group_member_size.setText("全部群成员(" + groupMembers.size() + ")");
                    mUsersList.addAll(groupMembers);
                    //添加按钮
                    mUsersList.add(new GroupMember());
                    mRvGroupUsers.getAdapter().notifyDataSetChanged();
                } else {
                    // With no members only the add tile remains, and the member-count label keeps
                    // whatever text it had before.
                    mUsersList.clear();
                    mUsersList.add(new GroupMember());
                    mRvGroupUsers.getAdapter().notifyDataSetChanged();
                }
            }

            @Override public void onError(String errString) {
            }
        });
    }

    @Override public void setListener() {
        mUsersAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(int position) {
                // The last position is the add tile. It opens ChooseGroupUserActivity with request
                // code 200 only after mGroup has loaded with a non-empty name; before that, the
                // tap is ignored.
                if (position == mUsersList.size() - 1) {
                    if (mGroup != null && !TextUtils.isEmpty(mGroup.getGroupName())) {
                        startActivityForResult(
                                new Intent(mContext, ChooseGroupUserActivity.class).putExtra("isAddGroupUser", true)
                                        .putExtra("groupId", groupId)
                                        .putExtra("groupName", mGroup.getGroupName()), 200);
                    }
                } else {
                    // Any other position opens that member's detail screen, passing
                    // isContacts=false.
                    startActivity(new Intent(mContext, UserDetailActivity.class).putExtra("userId",
                            mUsersList.get(position).getUserId()).putExtra("isContacts", false));
                }
            }

            @Override public boolean onItemLongClick(int position) {
                return false;
            }
        });

        // Forwards the new checked state straight to OperationRong.setConverstionNotif; checked
        // corresponds to the DO_NOT_DISTURB state that loadData reads back.
        sw_group_notfaction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, groupId, true);
                } else {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, groupId, false);
                }
            }
        });


        // Forwards the pin state to OperationRong.setConversationTop with the same GROUP type and
        // groupId as the notification switch.
        sw_group_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, groupId, true);
                } else {
                    OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, groupId, false);
                }
            }
        });
    }

    @Override public int bindLayout() {
        return R.layout.activity_detail_group;
    }

    /**
     * Leaves the group rather than deleting it: after confirmation it sends quitGroup for the
     * current user. Only a success code triggers the local cleanup, and that cleanup is the same
     * sequence dismissGroup runs.
     */
    @OnClick(R.id.group_quit) public void deleteGroup() {
        ShowDialog.showConfirmDialog(this, "温馨提示", "确认退出群组", "取消", "确定", new OnDialogConfirmClickListener() {
            @Override public void clickLeft() {

            }

            @Override public void clickRight() {
                ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
                RxhttpUtils.getInstance(mContext)
                        .call(apiService.quitGroup(UserInfoUtil.getUser_id(), groupId), new BaseSubscriber<BaseBean>(mContext) {
                            @Override public void onStart() {
                            }

                            @Override public void onCompleted() {
                            }

                            @Override public void onError(Throwable e) {
                            }

                            @Override public void onNext(BaseBean o) {
                                // A non-success retCode, or an error, produces no visible
                                // feedback; the screen stays as it is.
                                if (o.getRetCode().equals(HttpConstant.SucCode)) {
                                    removeGroupConversation();
                                    // Local cleanup order: RongIM messages and conversation, then
                                    // cached members, then the cached group; screens are closed
                                    // only once the cached group deletion reports success.
                                    UserInfoManger.getInstance().deleteGroupMember(groupId);
                                    UserInfoManger.getInstance().deleteGroup(groupId, new UserInfoManger.ResultCallback<String>() {
                                        @Override public void onSuccess(String s) {
                                            try {
                                                // The finish calls run in order, and an exception
                                                // from any one of them skips the ones after it.
                                                // startActivity sits outside the try, so the group
                                                // list is reopened in either case.
                                                ConversionGroupActivity.mActivity.finish();
                                                ConversationActivity.mActivity.finish();
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(new Intent(GroupInfoActivity.this, ConversionGroupActivity.class));
                                        }

                                        @Override public void onError(String errString) {

                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Creator-only action (the button is shown only to the creator by getGroupInfo): it sends
     * dismissGroup and, on a success code, performs the same local cleanup and navigation as
     * deleteGroup.
     */
    @OnClick(R.id.btn_dissmiss_group) public void dissmissGroup() {
        ShowDialog.showConfirmDialog(this, "解散群组", "确认解散群组", "取消", "确定", new OnDialogConfirmClickListener() {
            @Override public void clickLeft() {

            }

            @Override public void clickRight() {
                // The loading dialog is dismissed once a reply or an error arrives.
                showLoadingDialog("正在解散群组...");
                ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
                RxhttpUtils.getInstance(mContext)
                        .call(apiService.dismissGroup(UserInfoUtil.getUser_id(), groupId), new BaseSubscriber<BaseBean>(mContext) {
                            @Override public void onStart() {
                            }

                            @Override public void onCompleted() {
                            }

                            @Override public void onError(Throwable e) {
                                dissmissLoadingDialog();
                                showToast("解散群组失败");
                            }

                            @Override public void onNext(BaseBean o) {
                                dissmissLoadingDialog();
                                // The dialog is dismissed before the code check, so a failing
                                // retCode closes the spinner without any toast.
                                if (o.getRetCode().equals(HttpConstant.SucCode)) {
                                    removeGroupConversation();
                                    UserInfoManger.getInstance().deleteGroupMember(groupId);
                                    UserInfoManger.getInstance().deleteGroup(groupId, new UserInfoManger.ResultCallback<String>() {
                                        @Override public void onSuccess(String s) {
                                            try {
                                                ConversionGroupActivity.mActivity.finish();
                                                ConversationActivity.mActivity.finish();
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(new Intent(GroupInfoActivity.this, ConversionGroupActivity.class));
                                        }

                                        @Override public void onError(String errString) {

                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }


    /**
     * Messages are cleared first, and the conversation is removed only once clearing succeeds.
     */
    private void removeGroupConversation() {
        // The conversation object itself is unused; a successful lookup only gates the
        // clear-then-remove chain.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override public void onSuccess(Conversation conversation) {
                RongIM.getInstance()
                        .clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override public void onSuccess(Boolean aBoolean) {
                                // A null callback means the outcome of the removal is ignored.
                                RongIM.getInstance()
                                        .removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                            }

                            @Override public void onError(RongIMClient.ErrorCode code) {
                            }
                        });
            }

            @Override public void onError(RongIMClient.ErrorCode code) {

            }
        });
    }

    /**
     * Opens chat-history search scoped to this group. The SearchConversationResult wraps a new
     * Conversation with only its type and target id set; all other fields keep their defaults.
     */
    @OnClick(R.id.ac_ll_search_chatting_records) public void searchChatHistory() {
        Intent searchIntent = new Intent(GroupInfoActivity.this, ChatHistoryActivity.class);
        SearchConversationResult result = new SearchConversationResult();
        Conversation conversation = new Conversation();
        conversation.setConversationType(Conversation.ConversationType.GROUP);
        conversation.setTargetId(groupId);
        result.setConversation(conversation);
        searchIntent.putExtra("searchConversationResult", result);
        startActivity(searchIntent);
    }

    /**
     * Asks for confirmation and then clears only the RongIM messages, keeping the conversation.
     * Success and failure are both reported in an info dialog, and failure shows the error code's
     * message.
     */
    @OnClick(R.id.group_clean) public void cleanChatHistory() {
        new ShowAlertDialog.Builder(this).setTitleText("提示")
                .setContentText("确定清除聊天记录?")
                .setLeftButtonText("否")
                .setLeftButtonTextColor(R.color.colorAccent)
                .setRightButtonText("是")
                .setRightButtonTextColor(R.color.colorAccent)
                .setCanceledOnTouchOutside(false)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override public void clickLeftButton(View view) {
                    }

                    @Override public void clickRightButton(View view) {
                        RongIM.getInstance()
                                .clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override public void onSuccess(Boolean aBoolean) {
                                        ShowDialog.showInfoDialog(GroupInfoActivity.this, "清除聊天记录成功！", new View.OnClickListener() {
                                            @Override public void onClick(View view) {
                                            }
                                        });
                                    }

                                    @Override public void onError(RongIMClient.ErrorCode code) {
                                        ShowDialog.showInfoDialog(GroupInfoActivity.this, code.getMessage(), new View.OnClickListener() {
                                            @Override public void onClick(View view) {
                                            }
                                        });
                                    }
                                });
                    }
                })
                .build()
                .show();
    }

    @OnClick({ R.id.ll_group_name }) public void changeGroupName() {
        // Gate for creators only. If mGroup has not loaded yet, this line throws.
        if (mGroup.getCreateUserId().equals(UserInfoUtil.getUser_id())) {
            mShowPromptDialog = new ShowPromptDialog.Builder(mContext).setTitleText("修改群名称")
                    .setPromptText(mGroup.getGroupName())
                    .setLeftButtonText("取消")
                    .setRightButtonText("确认")
                    .setPromptMaxLength(10)
                    .setOnclickListener(new PromptClickListener() {

                        @Override public void clickLeftButton(View view) {
                            mShowPromptDialog.dismiss();
                        }

                        @Override public void clickRightButton(View view, String groupname) {
                            // The prompt caps input at 10 characters and this check requires at
                            // least 2: "A" is rejected with a toast and the dialog stays open,
                            // while "AB" closes it and sends the rename.
                            if (groupname.length()<=1) {
                                showToast("请输入群名称(2-10字符)");
                            } else {
                                mShowPromptDialog.dismiss();
                                changeGroupName(groupname);
                            }
                        }
                    })
                    .build();
            mShowPromptDialog.show();
        } else {
            ShowDialog.showInfoDialog(this, "只有群主可以修改群组名称", new View.OnClickListener() {
                @Override public void onClick(View view) {
                }
            });

        }
    }

    /**
     * Sends modifyGroupName with the group id converted by String.valueOf and the current user id.
     * On a success code it updates the cached name first, so that the handler's later getGroupInfo
     * reload reads the new name; errors and other codes are silent.
     */
    public void changeGroupName(final String groupName) {
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext)
                .call(apiService.modifyGroupName(String.valueOf(mGroup.getGroupId()), UserInfoUtil.getUser_id(), groupName),
                        new BaseSubscriber<BaseBean>(mContext) {
                            @Override public void onCompleted() {
                            }

                            @Override public void onError(Throwable e) {
                            }

                            @Override public void onStart() {
                            }

                            @Override public void onNext(BaseBean baseBean) {
                                if (baseBean.getRetCode().equals(HttpConstant.SucCode)) {

                                    UserInfoManger.getInstance().updateGroupName(String.valueOf(mGroup.getGroupId()),
                                            groupName);

                                    Message msg = handler.obtainMessage();
                                    Bundle b = new Bundle();// 存放数据
                                    b.putString("msg", baseBean.getRetInfo());
                                    msg.setData(b);
                                    // The 100 ms delay hands the reload and the toast to the
                                    // handler's thread instead of running them inside this
                                    // callback.
                                    handler.sendMessageDelayed(msg, 100);
                                }
                            }
                        });
    }

    /**
     * Creator-only: position 0 captures from the camera and position 1 picks from the gallery,
     * both with cropping via TakePhoto into getTempUri with getCropOptions. The cropped result
     * arrives in takeSuccess, which uploads it.
     */
    @OnClick({ R.id.group_header }) public void changeGroupAvater() {
        if (mGroup.getCreateUserId().equals(UserInfoUtil.getUser_id())) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("拍照");
            arrayList.add("相册");

            ShowDialog.showSelectionDialog(this, arrayList, new OnSelectionItemClickListener() {
                @Override public void onSelectionItemClick(int position) {
                    switch (position) {
                        case 0:
                            //  拍照
                            compressPhoto(false);
                            getTakePhoto().onPickFromCaptureWithCrop(getTempUri(), getCropOptions());
                            break;
                        case 1:
                            //  从相册中取
                            compressPhoto(false);
                            getTakePhoto().onPickFromGalleryWithCrop(getTempUri(), getCropOptions());
                            break;
                        default:
                    }
                }
            });
        } else {
            ShowDialog.showInfoDialog(this, "只有群主可以修改群组头像", new View.OnClickListener() {
                @Override public void onClick(View view) {
                }
            });

        }
    }

    /**
     * Despite the name, this holds the Base64 string of the chosen image, not a file path;
     * changeGroup sends it as groupPortrait.
     */
    private String imagePath;

    /**
     * Uploads the Base64 image as JSON {groupId, groupPortrait}. On a success code it shows the
     * returned URL and replaces the cached GroupInfo with the same id and creator, the name
     * currently displayed, and the new URL, so later lookups see the new portrait.
     */
    public void changeGroup() {
        if (TextUtils.isEmpty(imagePath)) {
            ShowToast.shortToast("请选择群头像");
        } else {
            ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("groupId", mGroup.getGroupId());
                jsonObject.put("groupPortrait", imagePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is sent as raw JSON text with an explicit UTF-8 content type, not as form
            // fields.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            RxhttpUtils.getInstance(mContext)
                    .call(apiService.modifyGroupPortrait(body), new BaseSubscriber<ChangeGroupAvaterBean>(mContext) {

                        @Override public void onStart() {
                            showLoadingDialog("正在修改头像...");
                        }

                        @Override public void onCompleted() {
                            dissmissLoadingDialog();
                        }

                        @Override public void onError(Throwable e) {
                            dissmissLoadingDialog();
                        }

                        @Override public void onNext(ChangeGroupAvaterBean baseBean) {
                            dissmissLoadingDialog();
                            if (baseBean.getRetCode().equals(HttpConstant.SucCode)) {
                                ShowToast.shortToast("修改头像成功");
                                ImageUtil.bind(mGroupHeader, baseBean.getData().getURL());
                                UserInfoManger.getInstance()
                                        .updateGroupById(new GroupInfo(mGroup.getGroupId(), mGroupName.getText().toString().trim(),
                                                mGroup.getCreateUserId(), baseBean.getData().getURL()));
                            }
                        }
                    });
        }
    }


    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one. When the member fetch succeeds it
        // rebuilds the grid through initGroupMember, which refreshes members after returning from
        // ChooseGroupUserActivity.
        UserInfoManger.getInstance().getGroupMember(groupId, new UserInfoManger.ResultCallback<String>() {
            @Override public void onSuccess(String s) {
                initGroupMember();
            }

            @Override public void onError(String errString) {

            }
        });
    }

    @Override public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // An empty compress path ends here with no upload. Otherwise the file is decoded using
        // getBitmapOption(2), converted to Base64 into imagePath, and uploaded at once through
        // changeGroup.
        if (!TextUtils.isEmpty(result.getImage().getCompressPath())) {
            Logger.d(result.getImage().getCompressPath());
            Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath(), getBitmapOption(2));
            imagePath = BitmapUtils.toBase64String(bitmap);
            changeGroup();
        }
    }

    @Override public void takeCancel() {
        super.takeCancel();
    }

    @Override public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }
}
