/*
 * Connects HomeFragment's view fields to views looked up by id in a given root view, and sends
 * clicks on seven of those views to target.onClick. The constructor does the lookups and attaches
 * click listeners. unbind then clears the fragment's fields and removes the listeners. The
 * expected order is one construction followed by at most one unbind, because a second unbind
 * throws. Each click view is also kept in a field of this class, so unbind can detach its listener
 * without going through the fragment.
 */
package com.galdarix.intelligent_community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.widget.ObservableScrollView;
import com.jude.rollviewpager.RollPagerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * References to the seven clickable views. They are kept only so unbind can remove their
   * listeners.
   */
  private View shequClickView;
  private View jiaofeiClickView;
  private View shangchengClickView;
  private View jiajuClickView;
  private View gengduoClickView;
  private View messageLayoutClickView;
  private View dingweiLayoutClickView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // a different type. The quoted description appears in that error message.
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.rlHomePart = Utils.findRequiredViewAsType(source, R.id.rl_home_part, "field 'rlHomePart'", RelativeLayout.class);
    // titleLine is typed as a plain View, so no cast is needed.
    target.titleLine = Utils.findRequiredView(source, R.id.v_title, "field 'titleLine'");
    target.mLoopViewPager = Utils.findRequiredViewAsType(source, R.id.vp_adv, "field 'mLoopViewPager'", RollPagerView.class);
    // Reused for each clickable view: it is looked up once, cast into the fragment field,
    // remembered, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_bmfw_first, "field 'shequ' and method 'onClick'");
    target.shequ = Utils.castView(view, R.id.rl_bmfw_first, "field 'shequ'", RelativeLayout.class);
    shequClickView = view;
    // DebouncingOnClickListener ignores further clicks until its reset has run on the main thread,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onClick, which receives the clicked view and can tell
        // them apart by it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bmfw_second, "field 'jiaofei' and method 'onClick'");
    target.jiaofei = Utils.castView(view, R.id.rl_bmfw_second, "field 'jiaofei'", RelativeLayout.class);
    jiaofeiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bmfw_third, "field 'shangcheng' and method 'onClick'");
    target.shangcheng = Utils.castView(view, R.id.rl_bmfw_third, "field 'shangcheng'", RelativeLayout.class);
    shangchengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bmfw_fourth, "field 'jiaju' and method 'onClick'");
    target.jiaju = Utils.castView(view, R.id.rl_bmfw_fourth, "field 'jiaju'", RelativeLayout.class);
    jiajuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // miaoshaBg and miaosha are bound without click handling.
    target.miaoshaBg = Utils.findRequiredViewAsType(source, R.id.rl_miaosha, "field 'miaoshaBg'", RelativeLayout.class);
    target.miaosha = Utils.findRequiredViewAsType(source, R.id.rl_miaosha_img, "field 'miaosha'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_gengduo, "field 'gengduo' and method 'onClick'");
    target.gengduo = Utils.castView(view, R.id.tv_gengduo, "field 'gengduo'", TextView.class);
    gengduoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gaopinView = Utils.findRequiredViewAsType(source, R.id.rv_gaopin, "field 'gaopinView'", RecyclerView.class);
    target.titleLayoutBg = Utils.findRequiredViewAsType(source, R.id.rl_home_title_bg, "field 'titleLayoutBg'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rl_home_title, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_home_title_message, "field 'messageLayout' and method 'onClick'");
    target.messageLayout = Utils.castView(view, R.id.rl_home_title_message, "field 'messageLayout'", RelativeLayout.class);
    messageLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_title_position, "field 'dingweiLayout' and method 'onClick'");
    target.dingweiLayout = Utils.castView(view, R.id.rl_home_title_position, "field 'dingweiLayout'", RelativeLayout.class);
    dingweiLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.positionIcon = Utils.findRequiredViewAsType(source, R.id.iv_dingwei_icon, "field 'positionIcon'", ImageView.class);
    target.positionName = Utils.findRequiredViewAsType(source, R.id.tv_dingwei_content, "field 'positionName'", TextView.class);
    target.positionArrow = Utils.findRequiredViewAsType(source, R.id.iv_dingwei_arrow, "field 'positionArrow'", ImageView.class);
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'messageIcon'", ImageView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.tv_home_message_unread_count, "field 'messageCount'", TextView.class);
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.sl_home, "field 'mObservableScrollView'", ObservableScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared first, so any later unbind call
    // fails at the null check.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's references to the layout's views.
    target.mPtrFrame = null;
    target.rlHomePart = null;
    target.titleLine = null;
    target.mLoopViewPager = null;
    target.shequ = null;
    target.jiaofei = null;
    target.shangcheng = null;
    target.jiaju = null;
    target.miaoshaBg = null;
    target.miaosha = null;
    target.gengduo = null;
    target.gaopinView = null;
    target.titleLayoutBg = null;
    target.titleLayout = null;
    target.messageLayout = null;
    target.dingweiLayout = null;
    target.positionIcon = null;
    target.positionName = null;
    target.positionArrow = null;
    target.messageIcon = null;
    target.messageCount = null;
    target.mObservableScrollView = null;

    // Each listener holds the fragment through its onClick call, so detaching it also removes that
    // reference from the view before the local field is cleared.
    shequClickView.setOnClickListener(null);
    shequClickView = null;
    jiaofeiClickView.setOnClickListener(null);
    jiaofeiClickView = null;
    shangchengClickView.setOnClickListener(null);
    shangchengClickView = null;
    jiajuClickView.setOnClickListener(null);
    jiajuClickView = null;
    gengduoClickView.setOnClickListener(null);
    gengduoClickView = null;
    messageLayoutClickView.setOnClickListener(null);
    messageLayoutClickView = null;
    dingweiLayoutClickView.setOnClickListener(null);
    dingweiLayoutClickView = null;
  }
}
