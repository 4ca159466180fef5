/*
 * Connects GroupInfoActivity to its layout: twelve view fields are filled from the decor view. Six
 * clickable views get debounced listeners that call the activity's search, rename, clear-history,
 * dismiss, quit and change-portrait methods. Those six views are kept in their own fields so
 * unbind can detach each listener. unbind then nulls all twelve activity fields, and a second call
 * throws IllegalStateException.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.switchbutton.SwitchButton;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  /**
   * Each of these six fields keeps one clickable view only so unbind can remove its listener.
   */
  private View view2131755817;

  private View view2131755820;

  private View view2131755825;

  private View view2131755827;

  private View view2131755826;

  private View view2131755818;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // Searches the activity's window decor view for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // The member list, header image and name text are bound without listeners; the activity fills
    // them itself.
    target.mRvGroupUsers = Utils.findRequiredViewAsType(source, R.id.rv_group_users, "field 'mRvGroupUsers'", RecyclerView.class);
    // findRequiredView throws if the id is missing; the string names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.ac_ll_search_chatting_records, "field 'mAcLlSearchChattingRecords' and method 'searchChatHistory'");
    target.mAcLlSearchChattingRecords = Utils.castView(view, R.id.ac_ll_search_chatting_records, "field 'mAcLlSearchChattingRecords'", LinearLayout.class);
    view2131755817 = view;
    // Debouncing drops extra taps that arrive right after one is handled, so each tap runs
    // searchChatHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchChatHistory();
      }
    });
    target.mGroupHeader = Utils.findRequiredViewAsType(source, R.id.group_header, "field 'mGroupHeader'", ImageView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    // Tapping the group-name row calls changeGroupName.
    view = Utils.findRequiredView(source, R.id.ll_group_name, "field 'mLlGroupName' and method 'changeGroupName'");
    target.mLlGroupName = Utils.castView(view, R.id.ll_group_name, "field 'mLlGroupName'", LinearLayout.class);
    view2131755820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGroupName();
      }
    });
    target.mGroupCode = Utils.findRequiredViewAsType(source, R.id.group_code, "field 'mGroupCode'", LinearLayout.class);
    // Tapping the clear-history row calls cleanChatHistory.
    view = Utils.findRequiredView(source, R.id.group_clean, "field 'mGroupClean' and method 'cleanChatHistory'");
    target.mGroupClean = Utils.castView(view, R.id.group_clean, "field 'mGroupClean'", LinearLayout.class);
    view2131755825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanChatHistory();
      }
    });
    // btn_dissmiss_group is bound to the mDissmissGroup field and calls dissmissGroup when tapped.
    view = Utils.findRequiredView(source, R.id.btn_dissmiss_group, "field 'mDissmissGroup' and method 'dissmissGroup'");
    target.mDissmissGroup = Utils.castView(view, R.id.btn_dissmiss_group, "field 'mDissmissGroup'", Button.class);
    view2131755827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissmissGroup();
      }
    });
    // The group_quit button is stored in mQuitGroup, but a tap calls deleteGroup.
    view = Utils.findRequiredView(source, R.id.group_quit, "field 'mQuitGroup' and method 'deleteGroup'");
    target.mQuitGroup = Utils.castView(view, R.id.group_quit, "field 'mQuitGroup'", Button.class);
    view2131755826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteGroup();
      }
    });
    // The member-count text and both switches are bound with no listeners here; any toggle
    // handling is set up by the activity.
    target.tv_group_member_size = Utils.findRequiredViewAsType(source, R.id.tv_group_member_size, "field 'tv_group_member_size'", TextView.class);
    target.sw_group_notfaction = Utils.findRequiredViewAsType(source, R.id.sw_group_notfaction, "field 'sw_group_notfaction'", SwitchButton.class);
    target.sw_group_top = Utils.findRequiredViewAsType(source, R.id.sw_group_top, "field 'sw_group_top'", SwitchButton.class);
    // Only a method is bound for ll_group_port, so the activity gets no field for this view; the
    // view is kept solely in view2131755818 for unbind.
    view = Utils.findRequiredView(source, R.id.ll_group_port, "method 'changeGroupAvater'");
    view2131755818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGroupAvater();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    // Stops a repeated unbind before it touches views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields set in the constructor are nulled so the activity no longer refers to the
    // layout's views.
    target.mRvGroupUsers = null;
    target.mAcLlSearchChattingRecords = null;
    target.mGroupHeader = null;
    target.mGroupName = null;
    target.mLlGroupName = null;
    target.mGroupCode = null;
    target.mGroupClean = null;
    target.mDissmissGroup = null;
    target.mQuitGroup = null;
    target.tv_group_member_size = null;
    target.sw_group_notfaction = null;
    target.sw_group_top = null;

    // Each of the six kept views loses its listener, and the reference to it is then dropped.
    view2131755817.setOnClickListener(null);
    view2131755817 = null;
    view2131755820.setOnClickListener(null);
    view2131755820 = null;
    view2131755825.setOnClickListener(null);
    view2131755825 = null;
    view2131755827.setOnClickListener(null);
    view2131755827 = null;
    view2131755826.setOnClickListener(null);
    view2131755826 = null;
    view2131755818.setOnClickListener(null);
    view2131755818 = null;
  }
}
