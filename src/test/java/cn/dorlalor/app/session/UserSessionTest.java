/*
 * Tests that UserSession state is persisted, not just held in memory. Each test writes through the
 * singleton, then calls UserSession.init again to rebuild it from storage as a restart would. It
 * then reads back login state, token and user. The gesture test shows that gesture unlock needs
 * both a logged-in user and a pattern stored under the gesture_password key.
 */
package cn.dorlalor.app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.dorlalor.app.rest.model.User;

import com.star.lockpattern.util.cache.LockPatternStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private Application app;

    @Before
    public void setUp() {
        // The application's onCreate has already run UserSession.init.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A minimal logged-in user. The mobile is checked after reload to prove the whole user was
     * stored, not only the token.
     */
    private static User user(String token) {
        User user = new User();
        user.id = 7;
        user.token = token;
        user.mobile = "13812345678";
        return user;
    }

    @Test
    public void savedUserSurvivesReload() {
        UserSession.getInstance().saveUser(user("t-1"));

        UserSession.init(app);// a restart loads the session from preferences again
        UserSession session = UserSession.getInstance();

        assertTrue(session.isLoggedIn());
        assertEquals("t-1", session.getToken());
        assertEquals("13812345678", session.getUser().mobile);
    }

    @Test
    public void logoutDropsUserAndTokenAcrossReload() {
        UserSession.getInstance().saveUser(user("t-1"));
        // Logout comes before init, so the assertions show the cleared state was persisted, not
        // only cleared in memory.
        UserSession.getInstance().logout();

        UserSession.init(app);
        UserSession session = UserSession.getInstance();

        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        assertNull(session.getToken());
    }

    @Test
    public void gestureUnlockNeedsLoginAndStoredPattern() {
        UserSession session = UserSession.getInstance();
        session.saveUser(user("t-1"));
        // The user is logged in but no pattern is stored yet, so gesture unlock stays off.
        assertFalse(session.isGesturePasswordEnabled());

        LockPatternStore.from(app).put("gesture_password", new byte[]{1, 2, 3});
        assertTrue(session.isGesturePasswordEnabled());

        // After logout the check is false even though a pattern had been stored.
        session.logout();
        assertFalse(session.isGesturePasswordEnabled());
    }
}
