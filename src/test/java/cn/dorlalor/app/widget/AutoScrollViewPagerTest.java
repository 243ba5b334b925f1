/*
 * Robolectric tests of AutoScrollViewPager timing on the main looper's paused clock. Each test
 * builds a pager over three empty banners with a 4000 ms interval and auto scroll started, lets
 * time pass, and reads the current page. Together they check that the page advances once per
 * interval, wraps from last to first only when cycling, and holds after stopAutoScroll.
 */
package cn.dorlalor.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dorlalor.app.adapter.BannerPagerAdapter;
import cn.dorlalor.app.rest.model.Banner;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

    private static AutoScrollViewPager pagerWithThreeBanners(boolean cycle) {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new BannerPagerAdapter(Arrays.asList(new Banner(), new Banner(), new Banner())));
        pager.setInterval(4000L);
        pager.setCycle(cycle);
        pager.startAutoScroll();
        return pager;
    }

    private static void waitMs(long ms) {
        // Runs the main-looper tasks that fall due within ms, moving the paused clock forward by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void advancesEveryIntervalAndWrapsWhenCycling() {
        AutoScrollViewPager pager = pagerWithThreeBanners(true);

        waitMs(3999);
        assertEquals(0, pager.getCurrentItem());
        waitMs(1);
        assertEquals(1, pager.getCurrentItem());
        // 8000 ms more gives two steps: 1 to 2 at 8000 ms, then a wrap back to 0 at 12000 ms.
        waitMs(8000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void staysOnLastPageWithoutCycle() {
        AutoScrollViewPager pager = pagerWithThreeBanners(false);

        // Steps at 4000 and 8000 ms reach page 2; the step due at 12000 ms has no next page
        // without cycling.
        waitMs(12000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void stopAutoScrollHoldsThePage() {
        AutoScrollViewPager pager = pagerWithThreeBanners(true);
        waitMs(4000);

        pager.stopAutoScroll();
        waitMs(8000);
        assertEquals(1, pager.getCurrentItem());
    }
}
