/*
 * Shows a full-screen guide of swipeable pages from GuidePagerAdapter with a circle page indicator
 * tied to the pager. A page listener hides the indicator once the last page is selected. The
 * hiding is one-way: going back to earlier pages does not show the indicator again.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.GuidePagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;

public class GuidePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppTheme_FullScreen);
        setContentView(R.layout.activity_guide_page);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        pager.setAdapter(adapter);
        // Index of the last page; with an empty adapter it is -1, which no selected position
        // matches.
        int lastPage = adapter.getCount() - 1;
        pager.addOnPageChangeListener(new IndicatorHidingListener(indicator, lastPage));
        indicator.setViewPager(pager);
    }

    private class IndicatorHidingListener implements ViewPager.OnPageChangeListener {

        /**
         * The listener keeps only a weak reference, so it does not by itself keep the indicator
         * view alive.
         */
        private WeakReference<CirclePageIndicator> indicatorRef;
        private int lastPage;

        public IndicatorHidingListener(CirclePageIndicator indicator, int lastPage) {
            indicatorRef = new WeakReference<>(indicator);
            this.lastPage = lastPage;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only hides the indicator; nothing here makes it visible again.
            if (position == lastPage) {
                indicatorRef.get().setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

}
