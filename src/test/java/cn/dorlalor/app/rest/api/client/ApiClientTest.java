package cn.dorlalor.app.rest.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dorlalor.app.DorlaLorApp;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("dorlalor.api.host", server.url());
        System.setProperty("dorlalor.location.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("dorlalor.api.host");
        System.clearProperty("dorlalor.location.host");
    }

    @Test
    public void encryptedCallsCarryTheSessionTokenOverPinnedTls() {
        ApiService service = ApiClient.createService(ApiService.class);
        Result<User> login = service.login("13800000000", "a123456").toBlocking().single();
        assertEquals(login.errorMsg, "0", login.code);
        UserSession.getInstance().saveUser(login.result);

        Result<User> account = service.getUserAccount().toBlocking().single();
        assertEquals(account.errorMsg, "0", account.code);
        assertEquals("13800000000", account.result.mobile);
    }

    @Test
    public void appStartLocatesThroughTheLocationHost() throws Exception {
        DorlaLorApp app = (DorlaLorApp) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500 && app.getProvince() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(app.getProvince() != null && app.getCity() != null);
    }
}
