package cn.dorlalor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the stand-in server: starts it before the app does, and
 * waits for replies that arrive on the io thread and are handed to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerScreenTest {

    protected static final String SEED_MOBILE = "13800000000";
    protected static final String SEED_PASSWORD = "a123456";

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("dorlalor.api.host", server.url());
        System.setProperty("dorlalor.location.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock included (lists refresh after a delay), until the condition holds (10 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    /** Registers the mobile through the API with the SMS code the server sent. */
    protected static void register(String mobile, String password) {
        api().register(mobile, api().getSmsCode(mobile, 1).toBlocking().single().result.code, password)
                .toBlocking().single();
    }

    /** Logs in through the API and keeps the user in the session, as LoginActivity does. */
    protected static User login(String mobile, String password) {
        Result<User> result = api().login(mobile, password).toBlocking().single();
        assertEquals(result.errorMsg, "0", result.code);
        UserSession.getInstance().saveUser(result.result);
        return result.result;
    }
}
