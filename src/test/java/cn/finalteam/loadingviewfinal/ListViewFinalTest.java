package cn.finalteam.loadingviewfinal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListViewFinalTest {

    private ListViewFinal listView;
    private int loadMoreCalls;

    @Before
    public void setUp() {
        listView = new ListViewFinal(RuntimeEnvironment.getApplication());
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
    }

    /** Lays the list out tall enough that its last row shows. */
    private void layout() {
        listView.requestLayout();
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 2000);
    }

    @Test
    public void loadMoreFiresOnceAtEndAndStopsWhenNoMore() {
        layout();
        assertEquals(1, loadMoreCalls);

        // A running load is not started again.
        layout();
        assertEquals(1, loadMoreCalls);

        listView.onLoadMoreComplete();
        layout();
        assertEquals(2, loadMoreCalls);

        listView.setHasLoadMore(false);
        listView.onLoadMoreComplete();
        layout();
        assertEquals(2, loadMoreCalls);
    }
}
