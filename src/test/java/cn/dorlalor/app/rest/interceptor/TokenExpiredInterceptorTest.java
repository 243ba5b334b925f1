/*
 * Checks that TokenExpiredInterceptor, installed on a plain OkHttpClient, sends the token-expired
 * broadcast only when a reply's top-level code is the string 21013, and that the reply body still
 * reaches the caller unchanged. Each test queues JSON replies on a local MockWebServer and calls
 * through the client. It then reads the broadcast intents that Robolectric's shadow application
 * recorded.
 */
package cn.dorlalor.app.rest.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.dorlalor.app.rest.utils.RestConfig;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenExpiredInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Set before any call. Broadcasts are later read back from this same application object,
        // so the counts refer to it.
        RestConfig.setContext(app);
        client = new OkHttpClient.Builder().addInterceptor(new TokenExpiredInterceptor()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String call(String body) throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        // There is one queued reply per call, and MockWebServer serves queued replies in order, so
        // each call gets exactly the body passed to it; the /a.json path is not checked by the
        // server.
        return client.newCall(new Request.Builder().url(server.url("/a.json")).build()).execute().body().string();
    }

    /**
     * Only intents with the token-expired action are counted, so other broadcasts the app may send
     * do not change the result.
     */
    private int tokenExpiredBroadcasts() {
        int count = 0;
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent intent : intents) {
            if ("cn.dorlalor.app.intent.ACTION_TOKEN_EXPIRED".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void code21013BroadcastsAndStillReachesTheCaller() throws Exception {
        String body = "{\"code\":\"21013\",\"errorMsg\":\"expired\"}";
        // The body is compared whole, so the interceptor must leave the response readable after
        // inspecting it.
        assertEquals(body, call(body));
        assertEquals(1, tokenExpiredBroadcasts());
    }

    @Test
    public void otherRepliesBroadcastNothing() throws Exception {
        // These replies must not broadcast: 21013 nested under result, a different code, 21013 in
        // errorMsg instead of code, and a body that is not JSON. The last one also requires that
        // an unparseable body does not fail the call.
        call("{\"code\":\"0\",\"result\":{\"code\":\"21013\"}}");
        call("{\"code\":\"21014\"}");
        call("{\"errorMsg\":\"21013\"}");
        call("21013");
        // This is stricter than counting the action: no broadcast of any kind may have been
        // recorded.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
