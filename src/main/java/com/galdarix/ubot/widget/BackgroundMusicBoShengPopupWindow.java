/*
 * Shows a full-width popup at the bottom of the screen listing a device's background music titles,
 * with a play-mode button and pull-to-load paging, and passes each user action to an
 * OnEventListener. The caller builds it with a list, a starting play mode and a typeId. show()
 * displays it and asks the listener for data with direction 0; pulls ask for -1 or 1. The caller
 * answers by passing the loaded list to syncData, which ends the pull indicator and refreshes the
 * list. The play mode is a 1-based index into the icon array returned for the typeId, or -1 when
 * the button is hidden.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdarix.ubot.R;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 设备 背景音乐  播放列表及点歌列表点击事件
 */

public class BackgroundMusicBoShengPopupWindow {

    public interface OnEventListener {

        /**
         * Receives the position reported by the pull-to-refresh list's item click, passed on
         * unchanged.
         */
        public void onListItemClick(int position);

        /**
         * Called with 0 when the popup is shown, -1 on a pull from the top and 1 on a pull from
         * the bottom.
         */
        public void onLoadData(int refreshDir);

        /**
         * Receives the new 1-based mode after the button has advanced it and already switched its
         * icon.
         */
        public void onPlayModeClick(int playMode);

    }

    private PullToRefreshListView refreshLayout;
    View view;
    private Context context;
    private PopupWindow window;
    private List<String> musicList;
    private ImageView playModeImageView;
    private BaseAdapter adapter;
    private ListView childListView;
    /**
     * 1-based mode index, or -1 when no mode button is shown; the constructor overwrites this
     * default.
     */
    private int playMode = 1;
    private OnEventListener listener;
    private String typeId;

    public BackgroundMusicBoShengPopupWindow(Context context, List<String> musicList, int playMode, String typeId, OnEventListener listener) {
        this.context = context;
        this.musicList = musicList;
        this.typeId = typeId;
        this.playMode = playMode;
        this.listener = listener;

        view = initView();
        // Focusable popup, full width and as tall as its content; the background drawable lets the
        // outside-touch setting dismiss it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popwindow_anim_style);
    }

    public void show() {
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The first load request goes out right after the popup appears, so the list starts with
        // whatever musicList held at construction.
        listener.onLoadData(0);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public void syncData(List<String> musicList) {
        this.musicList = musicList;
        dismissLoadView();
        adapter.notifyDataSetChanged();
        // With 25 titles this selects position 15, so the last ten are in view from the top; lists
        // shorter than ten keep their scroll position.
        if (musicList.size() >= 10) {
            childListView.setSelection(musicList.size() - 10);
        }
    }

    public void setPlayMode(int playMode, String typeId) {
        if (playMode == -1) {
            playModeImageView.setVisibility(View.GONE);
        } else {
            playModeImageView.setVisibility(View.VISIBLE);
            this.playMode = playMode;
            // Only this icon lookup uses the typeId argument; the field, and so the click cycling,
            // keeps the constructor's typeId.
            playModeImageView.setImageResource(BackgroundMusicBoShengControlUtil.playModeIcon(typeId)[this.playMode - 1]);
        }
    }

    private View initView() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_bottom_list_view, null);


        playModeImageView = (ImageView) view.findViewById(R.id.pop_bottom_play_mode_lv);
        // -1 means the play mode button is hidden and has no icon
        if (this.playMode != -1) {
            playModeImageView.setImageResource(BackgroundMusicBoShengControlUtil.playModeIcon(typeId)[this.playMode - 1]);
        }
        playModeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 1..n, where n is the icon count for typeId: with three icons, mode 3
                // becomes 4, wraps to 1, and 1 is sent to the listener.
                playMode++;
                if (playMode > BackgroundMusicBoShengControlUtil.playModeIcon(typeId).length) {
                    playMode = 1;
                }
                playModeImageView.setImageResource(BackgroundMusicBoShengControlUtil.playModeIcon(typeId)[playMode - 1]);
                listener.onPlayModeClick(playMode);
            }
        });
        if (playMode == -1) {
            playModeImageView.setVisibility(View.GONE);
        }


        refreshLayout = (PullToRefreshListView) view.findViewById(R.id.pop_bottom_content_pulllv);
        // Only these two typeId values change the pull mode. The first allows pulls at both ends,
        // with header labels for loading the previous page. The second only pulls from the end.
        // Any other typeId keeps the mode the layout set.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            ILoadingLayout startLabelse = refreshLayout
                    .getLoadingLayoutProxy(true, false);
            startLabelse.setPullLabel("下拉加载上一页");
            startLabelse.setRefreshingLabel("正在加载...");
            startLabelse.setReleaseLabel("放开以加载");
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        // Footer labels are set for every typeId, whether or not pulling from the end is enabled.
        ILoadingLayout endLabelsr = refreshLayout
                .getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉加载下一页");
        endLabelsr.setRefreshingLabel("正在加载...");
        endLabelsr.setReleaseLabel("放开以加载");

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                listener.onLoadData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                listener.onLoadData(1);
            }
        });


        adapter = new ArrayAdapter<String>(context, R.layout.item_pop_bottom_list, musicList);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                listener.onListItemClick(position);
            }
        });

        childListView = refreshLayout.getRefreshableView();
        return view;
    }

    /**
     * Public, so callers can also end the indicator without new data; the end is posted 100 ms
     * later on the list view's queue.
     */
    public void dismissLoadView() {
        if (refreshLayout != null) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.onRefreshComplete();
                }
            }, 100);
        }
    }


}
