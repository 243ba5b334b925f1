/*
 * Covers launch and the main screen. On first start the splash screen goes to the guide, and
 * afterwards it goes straight to MainActivity. MainActivity selects a tab from an intent extra and
 * loads each tab's content from the server. The mine tab starts login while logged out, the main
 * ads dialog appears only once per app run, and the first back press only warns. Tests read
 * started intents from the activity shadow and advance the main looper by hand for delayed work.
 */
package cn.dorlalor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlalor.app.DorlaLorApp;
import cn.dorlalor.app.R;
import cn.dorlalor.app.ui.fragment.ProjectListFragment;
import cn.dorlalor.app.util.PreferenceStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchAndMainTest extends ServerScreenTest {

    /** The activity the given one started last, or null. */
    private static Intent next(android.app.Activity activity) {
        // Consumes the next started intent from this activity's queue; a second call returns the
        // one after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the splash screen and lets its wait pass. */
    private static Intent splash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the main looper by exactly the splash delay, so the delayed routing runs and
        // the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    @Test
    public void firstStartShowsGuideThenMainAndLaterStartsGoStraightToMain() {
        // On first run the splash goes to the guide. Pressing start on the guide's last page must
        // be remembered, because the final splash call goes straight to MainActivity.
        assertEquals(GuidePageActivity.class.getName(), splash().getComponent().getClassName());

        GuidePageActivity guide = Robolectric.setupActivity(GuidePageActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Jumps to the last page without animation, and the idle lets the pager settle before the
        // start button is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.guide_start_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void positionExtraSelectsTheProjectListAndTabsShowServerData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_SELECT_NAVIGATION_BY_POSITION, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertTrue(main.fragments[1] instanceof ProjectListFragment);
        for (Fragment fragment : main.fragments) {
            // Exactly one fragment is visible: each one is added and not hidden if and only if it
            // is fragments[1].
            assertEquals(fragment == main.fragments[1], fragment.isAdded() && !fragment.isHidden());
        }
        final ListView list = (ListView) main.fragments[1].getView().findViewById(R.id.listview);
        // Waits for more than one row, then compares the first row's text with a fixed title from
        // the server's data.
        await(() -> list.getAdapter().getCount() > 1);
        assertEquals("新手专享", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView finds = (ListView) main.fragments[2].getView().findViewById(R.id.listview);
        // The adapter can be null until the tab's first load, hence the null check before
        // counting.
        await(() -> finds.getAdapter() != null && finds.getAdapter().getCount() > 2);

        main.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        final TextView headline = (TextView) main.fragments[0].getView().findViewById(R.id.headline_news_title_text2);
        // The headline is filled asynchronously, so a non-empty text shows the home tab loaded;
        // switching back must also hide the project list.
        await(() -> headline.length() > 0);
        assertTrue(main.fragments[1].isHidden());
    }

    @Test
    public void mineWhileLoggedOutOpensLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tab 3 needs a login. LoginActivity is started with EXTRA_LOGIN_TO_MAIN set, and
        // currentPosition stays at 0, so the tab does not switch.
        main.selectTab(3);
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("cn.dorlalor.app.intent.EXTRA_LOGIN_TO_MAIN", false));
        assertEquals(0, main.currentPosition);
    }

    @Test
    public void mainAdsPopOnlyOnce() throws Exception {
        final DorlaLorApp app = (DorlaLorApp) RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(MainActivity.class);
        // The popped flag is read from the application object, so it outlives this MainActivity.
        // The second start must not show another dialog.
        await(() -> app.hasPoppedMainAds());
        Dialog ads = ShadowDialog.getLatestDialog();
        assertNotNull(ads);
        assertTrue(ads.isShowing());

        // Reset, so any dialog seen afterwards comes from the second MainActivity.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        // A fixed wait plus an idle is used instead of await, because the condition is that
        // nothing appears.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first back press shows the exit hint and leaves the activity running.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
    }
}
