/*
 * Binds the views of BabyPurifierControlActivity's layout to that activity's fields and sends
 * clicks on seven views to its one onViewClicked handler. The constructor finds each view under a
 * source view, stores it in the activity, and gives the clickable ones debouncing listeners. It
 * also keeps its own references to those clickable views. unbind, allowed once per binding, clears
 * the activity's fields and removes every listener this class installed.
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

public class BabyPurifierControlActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value marks the binding as already cleared.
   */
  private BabyPurifierControlActivity target;

  /**
   * This field and the six below it hold the clickable views whose listeners this class installed,
   * so unbind can detach those listeners.
   */
  private View autoIvView;

  private View sleepIvView;

  private View windDirectionIvView;

  private View windSpeedLlView;

  private View setTimeLlView;

  private View saveTvView;

  /**
   * back_iv has no matching field in the activity; only its click is bound, so this is the only
   * reference to it.
   */
  private View backIvView;

  @UiThread
  public BabyPurifierControlActivity_ViewBinding(BabyPurifierControlActivity target) {
    // Searches the whole window through its decor view, so the layout must already be inflated
    // into the window; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyPurifierControlActivity_ViewBinding(final BabyPurifierControlActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is needed both as a field value and
    // as a listener host.
    View view;
    // The description string appears only in the exception thrown when the id is absent or the
    // view has a different class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.wifiIv = Utils.findRequiredViewAsType(source, R.id.wifi_iv, "field 'wifiIv'", ImageView.class);
    target.openTv = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'openTv'", TextView.class);
    target.onoffTb = Utils.findRequiredViewAsType(source, R.id.onoff_tb, "field 'onoffTb'", ToggleButton.class);
    target.tempTv = Utils.findRequiredViewAsType(source, R.id.temp_tv, "field 'tempTv'", TextView.class);
    target.humTv = Utils.findRequiredViewAsType(source, R.id.hum_tv, "field 'humTv'", TextView.class);
    target.pm25Tv = Utils.findRequiredViewAsType(source, R.id.pm25_tv, "field 'pm25Tv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.lackWaterTv = Utils.findRequiredViewAsType(source, R.id.lack_water_tv, "field 'lackWaterTv'", TextView.class);
    target.filterReplaceTv = Utils.findRequiredViewAsType(source, R.id.filter_replace_tv, "field 'filterReplaceTv'", TextView.class);
    target.windSpeedTv = Utils.findRequiredViewAsType(source, R.id.wind_speed_tv, "field 'windSpeedTv'", TextView.class);
    target.setTimeTv = Utils.findRequiredViewAsType(source, R.id.set_time_tv, "field 'setTimeTv'", TextView.class);
    target.childLockTb = Utils.findRequiredViewAsType(source, R.id.child_lock_tb, "field 'childLockTb'", ToggleButton.class);
    target.plasmaTb = Utils.findRequiredViewAsType(source, R.id.plasma_tb, "field 'plasmaTb'", ToggleButton.class);
    target.uvTb = Utils.findRequiredViewAsType(source, R.id.uv_tb, "field 'uvTb'", ToggleButton.class);
    target.tempLl = Utils.findRequiredViewAsType(source, R.id.temp_ll, "field 'tempLl'", LinearLayout.class);
    target.humLl = Utils.findRequiredViewAsType(source, R.id.hum_ll, "field 'humLl'", LinearLayout.class);
    // Both divider views are looked up as plain View, so no cast check applies to them.
    target.lackWaterLineV = Utils.findRequiredView(source, R.id.lack_water_line_v, "field 'lackWaterLineV'");
    target.filterReplaceLineV = Utils.findRequiredView(source, R.id.filter_replace_line_v, "field 'filterReplaceLineV'");
    // The lookup and the cast are separate steps so the same View instance can be cast into the
    // field and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.auto_iv, "field 'autoIv' and method 'onViewClicked'");
    target.autoIv = Utils.castView(view, R.id.auto_iv, "field 'autoIv'", ImageView.class);
    autoIvView = view;
    // The debouncing listener ignores a quick repeat click, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this handler and passes itself in, so the activity must tell
        // clicks apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_iv, "field 'sleepIv' and method 'onViewClicked'");
    target.sleepIv = Utils.castView(view, R.id.sleep_iv, "field 'sleepIv'", ImageView.class);
    sleepIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wind_direction_iv, "field 'windDirectionIv' and method 'onViewClicked'");
    target.windDirectionIv = Utils.castView(view, R.id.wind_direction_iv, "field 'windDirectionIv'", ImageView.class);
    windDirectionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wind_speed_ll, "field 'windSpeedLl' and method 'onViewClicked'");
    target.windSpeedLl = Utils.castView(view, R.id.wind_speed_ll, "field 'windSpeedLl'", LinearLayout.class);
    windSpeedLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_time_ll, "field 'setTimeLl' and method 'onViewClicked'");
    target.setTimeLl = Utils.castView(view, R.id.set_time_ll, "field 'setTimeLl'", LinearLayout.class);
    setTimeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.childLockIconIv = Utils.findRequiredViewAsType(source, R.id.child_lock_icon_iv, "field 'childLockIconIv'", ImageView.class);
    target.plasmaIconIv = Utils.findRequiredViewAsType(source, R.id.plasma_icon_iv, "field 'plasmaIconIv'", ImageView.class);
    target.uvIconIv = Utils.findRequiredViewAsType(source, R.id.uv_icon_iv, "field 'uvIconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'onViewClicked'");
    target.saveTv = Utils.castView(view, R.id.save_tv, "field 'saveTv'", TextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other clickable views, back_iv is not cast or assigned to the activity, and only
    // its listener is set.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy so the field can be cleared before the activity's fields are reset.
    BabyPurifierControlActivity target = this.target;
    // A second unbind call on the same binding throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting each field stops the activity from reaching its views after unbinding; any later
    // use of them raises a NullPointerException.
    target.titleTv = null;
    target.wifiIv = null;
    target.openTv = null;
    target.onoffTb = null;
    target.tempTv = null;
    target.humTv = null;
    target.pm25Tv = null;
    target.iconIv = null;
    target.rlBg = null;
    target.lackWaterTv = null;
    target.filterReplaceTv = null;
    target.windSpeedTv = null;
    target.setTimeTv = null;
    target.childLockTb = null;
    target.plasmaTb = null;
    target.uvTb = null;
    target.tempLl = null;
    target.humLl = null;
    target.lackWaterLineV = null;
    target.filterReplaceLineV = null;
    target.autoIv = null;
    target.sleepIv = null;
    target.windDirectionIv = null;
    target.windSpeedLl = null;
    target.setTimeLl = null;
    target.childLockIconIv = null;
    target.plasmaIconIv = null;
    target.uvIconIv = null;
    target.saveTv = null;

    // Each anonymous listener captured the activity, so removing it from its view breaks the
    // view's link back to the activity, and the stored reference is then dropped.
    autoIvView.setOnClickListener(null);
    autoIvView = null;
    sleepIvView.setOnClickListener(null);
    sleepIvView = null;
    windDirectionIvView.setOnClickListener(null);
    windDirectionIvView = null;
    windSpeedLlView.setOnClickListener(null);
    windSpeedLlView = null;
    setTimeLlView.setOnClickListener(null);
    setTimeLlView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
