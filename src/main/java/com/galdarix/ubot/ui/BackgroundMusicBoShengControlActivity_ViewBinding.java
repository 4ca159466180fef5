/*
 * Looks up the views of a background music control screen by resource id, stores each one in a
 * field of the given activity, and sends taps on the back image to the activity's onViewClicked.
 * The binding keeps the activity and the clickable view until unbind clears the activity's fields
 * and removes the click listener. A second unbind throws. Create the binding only after the
 * activity's content view is set, because every lookup requires its view to exist.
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

public class BackgroundMusicBoShengControlActivity_ViewBinding implements Unbinder {
  private BackgroundMusicBoShengControlActivity target;

  private View backIvView;

  @UiThread
  public BackgroundMusicBoShengControlActivity_ViewBinding(
      BackgroundMusicBoShengControlActivity target) {
    // Uses the window's decor view as the search root, so the activity's whole layout is searched.
    // If no content view has been set yet, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundMusicBoShengControlActivity_ViewBinding(
      final BackgroundMusicBoShengControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source. The description names the field and
    // the click method, so the failure message shows which binding broke.
    view = Utils.findRequiredView(source, R.id.background_music_bosheng_back_iv, "field 'backgroundMusicBoshengBackIv' and method 'onViewClicked'");
    target.backgroundMusicBoshengBackIv = Utils.castView(view, R.id.background_music_bosheng_back_iv, "field 'backgroundMusicBoshengBackIv'", ImageView.class);
    // The view is kept here as well as on the target because unbind nulls the target's field
    // before it removes the listener.
    backIvView = view;
    // The debouncing listener lets one tap through, then ignores clicks on any debounced view
    // until a posted runnable turns clicks back on. A quick double tap therefore calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.backgroundMusicBoshengTitleTv = Utils.findRequiredViewAsType(source, R.id.background_music_bosheng_title_tv, "field 'backgroundMusicBoshengTitleTv'", TextView.class);
    target.backgroundMusicBoshengWifiIv = Utils.findRequiredViewAsType(source, R.id.background_music_bosheng_wifi_iv, "field 'backgroundMusicBoshengWifiIv'", ImageView.class);
    target.backgroundMusicBoshengOpenAllTb = Utils.findRequiredViewAsType(source, R.id.background_music_bosheng_open_all_tb, "field 'backgroundMusicBoshengOpenAllTb'", ToggleButton.class);
    target.backgroundMusicBoshengIconIv = Utils.findRequiredViewAsType(source, R.id.background_music_bosheng_icon_iv, "field 'backgroundMusicBoshengIconIv'", ImageView.class);
    target.backgroundMusicBoshengContainerLl = Utils.findRequiredViewAsType(source, R.id.background_music_bosheng_container_ll, "field 'backgroundMusicBoshengContainerLl'", LinearLayout.class);
    target.backgroundMusicBoshengIconBgRl = Utils.findRequiredViewAsType(source, R.id.background_music_bosheng_icon_bg_rl, "field 'backgroundMusicBoshengIconBgRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundMusicBoShengControlActivity target = this.target;
    // this.target is cleared just below, so a repeat call fails this check and throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundMusicBoshengBackIv = null;
    target.backgroundMusicBoshengTitleTv = null;
    target.backgroundMusicBoshengWifiIv = null;
    target.backgroundMusicBoshengOpenAllTb = null;
    target.backgroundMusicBoshengIconIv = null;
    target.backgroundMusicBoshengContainerLl = null;
    target.backgroundMusicBoshengIconBgRl = null;

    // Removing the listener ends the anonymous class's hold on the target, so the view no longer
    // keeps the activity reachable.
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
