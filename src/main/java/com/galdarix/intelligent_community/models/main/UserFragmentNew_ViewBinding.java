/*
 * Connects a UserFragmentNew to the views of its inflated layout. The constructor looks up each
 * required view under the given root and stores it in the matching fragment field. It gives eight
 * of the views click handlers, and every handler forwards to the fragment's single onClick method.
 * Those eight views are also kept in private fields so that unbind can detach their listeners
 * later. The constructor must finish before the fragment touches its view fields, and unbind may
 * run only once after that, because a second call throws.
 */
package com.galdarix.intelligent_community.models.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;

public class UserFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private UserFragmentNew target;

  /**
   * This and the seven fields below it hold the clickable views only so that unbind can clear
   * their listeners. Each is assigned in the constructor beside its setOnClickListener call, so
   * none is null between binding and unbind.
   */
  private View view2131757052;

  private View view2131757053;

  private View view2131757054;

  private View view2131757055;

  private View view2131757056;

  private View view2131757057;

  private View view2131757048;

  private View view2131757050;

  /**
   * Runs on the UI thread with source as the layout root. A missing id or a wrong type throws at
   * that lookup, which stops binding partway and leaves the earlier fields already set.
   */
  @UiThread
  public UserFragmentNew_ViewBinding(final UserFragmentNew target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, because the raw View is kept
    // for the listener and the stored reference, and the cast copy is kept for the field.
    View view;
    // If the id is absent from source, the lookup throws an IllegalStateException whose message
    // includes the quoted description. The type is also checked, so a layout change fails here
    // instead of showing up later as a null or a bad cast.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_me_ptr_frame, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_me_scroll, "field 'scrollView'", ScrollView.class);
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'userAvatarIv'", CircularImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'userNameTV'", TextView.class);
    target.userMobileTv = Utils.findRequiredViewAsType(source, R.id.user_info_mobile, "field 'userMobileTv'", TextView.class);
    target.userSocialGv = Utils.findRequiredViewAsType(source, R.id.fragment_me_my_social, "field 'userSocialGv'", RecyclerView.class);
    // The view is found as a plain View first and cast in a separate step, so the field, the
    // stored reference and the listener all refer to the same object.
    view = Utils.findRequiredView(source, R.id.fragment_me_my_house_setting, "field 'userHouserRl' and method 'onClick'");
    target.userHouserRl = Utils.castView(view, R.id.fragment_me_my_house_setting, "field 'userHouserRl'", RelativeLayout.class);
    view2131757052 = view;
    // The debouncing listener suppresses rapid repeat clicks. The clicked view is passed on so
    // that the fragment's onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_my_family_setting, "field 'userFamilyRl' and method 'onClick'");
    target.userFamilyRl = Utils.castView(view, R.id.fragment_me_my_family_setting, "field 'userFamilyRl'", RelativeLayout.class);
    view2131757053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_my_devices_setting, "field 'userDevicesRl' and method 'onClick'");
    target.userDevicesRl = Utils.castView(view, R.id.fragment_me_my_devices_setting, "field 'userDevicesRl'", RelativeLayout.class);
    view2131757054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_my_talkback_setting, "field 'userTalkbackRl' and method 'onClick'");
    target.userTalkbackRl = Utils.castView(view, R.id.fragment_me_my_talkback_setting, "field 'userTalkbackRl'", RelativeLayout.class);
    view2131757055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_my_setting, "field 'userSettingRl' and method 'onClick'");
    target.userSettingRl = Utils.castView(view, R.id.fragment_me_my_setting, "field 'userSettingRl'", RelativeLayout.class);
    view2131757056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_blue_setting, "field 'blueSettingRl' and method 'onClick'");
    target.blueSettingRl = Utils.castView(view, R.id.fragment_me_blue_setting, "field 'blueSettingRl'", RelativeLayout.class);
    view2131757057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fragmentMeTitle = Utils.findRequiredViewAsType(source, R.id.fragment_me_title, "field 'fragmentMeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_me_msg, "field 'fragmentMeMsg' and method 'onClick'");
    target.fragmentMeMsg = Utils.castView(view, R.id.fragment_me_msg, "field 'fragmentMeMsg'", ImageView.class);
    view2131757048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Though it is a Button, this view gets no handler here. Only views whose description names
    // method onClick are wired to it.
    target.fragmentMeCount = Utils.findRequiredViewAsType(source, R.id.fragment_me_count, "field 'fragmentMeCount'", Button.class);
    target.fragmentMeTitleBar = Utils.findRequiredViewAsType(source, R.id.fragment_me_title_bar, "field 'fragmentMeTitleBar'", LinearLayout.class);
    target.fragmentLeftIv = Utils.findRequiredViewAsType(source, R.id.fragment_left_iv, "field 'fragmentLeftIv'", ImageView.class);
    // This container gets a click handler but no fragment field, so the private reference is the
    // only thing that lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.fragment_me_user_info, "method 'onClick'");
    view2131757050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared before anything else is touched, so a second call hits the null
    // check and throws instead of running the nulling again.
    UserFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds references to these views once it has
    // unbound.
    target.mPtrFrameLayout = null;
    target.scrollView = null;
    target.userAvatarIv = null;
    target.userNameTV = null;
    target.userMobileTv = null;
    target.userSocialGv = null;
    target.userHouserRl = null;
    target.userFamilyRl = null;
    target.userDevicesRl = null;
    target.userTalkbackRl = null;
    target.userSettingRl = null;
    target.blueSettingRl = null;
    target.fragmentMeTitle = null;
    target.fragmentMeMsg = null;
    target.fragmentMeCount = null;
    target.fragmentMeTitleBar = null;
    target.fragmentLeftIv = null;

    // Each anonymous listener captures the fragment, so removing the listeners keeps the views
    // from still reaching it through their click handlers.
    view2131757052.setOnClickListener(null);
    view2131757052 = null;
    view2131757053.setOnClickListener(null);
    view2131757053 = null;
    view2131757054.setOnClickListener(null);
    view2131757054 = null;
    view2131757055.setOnClickListener(null);
    view2131757055 = null;
    view2131757056.setOnClickListener(null);
    view2131757056 = null;
    view2131757057.setOnClickListener(null);
    view2131757057 = null;
    view2131757048.setOnClickListener(null);
    view2131757048 = null;
    view2131757050.setOnClickListener(null);
    view2131757050 = null;
  }
}
