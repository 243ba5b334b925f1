/*
 * Exercises the gesture password screens by dragging over the cells of a LockPatternView with
 * synthetic touch events. One test sets a pattern on the setup screen, drawn twice to confirm it.
 * It then checks that a different pattern is rejected with a message and that the same pattern
 * unlocks. The other test checks that choosing another way to log in closes the unlock screen and
 * removes the stored pattern.
 */
package cn.dorlalor.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;

import com.star.lockpattern.util.cache.LockPatternStore;
import com.star.lockpattern.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    /**
     * Cells are {row, column} on the 3 by 3 grid. The L and Z shapes both have four cells but
     * differ from the second cell on, so they are distinct patterns.
     */
    private static final int[][] L_SHAPE = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    private static final int[][] Z_SHAPE = {{0, 0}, {0, 1}, {1, 1}, {2, 1}};
    private static final int[][] THREE_CELLS = {{0, 0}, {1, 0}, {2, 0}};

    /** Drags a finger over the given cells, {row, column} each. */
    private static void draw(LockPatternView view, int[][] cells) {
        // The cell size is a third of the shorter side, and each touch lands in the centre of its
        // cell. For a 300-pixel view, cell {1, 2} maps to x 250 and y 150.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = cell * (cells[i][1] + 0.5f);
            float y = cell * (cells[i][0] + 0.5f);
            // The first cell gets a DOWN and the rest get MOVE events with rising event times. An
            // UP at the last cell ends the gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idles the looper so any posted handling of the finished pattern runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void patternSetOnSetupScreenUnlocksAndAnotherDoesNot() {
        RemindToSetGesturePasswordActivity setup = Robolectric.setupActivity(RemindToSetGesturePasswordActivity.class);
        // Too short to be taken as the first pattern, so the two L shapes below set and confirm it.
        draw(setup.mLockPatternView, THREE_CELLS);
        draw(setup.mLockPatternView, L_SHAPE);
        draw(setup.mLockPatternView, L_SHAPE);
        assertTrue(setup.isFinishing());

        GesturePasswordUnlockActivity unlock = Robolectric.setupActivity(GesturePasswordUnlockActivity.class);
        draw(unlock.mLockPatternView, Z_SHAPE);
        assertFalse(unlock.isFinishing());
        // A wrong pattern keeps the screen open. The message check only looks for the digit 4
        // anywhere in the text.
        assertTrue(unlock.mMessageText.getText().toString().contains("4"));

        draw(unlock.mLockPatternView, L_SHAPE);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void logInAnotherWayDropsThePatternForTheNextUser() {
        User user = new User();
        user.token = "t-1";
        UserSession.getInstance().saveUser(user);
        // Any bytes under this key are enough for the session to report a stored pattern.
        LockPatternStore.from(RuntimeEnvironment.getApplication()).put("gesture_password", new byte[]{1, 2, 3});
        GesturePasswordUnlockActivity unlock = Robolectric.setupActivity(GesturePasswordUnlockActivity.class);
        // Clicked with no looper idle, so finishing and dropping the pattern must both happen
        // within the click.
        unlock.findViewById(R.id.login_by_other_way_btn).performClick();

        assertTrue(unlock.isFinishing());
        assertFalse(UserSession.getInstance().hasGesturePassword());
    }
}
