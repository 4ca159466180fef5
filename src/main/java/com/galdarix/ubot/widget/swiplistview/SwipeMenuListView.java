/*
 * Extends ListView so that a row shows a strip of buttons after a leftward swipe. Adapters are
 * wrapped in MenuAdapter. On finger lift, onTouchEvent detects a horizontal swipe and stores the
 * row in openedPosition. A rebind then has getView append buttons built from a new SwipeMenu that
 * the creator fills. A button tap reports the row, menu and index to the listener, and the row
 * closes unless the listener returns true.
 */
package com.galdarix.ubot.widget.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 可侧滑出菜单的 ListView：向左滑动一行显示 SwipeMenuCreator 创建的菜单按钮，
 * 按钮点击后 OnMenuItemClickListener 返回 false 时菜单收起，返回 true 时保持打开。
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Holds the single open row, or INVALID_POSITION. Change it only through setOpenedPosition so
     * that the list rebinds.
     */
    private int openedPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    /**
     * The row under the finger at ACTION_DOWN. A press outside every row leaves this invalid, and
     * the swipe is then ignored.
     */
    private int downPosition = INVALID_POSITION;
    private int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old open position refers to the old data, so it is cleared before the new adapter is
        // wrapped.
        openedPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Every change rebinds all visible rows through the wrapper, because getView compares each
     * position with openedPosition.
     */
    private void setOpenedPosition(int position) {
        openedPosition = position;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // The gesture counts as a swipe only when horizontal travel exceeds the slop and
                // beats the vertical travel. For example, with a slop of 16, dx 30 and dy 5 is a
                // swipe, while dx 30 and dy 40 is left to vertical scrolling.
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // Only a left swipe with a creator set opens the row, and a right swipe closes
                    // any open row. The creator is not called here, so a row can open with no
                    // buttons.
                    setOpenedPosition(dx < 0 && menuCreator != null ? downPosition : INVALID_POSITION);
                    // Cancelling the lift keeps ListView from firing an item click for the swipe.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Relays the wrapped adapter's notifications, so updates made by the caller refresh
            // the list.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // Keeping the wrapped adapter's type count means recycled containers come back for the
            // same view type.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout container = (LinearLayout) convertView;
            // The old inner row is handed to the wrapped adapter for reuse before the container's
            // children are removed.
            View itemView = adapter.getView(position, container == null ? null : container.getChildAt(0), parent);
            if (container == null) {
                container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.HORIZONTAL);
            }
            // Clearing the children removes earlier buttons, so rows that are no longer open lose
            // them.
            container.removeAllViews();
            // A width of 0 with weight 1 lets the row fill whatever space the fixed-width buttons
            // leave.
            container.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openedPosition) {
                // A new menu is built on every bind of the open row, so the creator runs again on
                // each rebind. openedPosition only becomes valid when a creator was set at swipe
                // time.
                final SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                List<SwipeMenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    final int index = i;
                    SwipeMenuItem item = items.get(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.getTitle());
                    button.setTextSize(item.getTitleSize());
                    button.setTextColor(item.getTitleColor());
                    button.setBackgroundDrawable(item.getBackground());
                    button.setGravity(Gravity.CENTER);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When no listener is set, the result counts as false and the row
                            // closes. The menu passed to the listener is the one these buttons
                            // came from.
                            boolean keepOpen = onMenuItemClickListener != null
                                    && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                            if (!keepOpen) {
                                setOpenedPosition(INVALID_POSITION);
                            }
                        }
                    });
                    // The width comes from getWidth in pixels, and a width of zero hides the
                    // button.
                    container.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return container;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @return false 时菜单收起
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
