/*
 * Lets ItemTouchHelper drag channel items only while the adapter reports edit mode, starting on a
 * long press. Each step of a drag posts a ChannelEvent on the default EventBus and animates the
 * move in the list.
 */
package com.galdarix.intelligent_community.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.galdarix.intelligent_community.adapter.ChannelAdapter;
import com.galdarix.intelligent_community.event.ChannelEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑模式下拖拽已选频道，每次移动发出 ChannelEvent
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    private ChannelAdapter mAdapter;

    public ItemDragHelperCallback(ChannelAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid allows moving in all four directions. Any other layout manager allows only up and
        // down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so items can't be swiped away, which is why onSwiped is empty.
        // Outside edit mode the drag flags are 0 as well, so nothing moves.
        return makeMovementFlags(mAdapter.getEdited() ? dragFlags : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Only the event and the adapter notification happen here; the adapter's data is not
        // reordered in this method. Returning true tells ItemTouchHelper the move took place, so
        // dragging continues from the new position.
        EventBus.getDefault().post(new ChannelEvent(from, to));
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mAdapter.getEdited();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
