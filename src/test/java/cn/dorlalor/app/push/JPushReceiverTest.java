/*
 * Drives the app's push broadcast receiver under Robolectric. One test checks that the
 * registration id broadcast by the push SDK at app start ends up in UserSession. The others check
 * that opening a notification starts the screen named by its action extra. That happens only when
 * the action has a usable type and the extra parses as JSON.
 */
package cn.dorlalor.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.ProjectDetailActivity;
import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Idling the main looper lets work queued during Application start, such as the
        // registration broadcast, finish before each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a broadcast limited to this package, with the package name as its category. It then
     * idles the looper so that the receiver's onReceive, and any activity it starts, complete
     * before the asserts.
     */
    private void sendPush(String action, String extra) {
        Intent intent = new Intent(action)
                .setPackage(app.getPackageName())
                .addCategory(app.getPackageName());
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationIdFromPushInitReachesUserSession() {
        // The app registers with the push SDK when it starts; the SDK broadcasts the id.
        String sentId = null;
        // Scans every broadcast sent since start; if several registration broadcasts exist, the
        // last one's id is kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                sentId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            }
        }
        assertNotNull(sentId);
        assertEquals(sentId, UserSession.getInstance().getRegistrationId());
    }

    @Test
    public void openingNotificationWithActionOpensItsTarget() {
        // Type 2 with ext "42" maps to the project detail screen with id 42. NEW_TASK is needed
        // because the start comes from a receiver, not from an activity context.
        sendPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"action\":{\"type\":2,\"ext\":\"42\"}}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("cn.dorlalor.app.intent.EXTRA_ID", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void openingNotificationWithoutUsableActionOpensNothing() {
        // Four cases: a missing type, type 3, an unparsable extra and no extra at all. None of
        // them may start an activity, so the started-activity queue stays empty.
        sendPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"action\":{\"ext\":\"42\"}}");
        sendPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"action\":{\"type\":3,\"ext\":\"42\"}}");
        sendPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        sendPush(JPushInterface.ACTION_NOTIFICATION_OPENED, null);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
