/*
 * Binds the music list screen's views into the target activity's fields and routes the clicks of
 * six of them to the activity's single onViewClicked method. The constructor looks up each view
 * under a root view, casts it to the field's declared type and stores it on the target. It keeps
 * each clickable view in one of its own fields so that unbind can later detach the listeners.
 * Construction and unbind must both run on the UI thread, and unbind may run only once per
 * binding.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BackgroundMusicBoShengControlMusicListActivity_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and nulled by unbind, so a null value marks the binding as already
	 * cleared.
	 */
	private BackgroundMusicBoShengControlMusicListActivity target;

	/**
	 * Only views that get a click listener are kept here, because unbind must reach them again to
	 * remove those listeners.
	 */
	private View view2131689907;
	private View view2131691305;
	private View view2131691306;
	private View view2131691307;
	private View view2131691303;
	private View view2131689929;

	@UiThread
	public BackgroundMusicBoShengControlMusicListActivity_ViewBinding(BackgroundMusicBoShengControlMusicListActivity target) {
		// Searches from the window's decor view, so the activity's content must already be set or
		// the first required lookup throws.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BackgroundMusicBoShengControlMusicListActivity_ViewBinding(final BackgroundMusicBoShengControlMusicListActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws IllegalStateException with this description when the id is
		// absent under source, and castView throws when the view is not an ImageView.
		view = Utils.findRequiredView(source, R.id.music_list_back_iv, "field 'musicListBackIv' and method 'onViewClicked'");
		target.musicListBackIv = Utils.castView(view, R.id.music_list_back_iv, "field 'musicListBackIv'", ImageView.class);
		view2131689907 = view;
		// Every listener in this binding calls the same onViewClicked, so the activity must tell
		// clicks apart by the passed view. The debouncing listener drops a click that arrives
		// before the previous one has been released on the main thread.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Lookup and cast in one call; no listener is attached, so no view reference is kept for
		// unbind.
		target.musicListTitleTv = Utils.findRequiredViewAsType(source, R.id.music_list_title_tv, "field 'musicListTitleTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.control_menu_iv, "field 'controlMenuIv' and method 'onViewClicked'");
		target.controlMenuIv = Utils.castView(view, R.id.control_menu_iv, "field 'controlMenuIv'", ImageView.class);
		view2131691305 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.control_next_iv, "field 'controlNextIv' and method 'onViewClicked'");
		target.controlNextIv = Utils.castView(view, R.id.control_next_iv, "field 'controlNextIv'", ImageView.class);
		view2131691306 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.control_play_iv, "field 'controlPlayIv' and method 'onViewClicked'");
		target.controlPlayIv = Utils.castView(view, R.id.control_play_iv, "field 'controlPlayIv'", ImageView.class);
		view2131691307 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.controlNameIv = Utils.findRequiredViewAsType(source, R.id.control_name_iv, "field 'controlNameIv'", TextView.class);
		target.controlSingerIv = Utils.findRequiredViewAsType(source, R.id.control_singer_iv, "field 'controlSingerIv'", TextView.class);
		target.musicListWifiIv = Utils.findRequiredViewAsType(source, R.id.music_list_wifi_iv, "field 'musicListWifiIv'", ImageView.class);
		target.musicListIconIv = Utils.findRequiredViewAsType(source, R.id.music_list_icon_iv, "field 'musicListIconIv'", ImageView.class);
		target.musicListIconBgRl = Utils.findRequiredViewAsType(source, R.id.music_list_icon_bg_rl, "field 'musicListIconBgRl'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.control_all_rl, "field 'controlAllRl' and method 'onViewClicked'");
		target.controlAllRl = Utils.castView(view, R.id.control_all_rl, "field 'controlAllRl'", RelativeLayout.class);
		view2131691303 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The pull-to-refresh list is only bound here; its refresh and item listeners must be set
		// by the activity itself.
		target.musicListMusicsPulllv = Utils.findRequiredViewAsType(source, R.id.music_list_musics_pulllv, "field 'musicListMusicsPulllv'", PullToRefreshListView.class);
		target.musicListOnoffTb = Utils.findRequiredViewAsType(source, R.id.music_list_onoff_tb, "field 'musicListOnoffTb'", ToggleButton.class);
		view = Utils.findRequiredView(source, R.id.back_up_tv, "field 'backUpTv' and method 'onViewClicked'");
		target.backUpTv = Utils.castView(view, R.id.back_up_tv, "field 'backUpTv'", TextView.class);
		view2131689929 = view;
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
		BackgroundMusicBoShengControlMusicListActivity target = this.target;
		// A second call fails fast instead of nulling fields that another binding may have set.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so that the null check above catches any later call.
		this.target = null;

		// Drops the activity's references to the views; any use of these fields after unbind sees
		// null.
		target.musicListBackIv = null;
		target.musicListTitleTv = null;
		target.controlMenuIv = null;
		target.controlNextIv = null;
		target.controlPlayIv = null;
		target.controlNameIv = null;
		target.controlSingerIv = null;
		target.musicListWifiIv = null;
		target.musicListIconIv = null;
		target.musicListIconBgRl = null;
		target.controlAllRl = null;
		target.musicListMusicsPulllv = null;
		target.musicListOnoffTb = null;
		target.backUpTv = null;

		// Each anonymous listener holds the activity, so removing it stops the views from keeping
		// the activity reachable.
		view2131689907.setOnClickListener(null);
		view2131689907 = null;
		view2131691305.setOnClickListener(null);
		view2131691305 = null;
		view2131691306.setOnClickListener(null);
		view2131691306 = null;
		view2131691307.setOnClickListener(null);
		view2131691307 = null;
		view2131691303.setOnClickListener(null);
		view2131691303 = null;
		view2131689929.setOnClickListener(null);
		view2131689929 = null;
	}
}
