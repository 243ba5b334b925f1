/*
 * A main-thread Handler drives the carousel. startAutoScroll sets a flag and posts a delayed
 * message; each message, while the flag is still set, moves one page and posts the next. schedule
 * removes any pending message first, so at most one is ever queued, and stopAutoScroll clears the
 * flag and removes it.
 */
package cn.dorlalor.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：启动后每隔 interval 毫秒翻到下一页，循环模式下最后一页之后回到第一页。
 * 自动翻页时用 SpeedScroller 放慢滚动。
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL = 1500L;
    // 自动翻页时滚动时长的倍数
    private static final double AUTO_SCROLL_FACTOR = 3;
    private static final int MSG_SCROLL = 0;

    private long interval = DEFAULT_INTERVAL;
    private boolean cycle = true;
    private boolean autoScrolling;
    /**
     * Null when the reflection fails; pages then still turn, at the normal speed.
     */
    private SpeedScroller scroller;
    private final Handler handler = new ScrollHandler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * ViewPager keeps its Scroller private, so the slower one is put in by reflection.
     */
    private void initScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new SpeedScroller(getContext(), new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(MSG_SCROLL);
    }

    /**
     * A running carousel restarts its wait, so the new interval counts from now.
     */
    public void setInterval(long interval) {
        this.interval = interval;
        if (autoScrolling) {
            schedule();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    private void schedule() {
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
    }

    /**
     * Moves one page on; past the last page it wraps to the first only when cycling.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to move to, but the handler keeps rescheduling
        // while auto-scrolling is on.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            if (scroller != null) {
                // The factor is raised only around this call, so page changes at any other time
                // keep factor 1.
                scroller.setScrollFactor(AUTO_SCROLL_FACTOR);
            }
            setCurrentItem(next, true);
            if (scroller != null) {
                scroller.setScrollFactor(1);
            }
        } else if (cycle) {
            // The wrap jumps without animation: with 4 pages, from index 3 next is 4, which is not
            // below the count, so page 0 shows at once. Without cycle, the pager stays on the last
            // page.
            setCurrentItem(0, false);
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the view alive.
     */
    private static class ScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> pagerRef;

        ScrollHandler(AutoScrollViewPager pager) {
            super(Looper.getMainLooper());
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager pager = pagerRef.get();
            if (pager != null && pager.autoScrolling) {
                pager.scrollOnce();
                pager.schedule();
            }
        }
    }
}
