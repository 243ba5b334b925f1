/*
 * Tests how BaseResultCallback routes call outcomes to onResult or to onError(code, message). It
 * runs against a MockWebServer through an OkHttp client with only NetworkCheckInterceptor. Each
 * outcome is appended to calls as a string, so a test asserts the exact sequence.
 * RxJavaCallAdapterFactory.create() runs calls synchronously on subscribe, so each reply has
 * finished before the next is enqueued.
 */
package cn.dorlalor.app.rest.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.interceptor.NetworkCheckInterceptor;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.rest.utils.RestConfig;

import java.security.cert.CertPathValidatorException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseResultCallbackTest {

    private MockWebServer server;
    private ApiService service;
    private Application app;
    /**
     * Shared by every callback of one test, in arrival order; JUnit creates a new instance, and so
     * an empty list, for each test.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A fresh subscriber for each call, since RxJava unsubscribes one when its call ends.
     */
    private BaseResultCallback<Result<User>> newCallback() {
        return new BaseResultCallback<Result<User>>() {
            @Override
            public void onResult(Result<User> result) {
                // Records the mobile of the returned user; the success replies used here all carry
                // a result object.
                calls.add("result:" + result.result.mobile);
            }

            @Override
            public void onError(String code, String errorMsg) {
                calls.add("error:" + code + ":" + errorMsg);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The application context goes to RestConfig before the client is built and before any
        // call runs.
        RestConfig.setContext(app);
        // With only the network check interceptor there are no params or encryption, so replies
        // reach the callback as the server wrote them.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetworkCheckInterceptor()).build();
        service = new Retrofit.Builder()
                .client(client)
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void reply(MockResponse response) {
        server.enqueue(response);
        // The reply is enqueued before subscribing because MockWebServer answers requests in queue
        // order.
        service.getUserAccount().subscribe(newCallback());
    }

    @Test
    public void codeZeroGoesToOnResultAndOtherCodesToOnError() {
        // Two replies in order: code "0" goes to onResult, and "21016" goes to onError with the
        // server's errorMsg.
        reply(new MockResponse().setBody("{\"code\":\"0\",\"result\":{\"mobile\":\"13800000000\"}}"));
        reply(new MockResponse().setBody("{\"code\":\"21016\",\"errorMsg\":\"no card\"}"));
        assertEquals("result:13800000000", calls.get(0));
        assertEquals("error:21016:no card", calls.get(1));
    }

    @Test
    public void http500GivesSystemErrorAndOtherHttpErrorsTheirStatus() {
        reply(new MockResponse().setResponseCode(500));
        reply(new MockResponse().setResponseCode(404));
        // HTTP 500 maps to a fixed system-error message, and other HTTP errors keep Retrofit's own
        // text, such as "HTTP 404 Client Error"; both use code -1.
        assertEquals("[error:-1:系统异常, error:-1:HTTP 404 Client Error]", calls.toString());
    }

    @Test
    public void noNetworkFailsWithoutCallingTheServer() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call fails before it is sent, so the server records zero
        // requests.
        shadowOf(manager).setActiveNetworkInfo(null);
        service.getUserAccount().subscribe(newCallback());
        assertEquals("[error:-1:网络不可用，请检查网络设置]", calls.toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void certificateFailureBroadcastsAndGivesItsMessage() {
        // Calls onError(Throwable) directly, with no network involved. The exception's message
        // becomes the error text, and an app-wide certificate-failure broadcast is sent.
        newCallback().onError(new CertPathValidatorException("untrusted"));
        assertEquals("[error:-1:untrusted]", calls.toString());
        assertEquals("cn.dorlalor.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
