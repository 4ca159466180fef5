// Stand-in for the RollViewPager library (com.jude.rollviewpager), not served at a matching
// version: the members this app calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * A banner: a ViewPager that moves to the next page every play delay while playing.
 */
public class RollPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int delay = 3000;
    private boolean playing;
    private OnItemClickListener onItemClickListener;
    private OnHuaDongPageListenner onHuaDongPageListenner;
    private ColorPointHintView hintView;

    /**
     * This app's fork: page scrolls are handed on (position, offset, offset in pixels).
     */
    public interface OnHuaDongPageListenner {
        void scroll(int position, float positionOffset, int positionOffsetPixels);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (playing && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                handler.postDelayed(this, delay);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onHuaDongPageListenner != null) {
                    onHuaDongPageListenner.scroll(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public void setOnHuaDongPageListenner(OnHuaDongPageListenner listener) {
        onHuaDongPageListenner = listener;
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        showHint();
    }

    private void showHint() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (hintView != null && adapter != null) {
            hintView.initView(adapter.getCount());
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        showHint();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void resume() {
        pause();
        playing = true;
        handler.postDelayed(next, delay);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(next);
    }
}
