/*
 * Checks that the integer ids in LoadingViewRes resolve through the app's Resources to resources
 * of the same names. One string is compared by value with R.string. One more string, one layout
 * and one view id are compared by entry name.
 */
package cn.finalteam.loadingviewfinal.loadingview;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import cn.dorlalor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The literal ids of the vendored loading view name the app's resources of the same name.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewResTest {

    @Test
    public void pinnedIdsReadBackAsTheirNamedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Compares text rather than ids, so this line passes for any two strings with equal
        // content.
        assertEquals(res.getString(R.string.loading_view_click_loading_more),
                res.getString(LoadingViewRes.LoadingStringRes.loading_view_click_loading_more));
        assertEquals("loading_view_no_more",
                res.getResourceEntryName(LoadingViewRes.LoadingStringRes.loading_view_no_more));
        assertEquals("loading_view_final_footer_default",
                res.getResourceEntryName(LoadingViewRes.LoadingLayoutRes.loading_view_final_footer_default));
        assertEquals("tv_loading_msg", res.getResourceEntryName(LoadingViewRes.LoadingIdRes.tv_loading_msg));
    }
}
