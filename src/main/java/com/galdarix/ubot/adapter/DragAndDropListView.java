/*
 * Extends ListView so rows can be reordered by dragging a handle. A press to the right of a row's
 * iv_move view snapshots the row into a floating ImageView added through WindowManager. Move
 * events then slide that image and move data through the DragListAdapter, and release passes the
 * start and end positions to MyDragListener. onInterceptTouchEvent arms the drag, onTouchEvent
 * takes events only while the overlay exists, stopDrag removes it, and setLock switches the
 * mechanism off. The list also measures itself at full content height.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdarix.ubot.R;

/**
 * 类描述：listview 拖动类
 * 在TouchEvent中，滑动listview滑块滑动，让点击事件失效
 */

public class DragAndDropListView extends ListView {
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    private MyDragListener mMyDragListener;
    private int dragPoint; // 这个点是从哪儿按下，以及item自身的上沿与手指点击时的距离.
    private int dragYOffset;// 这个是AbsListView窗口上沿与屏幕上沿的距离。
    private ImageView dragImageView;// 这个就是要拖动的item影像，它其实是个ImageView

    private int dragEndPosition; // 当前拖动时所处的item的position。
    private int dragbeginPosition; // 开始拖动时所处的item的position。
    /**
     * Index the dragged row currently occupies in the adapter, moved along as onChange calls
     * update.
     */
    private int temChangId;

    /**
     * Touch y above this scrolls the list toward earlier rows; below downScrollBounce it scrolls
     * toward later rows.
     */
    private int upScrollBounce;
    private int downScrollBounce;

    private static final int step = 1;
    private int current_Step;
    private boolean isLock;

    /**
     * Locking also ends any drag in progress, and while locked both touch handlers skip all drag
     * logic.
     */
    public void setLock(boolean isLock) {
        this.isLock = isLock;
        if (isLock) {
            stopDrag();
        }
    }

    public DragAndDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragAndDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragAndDropListView(Context context) {
        super(context);
    }

    // 重写该函数是为了屏蔽ScrollView对此View的影响
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets the list lay out all rows at full height; the
        // shift keeps the size clear of the two high bits MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isLock) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // All three positions start at the pressed row; INVALID_POSITION means the press hit
            // no row.
            dragEndPosition = dragbeginPosition = temChangId = pointToPosition(x, y);//点击的位置
            if (dragEndPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }

            ViewGroup item = (ViewGroup) getChildAt(dragEndPosition
                    - getFirstVisiblePosition());//获得ListView中Item在当前屏幕上显示的子项。
            // dragPoint is the finger's offset below the row's top; dragYOffset is the list's top
            // on screen, since raw y minus local y removes the in-list part.
            dragPoint = y - item.getTop();
            dragYOffset = (int) (ev.getRawY() - y);//获得点击真实的y坐标

            // 判断点击的区域是否各移动区域
            View dragger = item.findViewById(R.id.iv_move);
            if (dragger != null) {
                int l = dragger.getLeft();
                // Only a press to the right of the handle's left edge starts a drag; e.g. a list
                // 900 high gets bounds at 300 and 600.
                if (x > l) {

                    //根据列表高度设置上滑动距离
                    upScrollBounce = getHeight() / 3;
                    //根据列表高度设置下滑动距离
                    downScrollBounce = getHeight() * 2 / 3;

                    item.setBackgroundColor(Color.parseColor("#a35151"));
                    item.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                    startDrag(bm, y);
                }
            }
            // Returning false leaves the press to ListView; later events reach onTouchEvent, which
            // handles the drag once dragImageView is set.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While an overlay exists, every event is consumed so the list neither scrolls nor clicks
        // on its own.
        if (dragImageView != null && dragEndPosition != INVALID_POSITION && !isLock) { // 要拖动的item存在时

            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                int upY = (int) ev.getY();
                // Only ACTION_UP reaches onDrop; ACTION_CANCEL removes the overlay without
                // notifying the listener.
                stopDrag();
                onDrop(upY);
                break;

                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;

                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                onDrag(moveY);
                break;
            }
            return true;
        }

        return super.onTouchEvent(ev);
    }

    private void startDrag(Bitmap bm, int y) {
        // Clears any earlier overlay so only one floating image is attached.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        // Places the image's top where the row's top is on screen, e.g. y 250, dragPoint 30,
        // dragYOffset 200 give 420.
        windowParams.y = y - dragPoint + dragYOffset;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE lets touches pass through the image to this list.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    public void onDrag(int y) {
        int drag_top = y - dragPoint;
        // The image only follows while the row's top would stay at or below the list's top.
        if (dragImageView != null && drag_top >= 0) {
            windowParams.alpha = 0.65f; // 透明度
            windowParams.y = y - dragPoint + dragYOffset;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }

        // The target row is looked up at x 0, so only the y coordinate matters.
        int tempPosition = this.pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
            dragEndPosition = tempPosition;
        }

        onChange(y);
        doScroller(y);
    }

    public void doScroller(int currentY) {

        // Near the top the step is positive, e.g. bound 300 and y 100 give 200/10+1 = 21; near the
        // bottom, bound 600 and y 800 give -(201)/10 = -20; in between it is 0.
        if (currentY < upScrollBounce) {
            current_Step = (upScrollBounce - currentY) / 10 + 1;
        } else if (currentY > downScrollBounce) {
            current_Step = -(currentY - downScrollBounce + 1) / 10;
        } else {
            current_Step = 0;
        }

        View v = getChildAt(dragEndPosition - getFirstVisiblePosition());
        if (v != null) {
            // Moving the target row's top by the step scrolls the list; a step of 0 keeps it in
            // place.
            setSelectionFromTop(dragEndPosition, v.getTop() + current_Step);
        }
    }

    public void stopDrag() {
        // Removes the overlay; when no overlay exists the call does nothing.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void onChange(int y) { // 数据交换到对应的拖动位置的item中
        if (dragEndPosition < getAdapter().getCount()) {
            final DragListAdapter adapter = (DragListAdapter) getAdapter();
            // Moves are chained: dragging from 2 over 3 then 4 calls update(2,3) and then
            // update(3,4), so the data stays in step with the finger.
            if (dragEndPosition != temChangId) {
                // 移动位置
                adapter.update(temChangId, dragEndPosition);
                temChangId = dragEndPosition;
            }
        }

        int tempPosition = this.pointToPosition(0, y);

        // 数据还原
        if (tempPosition != INVALID_POSITION) {
            dragEndPosition = tempPosition;
        }

        // A y above the first visible row or below the last targets position 0 or the last
        // position.
        if (y < getChildAt(0).getTop()) {
            // 超过上边界了
            dragEndPosition = 0;
        } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
            // 超过下边界了
            dragEndPosition = getAdapter().getCount() - 1;
        }
    }

    public void onDrop(int y) {
        // The data was already reordered during the drag, so this only redraws and reports the
        // original and final positions.
        if (dragEndPosition < getAdapter().getCount()) {
            final DragListAdapter adapter = (DragListAdapter) getAdapter();
            adapter.notifyDataSetChanged();//刷新数据

            Log.d("wbl", "dragEndPosition :" + dragEndPosition);
            Log.d("wbl", "dragbeginPosition :" + dragbeginPosition);

            if (mMyDragListener != null) {
                // 执行移动完成后的操作
                mMyDragListener.onDragFinish(dragbeginPosition, dragEndPosition);
            }
        }
    }

    public void setMyDragListener(MyDragListener l) {
        this.mMyDragListener = l;
    }

    public interface MyDragListener {
        /**
         * 连续拖动停下来后的位置
         */
        void onDragFinish(int startPosition, int endPosition);
    }
}
