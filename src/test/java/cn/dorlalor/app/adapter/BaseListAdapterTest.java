/*
 * Checks list adapters under Robolectric. setItems replaces the backing list and addItems appends
 * to it, and each change reaches registered observers. Separately, the coupon adapter renders a
 * row with its bottom section hidden.
 */
package cn.dorlalor.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.CouponType;
import cn.dorlalor.app.rest.model.Coupon;

import cn.dorlalor.app.rest.model.Project;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    @Test
    public void setReplacesAddAppendsAndListIsNotified() {
        ProjectSoldOutAdapter adapter = new ProjectSoldOutAdapter(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the anonymous observer increment a counter that the test can
        // read back.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        Project first = new Project();
        Project second = new Project();
        Project third = new Project();

        adapter.setItems(Arrays.asList(first, second));
        adapter.addItems(Collections.singletonList(third));
        assertEquals(3, adapter.getCount());
        assertSame(third, adapter.getItem(2));

        adapter.setItems(Collections.singletonList(third));
        assertEquals(1, adapter.getCount());
        assertSame(third, adapter.getItem(0));
        // The three notifications come from setItems, addItems and the second setItems, so each
        // mutating call fires onChanged once.
        assertEquals(3, changes[0]);
    }

    @Test
    public void couponAdapterGivenItsRowsShowsThemCollapsed() {
        // An AppCompat activity, rather than the Application, is the context, so the row inflates
        // with an activity theme.
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        MyCouponAdapter adapter = new MyCouponAdapter(activity, CouponType.UNUSED, Collections.singletonList(new Coupon()));
        View row = adapter.getView(0, null, new ListView(activity));
        // A freshly built coupon row starts collapsed, with its bottom layout GONE.
        assertEquals(View.GONE, row.findViewById(R.id.coupon_bottom_layout).getVisibility());
    }
}
