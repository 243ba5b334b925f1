/*
 * Builds MainActivity on its home or mine tab and waits until the tab's own load from the
 * StubServer has arrived. It then calls the tab's display methods directly with made-up data, so
 * no later reply overwrites what each check reads. Other tests check that a reply arriving after
 * the screen closes causes no crash, what a failed load-more does to a list page's page number,
 * and when mine's withdraw tap may start WithdrawActivity. Waits go through await and single taps
 * through click, and both run the main looper.
 */
package cn.dorlalor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.CouponType;
import cn.dorlalor.app.rest.model.HeadlineNews;
import cn.dorlalor.app.rest.model.Nav;
import cn.dorlalor.app.rest.model.NavAndNotice;
import cn.dorlalor.app.rest.model.Notice;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.MainActivity;
import cn.dorlalor.app.ui.MoneyFlowTest;
import cn.dorlalor.app.ui.ServerScreenTest;
import cn.dorlalor.app.ui.WithdrawActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The display rules of the home and mine tabs, fed directly once the tab's own loads are done, and
 * the paging and reply rules of the tabs and list pages.
 */
public class ScreenRulesTest extends ServerScreenTest {

    /**
     * Short names keep the expected-visibility tables readable.
     */
    private static final int V = View.VISIBLE;
    private static final int G = View.GONE;

    /**
     * The extra picks the tab MainActivity opens on; the tab's fragment is then found by the tag
     * main_tab_ followed by its position.
     */
    private static MainActivity main(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_SELECT_NAVIGATION_BY_POSITION, tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static HomeFragment home() throws Exception {
        final HomeFragment home = (HomeFragment) main(0).getSupportFragmentManager().findFragmentByTag("main_tab_0");
        // A non-empty first headline title shows the home tab's own load is done and will not
        // replace the data the test feeds in.
        await(() -> home.mHeadlineNewsTitleText1.length() > 0);
        return home;
    }

    /** Mine's tab for the seed user, once its own load is done. */
    private static MineFragment mine(MainActivity main) throws Exception {
        final MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
        // mine.user is set once the tab's own user load has returned.
        await(() -> mine.user != null);
        return mine;
    }

    /** A click, and the main looper run so the debounced views take the next one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeNavAreaAndDividerFollowTheLists() throws Exception {
        HomeFragment home = home();
        // The nav grid's parent is the nav area whose visibility is checked.
        View area = (View) home.mHomeNavGrid.getParent();
        NavAndNotice both = new NavAndNotice();
        both.navList = Collections.singletonList(new Nav());
        both.noticeList = Collections.singletonList(new Notice());
        NavAndNotice navOnly = new NavAndNotice();
        navOnly.navList = both.navList;
        navOnly.noticeList = new ArrayList<>();
        // Null, an object with neither list set, navs with an empty notice list, and one of each:
        // the area shows only for a non-empty nav list, and the divider only when notices are
        // present too.
        NavAndNotice[] cases = {null, new NavAndNotice(), navOnly, both};
        int[][] expected = {{G, G}, {G, G}, {V, G}, {V, V}};
        for (int i = 0; i < cases.length; i++) {
            home.updateNavVisibility(cases[i]);
            assertEquals("area " + i, expected[i][0], area.getVisibility());
            assertEquals("divider " + i, expected[i][1], home.mNoticeDevider.getVisibility());
        }
    }

    @Test
    public void homeShowsAtMostTwoHeadlines() throws Exception {
        HomeFragment home = home();
        View item1 = (View) home.mHeadlineNewsImage1.getParent();
        View item2 = (View) home.mHeadlineNewsImage2.getParent();
        HeadlineNews a = new HeadlineNews();
        a.title = "a";
        HeadlineNews b = new HeadlineNews();
        b.title = "b";

        // Three headlines are given but there are only two slots, so the third is left out; the
        // second slot carries b both as its tag and as its title.
        home.showHeadlines(Arrays.asList(a, b, new HeadlineNews()));
        assertEquals(V, item1.getVisibility());
        assertEquals(V, item2.getVisibility());
        assertEquals(V, home.mHeadlineNewsDeviderView.getVisibility());
        assertEquals(b, item2.getTag());
        assertEquals("b", home.mHeadlineNewsTitleText2.getText().toString());

        home.showHeadlines(Collections.singletonList(a));
        assertEquals(V, item1.getVisibility());
        assertEquals(G, item2.getVisibility());
        assertEquals(G, home.mHeadlineNewsDeviderView.getVisibility());

        // A null list hides even the first slot.
        home.showHeadlines(null);
        assertEquals(G, item1.getVisibility());
    }

    @Test
    public void couponBadgeShowsUntilTappedThatDay() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        MineFragment mine = mine(main(3));
        User user = new User();
        user.soonToExpireCoupon = 2;
        // Two coupons about to expire show the coupon badge.
        mine.showUserInfo(user);
        assertEquals(V, mine.mMyCouponBadgeImage.getVisibility());

        // Tapping the coupon row hides the badge, and showing the same user again keeps it hidden.
        click(mine.getView().findViewById(R.id.my_coupon_layout));
        assertEquals(G, mine.mMyCouponBadgeImage.getVisibility());
        mine.showUserInfo(user);
        assertEquals(G, mine.mMyCouponBadgeImage.getVisibility());

        // With the stored dot value reset to 0 and no coupon about to expire, the badge stays gone
        // and the prompt text is invisible, which keeps its space.
        UserSession.getInstance().putLong("dot", 0);
        user.soonToExpireCoupon = 0;
        mine.showUserInfo(user);
        assertEquals(G, mine.mMyCouponBadgeImage.getVisibility());
        assertEquals(View.INVISIBLE, mine.mMyCouponPromptInfoText.getVisibility());
    }

    @Test
    public void mineReplyAfterTheScreenClosedIsDropped() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions from the late replies land in crashes, so the test can assert that none
        // happened.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                            .putExtra(MainActivity.EXTRA_SELECT_NAVIGATION_BY_POSITION, 3)).setup();
            MineFragment mine = mine(controller.get());
            // A pull-to-refresh just before the screen closes: its replies come after.
            controller.pause().stop();
            mine.onRefresh();
            controller.destroy();
            // The blocking call and the short sleep give the refresh's replies time to come back
            // before the main looper hands them to the closed screen.
            api().getUserAccount().toBlocking().single();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally so later code on this thread gets the default handling again.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Comparing the string form prints any caught exceptions when the check fails.
        assertEquals("[]", crashes.toString());
    }

    /** Shows the page, lets it ask for its first page online, then fails the load-more that its rows start. */
    private static void failLoadMoreAfterFirstPage(Fragment page, long firstPageDelay) throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow adds the page at once, so its view exists for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The API host is a system property, so it can be pointed at an unreachable address for
        // the load-more; it is restored in finally because later tests share it.
        String apiHost = System.getProperty("dorlalor.api.host");
        // Toasts are counted from here, so the wait below needs exactly one more: the load-more
        // failure.
        int toasts = ShadowToast.shownToastCount();
        // Queued after the page's first request, so it runs before that request's reply.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> System.setProperty("dorlalor.api.host", "https://127.0.0.1:1"), firstPageDelay);
        try {
            ListView list = page.getView().findViewById(R.id.listview);
            // More than one row means the first page has arrived.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            // Scrolling to the end starts the load-more, which now goes to the unreachable address
            // and fails with a toast.
            MoneyFlowTest.scrollToEnd(list);
            await(() -> ShadowToast.shownToastCount() == toasts + 1);
        } finally {
            System.setProperty("dorlalor.api.host", apiHost);
        }
    }

    @Test
    public void failedLoadMoreOfInvestmentsAndCouponsAsksForTheSamePageAgain() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        InvestmentRecordPagerFragment made = InvestmentRecordPagerFragment.newInstance(2);
        failLoadMoreAfterFirstPage(made, 200);
        // After the failed load-more the page number is still 1, the value it had after the first
        // page, so the next load-more asks for the same page again.
        assertEquals(1, made.pageNum);
        MyCouponPagerFragment unused = MyCouponPagerFragment.newInstance(CouponType.UNUSED);
        failLoadMoreAfterFirstPage(unused, 0);
        // The coupon page keeps couponPage at 1 in the same way.
        assertEquals(1, unused.couponPage);
    }

    @Test
    public void withdrawNeedsABoundCard() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        MainActivity main = main(3);
        MineFragment mine = mine(main);
        View withdraw = mine.getView().findViewById(R.id.withdraw_text);
        // Clears screens started while the tab set up, so each check sees only what the tap
        // starts.
        shadowOf(main).clearNextStartedActivities();

        mine.user = new User();
        // A bank card count of "0" means no bound card: the tap shows a toast and starts nothing.
        mine.user.bankCardNum = "0";
        click(withdraw);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.cannot_withdraw_without_binding_bank_card), ShadowToast.getTextOfLatestToast());

        // With one bound card the tap opens WithdrawActivity.
        mine.user.bankCardNum = "1";
        click(withdraw);
        assertEquals(WithdrawActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without a loaded user a tap only reloads it.
        mine.user = null;
        click(withdraw);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
