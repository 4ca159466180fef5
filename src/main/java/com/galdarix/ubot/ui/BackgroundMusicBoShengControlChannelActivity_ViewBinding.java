/*
 * Binds a channel control screen. It finds the title, the now-playing text, the transport buttons,
 * the volume controls, a search field, a row of source icons and an on/off toggle in the
 * activity's layout, and writes each one into a field of the activity. Every tappable view gets a
 * debouncing click listener, and all of these listeners call the same onViewClicked(View). The
 * activity must therefore tell the taps apart by the view it receives. Each tappable view is also
 * kept in a private field here, which unbind uses to remove the listeners after it clears the
 * activity's fields; unbind can run only once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.NumberProgressBar;

public class BackgroundMusicBoShengControlChannelActivity_ViewBinding implements Unbinder {
  private BackgroundMusicBoShengControlChannelActivity target;

  /**
   * One private reference for each view that gets a listener. unbind nulls the activity's own
   * fields before it removes the listeners, so it reaches those views through these references.
   */
  private View channelBackIvView;

  private View controlMenuIvView;

  private View controlNextIvView;

  private View controlPlayIvView;

  private View channelSearchLlView;

  private View channelVolumeMinusIvView;

  private View channelVolumePlusIvView;

  private View channelCloudIconRlView;

  private View channelFavoriteIconRlView;

  private View channelLocalIconRlView;

  private View channelFmIconRlView;

  private View channelAuxIconRlView;

  private View channelIntercomIconRlView;

  /**
   * The last of fourteen such references. The constructor must assign every one of them, because
   * unbind calls setOnClickListener on each.
   */
  private View controlAllRlView;

  @UiThread
  public BackgroundMusicBoShengControlChannelActivity_ViewBinding(
      BackgroundMusicBoShengControlChannelActivity target) {
    // Searches from the decor view, so the activity's content view must already be set or the
    // first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundMusicBoShengControlChannelActivity_ViewBinding(
      final BackgroundMusicBoShengControlChannelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and castView throws if the view is
    // not an ImageView. The description names the field and the click method so the failure shows
    // which binding is broken.
    view = Utils.findRequiredView(source, R.id.channel_back_iv, "field 'channelBackIv' and method 'onViewClicked'");
    target.channelBackIv = Utils.castView(view, R.id.channel_back_iv, "field 'channelBackIv'", ImageView.class);
    channelBackIvView = view;
    // Debounced: once a tap passes through, further taps on any debounced view are ignored until a
    // posted runnable turns clicks back on, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups like this one fetch and type-check in a single call and attach no listener.
    // They need no private reference, and unbind only nulls their field.
    target.channelTitleTv = Utils.findRequiredViewAsType(source, R.id.channel_title_tv, "field 'channelTitleTv'", TextView.class);
    // Menu, next and play follow the back button's pattern: look up, cast, remember for unbind,
    // then forward the tapped view to onViewClicked.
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
    // castView checks these two views against TextView, so the layout must hold a TextView or a
    // subclass at these ids.
    target.controlNameIv = Utils.findRequiredViewAsType(source, R.id.control_name_iv, "field 'controlNameIv'", TextView.class);
    target.controlSingerIv = Utils.findRequiredViewAsType(source, R.id.control_singer_iv, "field 'controlSingerIv'", TextView.class);
    target.channelWifiIv = Utils.findRequiredViewAsType(source, R.id.channel_wifi_iv, "field 'channelWifiIv'", ImageView.class);
    target.channelIconIv = Utils.findRequiredViewAsType(source, R.id.channel_icon_iv, "field 'channelIconIv'", ImageView.class);
    target.channelIconBgRl = Utils.findRequiredViewAsType(source, R.id.channel_icon_bg_rl, "field 'channelIconBgRl'", RelativeLayout.class);
    // The search row is clickable as a whole. The search text field is bound separately below and
    // gets no listener.
    view = Utils.findRequiredView(source, R.id.channel_search_ll, "field 'channelSearchLl' and method 'onViewClicked'");
    target.channelSearchLl = Utils.castView(view, R.id.channel_search_ll, "field 'channelSearchLl'", LinearLayout.class);
    channelSearchLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The minus and plus images both go to the same onViewClicked, which must tell them apart by
    // the view's id.
    view = Utils.findRequiredView(source, R.id.channel_volume_minus_iv, "field 'channelVolumeMinusIv' and method 'onViewClicked'");
    target.channelVolumeMinusIv = Utils.castView(view, R.id.channel_volume_minus_iv, "field 'channelVolumeMinusIv'", ImageView.class);
    channelVolumeMinusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_volume_plus_iv, "field 'channelVolumePlusIv' and method 'onViewClicked'");
    target.channelVolumePlusIv = Utils.castView(view, R.id.channel_volume_plus_iv, "field 'channelVolumePlusIv'", ImageView.class);
    channelVolumePlusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All six source icons, cloud through intercom, are cast to RelativeLayout and each gets its
    // own listener. Adding another icon means adding a private reference here and its removal in
    // unbind.
    view = Utils.findRequiredView(source, R.id.channel_cloud_icon_rl, "field 'channelCloudIconRl' and method 'onViewClicked'");
    target.channelCloudIconRl = Utils.castView(view, R.id.channel_cloud_icon_rl, "field 'channelCloudIconRl'", RelativeLayout.class);
    channelCloudIconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_favorite_icon_rl, "field 'channelFavoriteIconRl' and method 'onViewClicked'");
    target.channelFavoriteIconRl = Utils.castView(view, R.id.channel_favorite_icon_rl, "field 'channelFavoriteIconRl'", RelativeLayout.class);
    channelFavoriteIconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_local_icon_rl, "field 'channelLocalIconRl' and method 'onViewClicked'");
    target.channelLocalIconRl = Utils.castView(view, R.id.channel_local_icon_rl, "field 'channelLocalIconRl'", RelativeLayout.class);
    channelLocalIconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_fm_icon_rl, "field 'channelFmIconRl' and method 'onViewClicked'");
    target.channelFmIconRl = Utils.castView(view, R.id.channel_fm_icon_rl, "field 'channelFmIconRl'", RelativeLayout.class);
    channelFmIconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_aux_icon_rl, "field 'channelAuxIconRl' and method 'onViewClicked'");
    target.channelAuxIconRl = Utils.castView(view, R.id.channel_aux_icon_rl, "field 'channelAuxIconRl'", RelativeLayout.class);
    channelAuxIconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_intercom_icon_rl, "field 'channelIntercomIconRl' and method 'onViewClicked'");
    target.channelIntercomIconRl = Utils.castView(view, R.id.channel_intercom_icon_rl, "field 'channelIntercomIconRl'", RelativeLayout.class);
    channelIntercomIconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to EditText, so the view at this id must be an EditText or a subclass; any other widget
    // makes castView throw.
    target.channelSearchTv = Utils.findRequiredViewAsType(source, R.id.channel_search_tv, "field 'channelSearchTv'", EditText.class);
    target.channelVolumeTv = Utils.findRequiredViewAsType(source, R.id.channel_volume_tv, "field 'channelVolumeTv'", TextView.class);
    // The order of the lookups does not matter, because each one searches source on its own and
    // depends on no earlier result.
    view = Utils.findRequiredView(source, R.id.control_all_rl, "field 'controlAllRl' and method 'onViewClicked'");
    target.controlAllRl = Utils.castView(view, R.id.control_all_rl, "field 'controlAllRl'", RelativeLayout.class);
    controlAllRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.channelVolumeRl = Utils.findRequiredViewAsType(source, R.id.channel_volume_rl, "field 'channelVolumeRl'", RelativeLayout.class);
    // NumberProgressBar comes from com.galdarix.ubot.widget. The layout must use that class at
    // this id, or the cast throws.
    target.channelVolumeNumpb = Utils.findRequiredViewAsType(source, R.id.channel_volume_numpb, "field 'channelVolumeNumpb'", NumberProgressBar.class);
    target.channelVolumeProgressRl = Utils.findRequiredViewAsType(source, R.id.channel_volume_progress_rl, "field 'channelVolumeProgressRl'", RelativeLayout.class);
    // No click listener is attached to the toggle here, so any reaction to it must be set up by
    // the activity itself.
    target.channelOnoffTb = Utils.findRequiredViewAsType(source, R.id.channel_onoff_tb, "field 'channelOnoffTb'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundMusicBoShengControlChannelActivity target = this.target;
    // this.target is nulled right after this check, so a second unbind throws here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is set back to null, so code that reads these fields after
    // unbind gets null.
    target.channelBackIv = null;
    target.channelTitleTv = null;
    target.controlMenuIv = null;
    target.controlNextIv = null;
    target.controlPlayIv = null;
    target.controlNameIv = null;
    target.controlSingerIv = null;
    target.channelWifiIv = null;
    target.channelIconIv = null;
    target.channelIconBgRl = null;
    target.channelSearchLl = null;
    target.channelVolumeMinusIv = null;
    target.channelVolumePlusIv = null;
    target.channelCloudIconRl = null;
    target.channelFavoriteIconRl = null;
    target.channelLocalIconRl = null;
    target.channelFmIconRl = null;
    target.channelAuxIconRl = null;
    target.channelIntercomIconRl = null;
    target.channelSearchTv = null;
    target.channelVolumeTv = null;
    target.controlAllRl = null;
    target.channelVolumeRl = null;
    target.channelVolumeNumpb = null;
    target.channelVolumeProgressRl = null;
    target.channelOnoffTb = null;

    // The listeners are removed through the private references because the activity's fields are
    // already null. Each anonymous listener holds the activity, so a listener left in place would
    // keep the activity reachable from its view.
    channelBackIvView.setOnClickListener(null);
    channelBackIvView = null;
    controlMenuIvView.setOnClickListener(null);
    controlMenuIvView = null;
    controlNextIvView.setOnClickListener(null);
    controlNextIvView = null;
    controlPlayIvView.setOnClickListener(null);
    controlPlayIvView = null;
    channelSearchLlView.setOnClickListener(null);
    channelSearchLlView = null;
    channelVolumeMinusIvView.setOnClickListener(null);
    channelVolumeMinusIvView = null;
    channelVolumePlusIvView.setOnClickListener(null);
    channelVolumePlusIvView = null;
    channelCloudIconRlView.setOnClickListener(null);
    channelCloudIconRlView = null;
    channelFavoriteIconRlView.setOnClickListener(null);
    channelFavoriteIconRlView = null;
    channelLocalIconRlView.setOnClickListener(null);
    channelLocalIconRlView = null;
    channelFmIconRlView.setOnClickListener(null);
    channelFmIconRlView = null;
    channelAuxIconRlView.setOnClickListener(null);
    channelAuxIconRlView = null;
    channelIntercomIconRlView.setOnClickListener(null);
    channelIntercomIconRlView = null;
    controlAllRlView.setOnClickListener(null);
    controlAllRlView = null;
  }
}
