/*
 * Robolectric test of ListViewFinal's load-more trigger. The test lays out a three-row list at 480
 * by 2000 px so its end is on screen, and counts listener calls. The first layout loads, and a
 * repeat while loading does not. A completed load that left the length unchanged waits for a click
 * on the last position. A longer list loads again, and setHasLoadMore(false) stops further loads.
 */
package cn.finalteam.loadingviewfinal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListViewFinalTest {

    private ListViewFinal listView;
    private int loadMoreCalls;
    private ArrayAdapter<String> adapter;

    @Before
    public void setUp() {
        listView = new ListViewFinal(RuntimeEnvironment.getApplication());
        adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c")));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
    }

    /** Lays the list out tall enough that its last row shows. */
    private void layout() {
        // Marks the list as needing layout, so each call makes a fresh pass that rechecks the end
        // even when size and data are unchanged.
        listView.requestLayout();
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 2000);
    }

    @Test
    public void loadMoreFiresOnceAtEndForEachLengthAndStopsWhenNoMore() {
        layout();
        assertEquals(1, loadMoreCalls);

        // A running load is not started again.
        layout();
        assertEquals(1, loadMoreCalls);

        // A load that added nothing (a failure) is not repeated at the same length, only on a tap.
        listView.onLoadMoreComplete();
        layout();
        assertEquals(1, loadMoreCalls);
        // Builds the view at the list's last reported position with no convertView and clicks it
        // directly, with no touch events involved.
        listView.getAdapter().getView(listView.getCount() - 1, null, listView).performClick();
        assertEquals(2, loadMoreCalls);

        listView.onLoadMoreComplete();
        adapter.add("d");
        layout();
        // After completion the list has four rows, a new length, so reaching the end loads again
        // and makes the third call.
        assertEquals(3, loadMoreCalls);

        listView.setHasLoadMore(false);
        listView.onLoadMoreComplete();
        adapter.add("e");
        layout();
        assertEquals(3, loadMoreCalls);
    }
}
