/*
 * Scroller whose scroll durations are stretched or shortened by a settable factor: each
 * five-argument startScroll call multiplies the requested duration before passing it to the base
 * Scroller.
 */
package cn.dorlalor.app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 按比例调整滚动时长的 Scroller
 */
public class SpeedScroller extends Scroller {
    // 滚动时长的倍数，1 为正常时长，2 为两倍时长
    private double scrollFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates, so 250 ms gives 375 at factor 1.5 and 75 at factor 0.3.
        int dScrollDuration = (int) (duration * scrollFactor);
        super.startScroll(startX, startY, dx, dy, dScrollDuration);
    }
}
