/*
 * Binds a cloud music list screen. It finds the header, the now-playing bar, the rank and label
 * rows, a pull-to-refresh list and an on/off toggle in the activity's layout, and writes each one
 * into a field of the activity. Seven of these views get debouncing click listeners that all call
 * the activity's single onViewClicked(View). Each of those seven is also kept here so that unbind
 * can remove its listener after the activity's fields are nulled. unbind works once, and a second
 * call throws.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BackgroundMusicBoShengControlChannelCloudActivity_ViewBinding implements Unbinder {
  private BackgroundMusicBoShengControlChannelCloudActivity target;

  private View musicListBackIvView;

  private View controlMenuIvView;

  private View controlNextIvView;

  private View controlPlayIvView;

  private View controlAllRlView;

  private View cloudRankLlView;

  private View cloudLabelLlView;

  @UiThread
  public BackgroundMusicBoShengControlChannelCloudActivity_ViewBinding(
      BackgroundMusicBoShengControlChannelCloudActivity target) {
    // Searches from the window's decor view, which needs the activity's content view set first;
    // otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundMusicBoShengControlChannelCloudActivity_ViewBinding(
      final BackgroundMusicBoShengControlChannelCloudActivity target, View source) {
    this.target = target;

    View view;
    // If the back image is missing or is not an ImageView, findRequiredView or castView throws
    // with this description, which names the field and its click method.
    view = Utils.findRequiredView(source, R.id.music_list_back_iv, "field 'musicListBackIv' and method 'onViewClicked'");
    target.musicListBackIv = Utils.castView(view, R.id.music_list_back_iv, "field 'musicListBackIv'", ImageView.class);
    musicListBackIvView = view;
    // Taps go through one at a time: the debouncing listener ignores clicks on any debounced view
    // until a posted runnable turns them back on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the control icon get no listener, so there is no private reference for them
    // and unbind only nulls their fields.
    target.cloudTitleTv = Utils.findRequiredViewAsType(source, R.id.cloud_title_tv, "field 'cloudTitleTv'", TextView.class);
    target.controlIconIv = Utils.findRequiredViewAsType(source, R.id.control_icon_iv, "field 'controlIconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.control_menu_iv, "field 'controlMenuIv' and method 'onViewClicked'");
    target.controlMenuIv = Utils.castView(view, R.id.control_menu_iv, "field 'controlMenuIv'", ImageView.class);
    controlMenuIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_next_iv, "field 'controlNextIv' and method 'onViewClicked'");
    target.controlNextIv = Utils.castView(view, R.id.control_next_iv, "field 'controlNextIv'", ImageView.class);
    controlNextIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_play_iv, "field 'controlPlayIv' and method 'onViewClicked'");
    target.controlPlayIv = Utils.castView(view, R.id.control_play_iv, "field 'controlPlayIv'", ImageView.class);
    controlPlayIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.controlNameIv = Utils.findRequiredViewAsType(source, R.id.control_name_iv, "field 'controlNameIv'", TextView.class);
    target.controlSingerIv = Utils.findRequiredViewAsType(source, R.id.control_singer_iv, "field 'controlSingerIv'", TextView.class);
    // This row shares onViewClicked with menu, next and play, so the activity tells them apart
    // only by the view passed in.
    view = Utils.findRequiredView(source, R.id.control_all_rl, "field 'controlAllRl' and method 'onViewClicked'");
    target.controlAllRl = Utils.castView(view, R.id.control_all_rl, "field 'controlAllRl'", RelativeLayout.class);
    controlAllRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cloudWifiIv = Utils.findRequiredViewAsType(source, R.id.cloud_wifi_iv, "field 'cloudWifiIv'", ImageView.class);
    target.cloudIconIv = Utils.findRequiredViewAsType(source, R.id.cloud_icon_iv, "field 'cloudIconIv'", ImageView.class);
    target.cloudIconBgRl = Utils.findRequiredViewAsType(source, R.id.cloud_icon_bg_rl, "field 'cloudIconBgRl'", RelativeLayout.class);
    target.cloudRankIv = Utils.findRequiredViewAsType(source, R.id.cloud_rank_iv, "field 'cloudRankIv'", ImageView.class);
    target.cloudRankTv = Utils.findRequiredViewAsType(source, R.id.cloud_rank_tv, "field 'cloudRankTv'", TextView.class);
    // The rank and label rows are clickable LinearLayouts, but the rank and label icons and texts
    // bound nearby get no listener. onViewClicked only ever receives the row views.
    view = Utils.findRequiredView(source, R.id.cloud_rank_ll, "field 'cloudRankLl' and method 'onViewClicked'");
    target.cloudRankLl = Utils.castView(view, R.id.cloud_rank_ll, "field 'cloudRankLl'", LinearLayout.class);
    cloudRankLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cloudLabelIv = Utils.findRequiredViewAsType(source, R.id.cloud_label_iv, "field 'cloudLabelIv'", ImageView.class);
    target.cloudLabelTv = Utils.findRequiredViewAsType(source, R.id.cloud_label_tv, "field 'cloudLabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cloud_label_ll, "field 'cloudLabelLl' and method 'onViewClicked'");
    target.cloudLabelLl = Utils.castView(view, R.id.cloud_label_ll, "field 'cloudLabelLl'", LinearLayout.class);
    cloudLabelLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as the pull-to-refresh library's list view; the layout must use that class at this id
    // or castView throws.
    target.cloudContentPulllv = Utils.findRequiredViewAsType(source, R.id.cloud_content_pulllv, "field 'cloudContentPulllv'", PullToRefreshListView.class);
    target.cloudOnoffTb = Utils.findRequiredViewAsType(source, R.id.cloud_onoff_tb, "field 'cloudOnoffTb'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundMusicBoShengControlChannelCloudActivity target = this.target;
    // A binding is single-use: after the first unbind this.target is null, and any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicListBackIv = null;
    target.cloudTitleTv = null;
    target.controlIconIv = null;
    target.controlMenuIv = null;
    target.controlNextIv = null;
    target.controlPlayIv = null;
    target.controlNameIv = null;
    target.controlSingerIv = null;
    target.controlAllRl = null;
    target.cloudWifiIv = null;
    target.cloudIconIv = null;
    target.cloudIconBgRl = null;
    target.cloudRankIv = null;
    target.cloudRankTv = null;
    target.cloudRankLl = null;
    target.cloudLabelIv = null;
    target.cloudLabelTv = null;
    target.cloudLabelLl = null;
    target.cloudContentPulllv = null;
    target.cloudOnoffTb = null;

    // The listeners are removed through the private references because the activity's fields were
    // nulled above. This releases each anonymous listener's hold on the activity.
    musicListBackIvView.setOnClickListener(null);
    musicListBackIvView = null;
    controlMenuIvView.setOnClickListener(null);
    controlMenuIvView = null;
    controlNextIvView.setOnClickListener(null);
    controlNextIvView = null;
    controlPlayIvView.setOnClickListener(null);
    controlPlayIvView = null;
    controlAllRlView.setOnClickListener(null);
    controlAllRlView = null;
    cloudRankLlView.setOnClickListener(null);
    cloudRankLlView = null;
    cloudLabelLlView.setOnClickListener(null);
    cloudLabelLlView = null;
  }
}
