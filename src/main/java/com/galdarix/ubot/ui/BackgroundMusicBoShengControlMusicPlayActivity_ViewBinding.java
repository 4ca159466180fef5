/*
 * Binds the music play screen's views into the target activity's fields and routes the clicks of
 * ten of them to the activity's one onViewClicked method. The constructor finds each view by id
 * under a root view, casts it to the field's declared type and assigns it to the target. Clickable
 * views are also kept in this binding's own fields, which unbind needs for detaching listeners.
 * The two seek bars and the toggle button get no listener here, so the activity must attach its
 * own. Construction and unbind run on the UI thread, and unbind may be called once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.BackgroundMusicVerticalSeekBar;

public class BackgroundMusicBoShengControlMusicPlayActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null between construction and unbind; the null check in unbind relies on this.
	 */
	private BackgroundMusicBoShengControlMusicPlayActivity target;

	/**
	 * One field for each of the ten clickable views, kept so that unbind can clear their click
	 * listeners.
	 */
	private View view2131689931;
	private View view2131689936;
	private View view2131689937;
	private View view2131689938;
	private View view2131689939;
	private View view2131689940;
	private View view2131689944;
	private View view2131689945;
	private View view2131689947;
	private View view2131689948;

	@UiThread
	public BackgroundMusicBoShengControlMusicPlayActivity_ViewBinding(BackgroundMusicBoShengControlMusicPlayActivity target) {
		// Uses the window's decor view as the search root, which finds the views only after the
		// activity's content has been set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BackgroundMusicBoShengControlMusicPlayActivity_ViewBinding(final BackgroundMusicBoShengControlMusicPlayActivity target, View source) {
		// Stored before any lookup, so if a lookup below throws, the target, the fields already
		// assigned and the listeners already attached stay in place.
		this.target = target;

		View view;
		// Throws IllegalStateException naming this description when the id is missing, and
		// castView throws when the view is not an ImageView.
		view = Utils.findRequiredView(source, R.id.music_play_back_iv, "field 'musicPlayBackIv' and method 'onViewClicked'");
		target.musicPlayBackIv = Utils.castView(view, R.id.music_play_back_iv, "field 'musicPlayBackIv'", ImageView.class);
		view2131689931 = view;
		// The debouncing listener drops a click that arrives while a previous click is still
		// pending on the main thread, so rapid taps call onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// target is the final constructor parameter captured by the listener, so the
				// listener keeps the activity reachable until unbind removes it.
				target.onViewClicked(p0);
			}
		});
		target.musicPlayTitleTv = Utils.findRequiredViewAsType(source, R.id.music_play_title_tv, "field 'musicPlayTitleTv'", TextView.class);
		// This screen binds its wifi icon from the id music_list_wifi_iv, the same id the list
		// screen's binding uses.
		target.musicListWifiIv = Utils.findRequiredViewAsType(source, R.id.music_list_wifi_iv, "field 'musicListWifiIv'", ImageView.class);
		target.musicPlayIconIv = Utils.findRequiredViewAsType(source, R.id.music_play_icon_iv, "field 'musicPlayIconIv'", ImageView.class);
		target.musicPlayIconBgRl = Utils.findRequiredViewAsType(source, R.id.music_play_icon_bg_rl, "field 'musicPlayIconBgRl'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.music_play_mode_iv, "field 'musicPlayModeIv' and method 'onViewClicked'");
		target.musicPlayModeIv = Utils.castView(view, R.id.music_play_mode_iv, "field 'musicPlayModeIv'", ImageView.class);
		view2131689936 = view;
		// Mode, menu, play, previous and next all call the one onViewClicked, so the activity must
		// switch on the clicked view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.music_play_menu_iv, "field 'musicPlayMenuIv' and method 'onViewClicked'");
		target.musicPlayMenuIv = Utils.castView(view, R.id.music_play_menu_iv, "field 'musicPlayMenuIv'", ImageView.class);
		view2131689937 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.music_play_play_iv, "field 'musicPlayPlayIv' and method 'onViewClicked'");
		target.musicPlayPlayIv = Utils.castView(view, R.id.music_play_play_iv, "field 'musicPlayPlayIv'", ImageView.class);
		view2131689938 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.music_play_previous_iv, "field 'musicPlayPreviousIv' and method 'onViewClicked'");
		target.musicPlayPreviousIv = Utils.castView(view, R.id.music_play_previous_iv, "field 'musicPlayPreviousIv'", ImageView.class);
		view2131689939 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.music_play_next_iv, "field 'musicPlayNextIv' and method 'onViewClicked'");
		target.musicPlayNextIv = Utils.castView(view, R.id.music_play_next_iv, "field 'musicPlayNextIv'", ImageView.class);
		view2131689940 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.musicPlayCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.music_play_current_time_tv, "field 'musicPlayCurrentTimeTv'", TextView.class);
		target.musicPlayAllTimeTv = Utils.findRequiredViewAsType(source, R.id.music_play_all_time_tv, "field 'musicPlayAllTimeTv'", TextView.class);
		// Bound without a change listener; progress handling for this seek bar must be wired by
		// the activity.
		target.musicPlayTimeSb = Utils.findRequiredViewAsType(source, R.id.music_play_time_sb, "field 'musicPlayTimeSb'", SeekBar.class);
		// The volume minus and plus buttons only report clicks here; nothing in this binding links
		// them to the vertical seek bar below.
		view = Utils.findRequiredView(source, R.id.music_play_volume_minus_iv, "field 'musicPlayVolumeMinusIv' and method 'onViewClicked'");
		target.musicPlayVolumeMinusIv = Utils.castView(view, R.id.music_play_volume_minus_iv, "field 'musicPlayVolumeMinusIv'", ImageView.class);
		view2131689944 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.music_play_volume_plus_iv, "field 'musicPlayVolumePlusIv' and method 'onViewClicked'");
		target.musicPlayVolumePlusIv = Utils.castView(view, R.id.music_play_volume_plus_iv, "field 'musicPlayVolumePlusIv'", ImageView.class);
		view2131689945 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// findRequiredViewAsType fails when the view at this id is not a
		// BackgroundMusicVerticalSeekBar.
		target.musicPlayVolumeVsb = Utils.findRequiredViewAsType(source, R.id.music_play_volume_vsb, "field 'musicPlayVolumeVsb'", BackgroundMusicVerticalSeekBar.class);
		view = Utils.findRequiredView(source, R.id.music_play_favorite_iv, "field 'musicPlayFavoriteIv' and method 'onViewClicked'");
		target.musicPlayFavoriteIv = Utils.castView(view, R.id.music_play_favorite_iv, "field 'musicPlayFavoriteIv'", ImageView.class);
		view2131689947 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.music_play_timer_iv, "field 'musicPlayTimerIv' and method 'onViewClicked'");
		target.musicPlayTimerIv = Utils.castView(view, R.id.music_play_timer_iv, "field 'musicPlayTimerIv'", ImageView.class);
		view2131689948 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.musicPlaySourceTv = Utils.findRequiredViewAsType(source, R.id.music_play_source_tv, "field 'musicPlaySourceTv'", TextView.class);
		target.musicPlayNameTv = Utils.findRequiredViewAsType(source, R.id.music_play_name_tv, "field 'musicPlayNameTv'", TextView.class);
		target.musicPlaySingerTv = Utils.findRequiredViewAsType(source, R.id.music_play_singer_tv, "field 'musicPlaySingerTv'", TextView.class);
		target.musicPlayTimerTv = Utils.findRequiredViewAsType(source, R.id.music_play_timer_tv, "field 'musicPlayTimerTv'", TextView.class);
		// The toggle button gets no checked-change listener in this binding.
		target.musicPlayOnoffTb = Utils.findRequiredViewAsType(source, R.id.music_play_onoff_tb, "field 'musicPlayOnoffTb'", ToggleButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BackgroundMusicBoShengControlMusicPlayActivity target = this.target;
		// A second unbind throws rather than silently running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulled before the fields so any later unbind hits the check above.
		this.target = null;

		// All 23 view fields are cleared, so the activity must not read them after unbind.
		target.musicPlayBackIv = null;
		target.musicPlayTitleTv = null;
		target.musicListWifiIv = null;
		target.musicPlayIconIv = null;
		target.musicPlayIconBgRl = null;
		target.musicPlayModeIv = null;
		target.musicPlayMenuIv = null;
		target.musicPlayPlayIv = null;
		target.musicPlayPreviousIv = null;
		target.musicPlayNextIv = null;
		target.musicPlayCurrentTimeTv = null;
		target.musicPlayAllTimeTv = null;
		target.musicPlayTimeSb = null;
		target.musicPlayVolumeMinusIv = null;
		target.musicPlayVolumePlusIv = null;
		target.musicPlayVolumeVsb = null;
		target.musicPlayFavoriteIv = null;
		target.musicPlayTimerIv = null;
		target.musicPlaySourceTv = null;
		target.musicPlayNameTv = null;
		target.musicPlaySingerTv = null;
		target.musicPlayTimerTv = null;
		target.musicPlayOnoffTb = null;

		// Listeners are removed before the references are dropped, since each listener holds the
		// activity and would otherwise keep it alive through the view.
		view2131689931.setOnClickListener(null);
		view2131689931 = null;
		view2131689936.setOnClickListener(null);
		view2131689936 = null;
		view2131689937.setOnClickListener(null);
		view2131689937 = null;
		view2131689938.setOnClickListener(null);
		view2131689938 = null;
		view2131689939.setOnClickListener(null);
		view2131689939 = null;
		view2131689940.setOnClickListener(null);
		view2131689940 = null;
		view2131689944.setOnClickListener(null);
		view2131689944 = null;
		view2131689945.setOnClickListener(null);
		view2131689945 = null;
		view2131689947.setOnClickListener(null);
		view2131689947 = null;
		view2131689948.setOnClickListener(null);
		view2131689948 = null;
	}
}
