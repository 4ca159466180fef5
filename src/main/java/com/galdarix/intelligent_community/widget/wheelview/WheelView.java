/*
 * A picker that rebuilds its rows from scratch on every change. rebuild asks the adapter for one
 * view per row around currentItem, pads with empty items past either end, and dims all rows but
 * the middle one. setCurrentItem clamps, rebuilds and notifies listeners. Dragging turns vertical
 * finger travel into whole-row steps through setCurrentItem, and the adapter observer rebuilds the
 * rows when the data changes.
 */
package com.galdarix.intelligent_community.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter with the current item in the
 * middle. Dragging up or down by a row's height, or tapping a row, moves the current item; each
 * move is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    /**
     * Registered on whichever adapter is current and unregistered when it is replaced, so a
     * replaced adapter's changes no longer rebuild this wheel.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(observer);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Keeps currentItem inside the new adapter's range without notifying listeners. With
        // currentItem 7 and 3 items it becomes 2; with no items it becomes 0.
        if (currentItem >= count()) {
            currentItem = Math.max(0, count() - 1);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (count() == 0) {
            return;
        }
        // Clamps to the valid range: with 10 items, 12 becomes 9 and -2 becomes 0. If the result
        // equals the current item, nothing is rebuilt and no listener is called.
        index = Math.max(0, Math.min(index, count() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Builds 2 × (visibleItems / 2) + 1 rows centred on currentItem. A value of 5 gives rows
        // currentItem-2 through currentItem+2, and an even 4 also gives 5 rows.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Indexes outside 0..count-1 get empty items, so the current row stays in the middle
            // at either end. A null row from the adapter is replaced by a blank View.
            View row = i >= 0 && i < count() ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (row == null) {
                row = new View(getContext());
            }
            row.setAlpha(i == currentItem ? 1f : 0.4f);
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an empty padding row clamps to the nearest end; for example, index
                    // -1 selects 0.
                    setCurrentItem(index);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The DOWN position is recorded here because the rows have click listeners and consume it,
        // so onTouchEvent wouldn't see it. Once a move exceeds half a row, the wheel takes the
        // gesture from the row.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > rowHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && rowHeight() > 0) {
            // Finger travel upward gives positive rows, truncated toward zero. With 40px rows,
            // lastY 200 and y 110, rows is 2 and lastY becomes 120, so the remaining 10px carry
            // into the next move.
            int rows = (int) ((lastY - event.getY()) / rowHeight());
            if (rows != 0) {
                lastY -= rows * rowHeight();
                setCurrentItem(currentItem + rows);
            }
        }
        // Returning true keeps the wheel receiving the gesture's later events.
        return true;
    }

    private int rowHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }
}
