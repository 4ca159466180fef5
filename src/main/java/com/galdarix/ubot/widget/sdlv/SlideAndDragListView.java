/*
 * Extends ListView so that a row opens a strip of buttons after a leftward swipe. Every adapter is
 * wrapped in WrapperAdapter. On finger lift, onTouchEvent decides whether a horizontal swipe
 * happened, records the row in slidedPosition and notifies the wrapper. getView then rebuilds the
 * rows and appends that row's Menu buttons. Menus are looked up by the row's view type, and only
 * one row is open at a time. A plain item tap closes an open row instead of reporting the click.
 */
package com.galdarix.ubot.widget.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 可侧滑出菜单的 ListView：每种条目类型(viewType)有自己的 Menu，向左滑动条目显示菜单按钮。
 * 菜单按钮点击后 OnMenuItemClickListener 返回 1 时条目滑回，返回 0 时保持，返回 2 时通知删除。
 */
public class SlideAndDragListView extends ListView {
    /**
     * These are the return codes for OnMenuItemClickListener. Any other value behaves like
     * ITEM_NOTHING.
     */
    public static final int ITEM_NOTHING = 0;
    public static final int ITEM_SCROLL_BACK = 1;
    public static final int ITEM_DELETE = 2;

    /**
     * Keyed by adapter view type. A type with no entry gets no menu, and a leftward swipe on such
     * a row closes any open row.
     */
    private SparseArray<Menu> menus = new SparseArray<>();
    private OnListItemClickListener onListItemClickListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;
    /**
     * Holds the position of the single open row, or INVALID_POSITION. getView compares each
     * position with this value, so every change must be followed by notifyDataSetChanged.
     */
    private int slidedPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    /**
     * The row under the finger at ACTION_DOWN, so a swipe opens the row where it started even if
     * the finger lifts over another row.
     */
    private int downPosition = INVALID_POSITION;
    private int touchSlop;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop in pixels. Horizontal moves no longer than this count as taps, not
        // swipes.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list keeps this internal listener for itself and reports taps through
        // setOnListItemClickListener. Calling setOnItemClickListener from outside would replace it
        // and lose the close-on-tap behaviour.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While a row is open, any item tap only closes that row, and the click is not
                // delivered.
                if (slidedPosition != INVALID_POSITION) {
                    closeSlidedItem();
                } else if (onListItemClickListener != null) {
                    onListItemClickListener.onListItemClick(view, position);
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        // Replaces all menus, so after two calls only the last menu is kept.
        menus.clear();
        menus.put(menu.getMenuViewType(), menu);
    }

    public void setMenu(List<Menu> menuList) {
        // A later menu with the same view type overwrites an earlier one from the list.
        menus.clear();
        for (Menu menu : menuList) {
            menus.put(menu.getMenuViewType(), menu);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An open position from the old data means nothing for the new adapter, so it is reset
        // before wrapping.
        slidedPosition = INVALID_POSITION;
        // The wrapping is what makes the menus appear. After this, getAdapter returns the
        // WrapperAdapter, not the adapter that was passed in.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    /**
     * 把滑开的条目滑回
     */
    public void closeSlidedItem() {
        // Clears the open row and rebinds the whole list, even when no row was open.
        slidedPosition = INVALID_POSITION;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private void openItem(int position) {
        // Opening a row also closes any other open row, because only one position is stored.
        slidedPosition = position;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // pointToPosition returns INVALID_POSITION when the press lands outside every row,
                // and that turns off swipe handling for this gesture.
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // A swipe needs horizontal travel beyond the touch slop and larger than the
                // vertical travel. For example, with a slop of 16, dx −40 and dy 10 qualifies,
                // while dx −40 and dy 50 is left to normal scrolling.
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // A left swipe on a row whose type has a non-empty menu opens that row. A
                    // right swipe, or a swipe on a row without buttons, closes whatever row is
                    // open.
                    if (dx < 0 && getMenu(downPosition) != null && !getMenu(downPosition).getMenuItems().isEmpty()) {
                        openItem(downPosition);
                    } else {
                        closeSlidedItem();
                    }
                    // Turning the lift into a cancel stops ListView from also treating the swipe
                    // as an item click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Every event still reaches ListView, so vertical scrolling and taps keep working.
        return super.onTouchEvent(ev);
    }

    private Menu getMenu(int position) {
        // getAdapter returns the wrapper here, and the wrapper forwards the view type from the
        // wrapped adapter.
        return menus.get(getAdapter().getItemViewType(position));
    }

    /**
     * Forwards the data and view types to the wrapped adapter and puts each row in a horizontal
     * LinearLayout, so that buttons can sit to the right of the row.
     */
    private class WrapperAdapter extends BaseAdapter {
        private ListAdapter adapter;

        WrapperAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Relays the wrapped adapter's change events, so the list refreshes when the caller
            // updates its own adapter.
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
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // Forwarding the type count keeps ListView recycling containers per view type, so the
            // first child of a recycled container came from the same type.
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Any convertView is a container created below, because the list only holds views that
            // this adapter returned.
            LinearLayout container = (LinearLayout) convertView;
            // The previous inner row is offered back for reuse before the container's children are
            // removed.
            View itemView = adapter.getView(position, container == null ? null : container.getChildAt(0), parent);
            if (container == null) {
                container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.HORIZONTAL);
            }
            // Removing all children drops the old menu buttons, so a row that is no longer open
            // shows none.
            container.removeAllViews();
            // A width of 0 with weight 1 gives the row all the width left over after the
            // fixed-width buttons.
            container.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Menu menu = menus.get(adapter.getItemViewType(position));
            // Buttons are added only to the open row, and only when its view type has a Menu.
            if (position == slidedPosition && menu != null) {
                List<MenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    final int buttonPosition = i;
                    final MenuItem item = items.get(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.text);
                    button.setTextColor(item.textColor);
                    button.setTextSize(item.textSize);
                    button.setBackgroundDrawable(item.background);
                    button.setGravity(Gravity.CENTER);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When no listener is set, the result counts as ITEM_NOTHING and the
                            // row stays open.
                            int result = onMenuItemClickListener == null ? ITEM_NOTHING
                                    : onMenuItemClickListener.onMenuItemClick(v, position, buttonPosition, item.direction);
                            if (result == ITEM_SCROLL_BACK) {
                                closeSlidedItem();
                            } else if (result == ITEM_DELETE) {
                                // The row closes before the delete callback runs. position is the
                                // list position captured when this row view was built.
                                closeSlidedItem();
                                if (onItemDeleteListener != null) {
                                    onItemDeleteListener.onItemDelete(v, position);
                                }
                            }
                        }
                    });
                    // item.width is in pixels, and a width of zero hides the button.
                    container.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return container;
        }
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnMenuItemClickListener {
        /**
         * @return ITEM_NOTHING(0) 保持滑开；ITEM_SCROLL_BACK(1) 滑回；ITEM_DELETE(2) 通知删除
         */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }
}
