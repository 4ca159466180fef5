// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not on Maven Central): a ListView
// whose rows, once a menu creator is set, open their menu when swiped left (closed again by a
// swipe right or by a menu click whose listener returns false). The listener gets the row's
// position in the list's adapter (headers not counted) and the index of the clicked menu item.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = -1;
    private float mDownX;
    private int mDownPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this adapter position (headers not counted). */
    public void smoothOpenMenu(int position) {
        // The library scrolls the menu into view, but here the rows are only redrawn, with this
        // row's menu laid beside it at once.
        mOpenPosition = position;
        invalidateViews();
    }

    public void smoothCloseMenu() {
        mOpenPosition = -1;
        invalidateViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the library, nothing follows the finger: the swipe is judged only on release,
        // from the horizontal distance against a fixed 24 dp.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                int row = mDownPosition - getHeaderViewsCount();
                float slop = 24 * getResources().getDisplayMetrics().density;
                if (mMenuCreator != null && dx < -slop && mDownPosition != INVALID_POSITION
                        && row >= 0 && row < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    smoothOpenMenu(row);
                    return true;
                } else if (dx > slop && mOpenPosition >= 0) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Puts each row of the wrapped adapter beside its (hidden until opened) menu. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // rows are made anew each time (the wrapped adapter gets no view to recycle)
            View content = mAdapter.getView(position, null, row);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (mMenuCreator != null && position == mOpenPosition) {
                final SwipeMenu menu = new SwipeMenu(getContext());
                mMenuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItem(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.getTitle());
                    button.setTextSize(item.getTitleSize());
                    button.setTextColor(item.getTitleColor());
                    button.setBackground(item.getBackground());
                    button.setGravity(Gravity.CENTER);
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnMenuItemClickListener == null
                                    || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                                smoothCloseMenu();
                            }
                        }
                    });
                    row.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }
    }
}
