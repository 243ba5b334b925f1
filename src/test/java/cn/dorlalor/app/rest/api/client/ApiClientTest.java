package cn.dorlalor.app.rest.api.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dorlalor.app.DorlaLorApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start locates the device through the location host setting, over the pinned TLS of
 * ApiClient (ApiServiceEndToEndTest drives the REST calls themselves).
 */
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
