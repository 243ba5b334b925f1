/*
 * Coupon screen with three tabs, backed by a ViewPager that holds one MyCouponPagerFragment per
 * coupon type. Page titles come from a string array, and the TabLayout takes its tabs from the
 * pager's titles.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.CouponType;
import cn.dorlalor.app.ui.fragment.MyCouponPagerFragment;

/**
 * 我的优惠券：未使用、已使用、已过期三个标签页
 */
public class MyCouponActivity extends BaseActivity {

    /**
     * A pager position indexes both this array and the titles array, so the titles resource needs
     * at least as many entries, in the same order. getCount follows this array.
     */
    static final CouponType[] COUPON_TYPES = {CouponType.UNUSED, CouponType.USED, CouponType.EXPIRED};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);

        setupToolbar(R.string.title_my_coupon);

        final String[] titles = getResources().getStringArray(R.array.my_coupon_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                // position, so each page's coupon type is fixed when its fragment is first made.
                return MyCouponPagerFragment.newInstance(COUPON_TYPES[position]);
            }

            @Override
            public int getCount() {
                return COUPON_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
