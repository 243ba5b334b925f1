package cn.dorlalor.app.rest.api.client;

import static org.junit.Assert.assertTrue;

import cn.dorlalor.app.DorlaLorApp;
import cn.dorlalor.app.ui.ServerScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start locates the device through the location host setting, over the pinned TLS of
 * ApiClient (ApiServiceEndToEndTest drives the REST calls themselves).
 */
public class ApiClientTest extends ServerScreenTest {

    @Test
    public void appStartLocatesThroughTheLocationHost() throws Exception {
        DorlaLorApp app = (DorlaLorApp) RuntimeEnvironment.getApplication();
        await(() -> app.getProvince() != null);
        assertTrue(app.getProvince() != null && app.getCity() != null);
    }
}
