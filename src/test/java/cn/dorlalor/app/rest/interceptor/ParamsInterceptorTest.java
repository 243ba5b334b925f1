/*
 * Checks ParamsInterceptor on both sides of a call, using a client with only that interceptor
 * against a MockWebServer. A plain POST keeps its URL, and its form body is merged with the common
 * params and the session token, with common values winning; a GET passes unchanged. A POST
 * carrying the "@: Encrypt" header goes to "/encrypt" plus its path, with no query and no marker
 * header. Its body is one encrypted key holding the query, form and common params. Replies are
 * unwrapped from JSON envelopes, lose their result on non-zero codes, and pass through untouched
 * when not JSON.
 */
package cn.dorlalor.app.rest.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.crypto.CryptoUtils;
import cn.dorlalor.app.rest.crypto.Encryptor;
import cn.dorlalor.app.rest.model.CommonParams;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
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
public class ParamsInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // The session holds a user with token tok-1, which the interceptor adds to every rewritten
        // request.
        UserSession.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.token = "tok-1";
        UserSession.getInstance().saveUser(user);
        // The common params are channel "common-channel" and version code 7, and they appear in
        // every rewritten body.
        CommonParams params = new CommonParams.Builder().setChannel("common-channel").setVersionCode(7).build();
        client = new OkHttpClient.Builder().addInterceptor(new ParamsInterceptor(params)).build();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private Response post(String path, String header, FormBody body) throws IOException {
        Request.Builder builder = new Request.Builder().url(server.url(path)).post(body);
        if (header != null) {
            // The "@" header marks a request for encryption, and the interceptor strips it before
            // sending.
            builder.header("@", header);
        }
        return client.newCall(builder.build()).execute();
    }

    /**
     * Enqueues a reply and sends an empty POST, so only the interceptor's response handling is
     * under test.
     */
    private Response reply(String contentType, String body) throws IOException {
        server.enqueue(new MockResponse().setHeader("Content-Type", contentType).setBody(body));
        return post("/a.json", null, new FormBody.Builder().build());
    }

    @Test
    public void plainPostKeepsUrlAndMergesFormWithCommonParamsWhichWin() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        post("/a.json?q=1", null, new FormBody.Builder().add("mobile", "138").add("channel", "mine").build()).close();

        RecordedRequest request = server.takeRequest();
        assertEquals("/a.json?q=1", request.getPath());
        assertNull(request.getHeader("@"));
        String body = request.getBody().readUtf8();
        // Form fields come first, with channel replaced in place by the common value, followed by
        // the token and the other common params. The query q=1 stays in the URL only.
        assertTrue(body, body.startsWith("mobile=138&channel=common-channel&token=tok-1&"));
        assertTrue(body, body.contains("&version_code=7"));
        assertFalse(body, body.contains("q=1"));
    }

    @Test
    public void getIsNotRewritten() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // Request.Builder defaults to GET, so this request has no body to merge into.
        client.newCall(new Request.Builder().url(server.url("/a.json?q=1")).build()).execute().close();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/a.json?q=1", request.getPath());
        assertEquals(0, request.getBodySize());
    }

    @Test
    public void encryptedPostSendsAllParamsAsOneKeyToTheDerivedUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        post("/rest/login.json?q=1", "Encrypt", new FormBody.Builder().add("mobile", "138").add("token", "form").build()).close();

        RecordedRequest request = server.takeRequest();
        // The derived URL is the "/encrypt" prefix plus the original path, with the query dropped;
        // q=1 moves into the encrypted params instead.
        assertEquals("/encrypt/rest/login.json", request.getPath());
        assertNull(request.getHeader("@"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.startsWith("key="));
        // With no "&" the whole body is one field, key, whose value after the four characters
        // "key=" is the ciphertext.
        assertFalse(body, body.contains("&"));
        JSONObject params = new JSONObject(CryptoUtils.decrypt(body.substring(4), "CHANGEME"));
        assertEquals("1", params.getString("q"));
        assertEquals("138", params.getString("mobile"));
        // Session token tok-1 overrides the form's token "form", because common params win over
        // form values.
        assertEquals("tok-1", params.getString("token"));
        assertEquals("common-channel", params.getString("channel"));
    }

    @Test
    public void formAndQueryValuesWithPercentAreDecodedOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // FormBody encodes the form value, and the query carries percent escapes of its own. Each
        // value must be decoded exactly once, because a second decoding would change "Ab%41"
        // again.
        post("/rest/login.json?q=Ab%2541&r=100%25", "Encrypt", new FormBody.Builder().add("password", "Ab%41cd9").build()).close();

        String body = server.takeRequest().getBody().readUtf8();
        JSONObject params = new JSONObject(CryptoUtils.decrypt(body.substring(4), "CHANGEME"));
        assertEquals("Ab%41cd9", params.getString("password"));
        assertEquals("Ab%41", params.getString("q"));
        assertEquals("100%", params.getString("r"));
    }

    @Test
    public void registerSendsItsFieldsEncrypted() throws Exception {
        ApiService api = new Retrofit.Builder().client(client).baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
        server.enqueue(new MockResponse().setBody("{}"));
        api.register("13800000000", "1234", "a123456").toBlocking().single();

        RecordedRequest request = server.takeRequest();
        // register is an encrypted endpoint: its path gets the /encrypt prefix, and the password
        // travels only inside the ciphertext.
        assertEquals("/encrypt/dorlalor-rest/rest/user/register.json", request.getPath());
        String body = request.getBody().readUtf8();
        assertEquals("a123456", new JSONObject(CryptoUtils.decrypt(body.substring(4), "CHANGEME")).getString("password"));
    }

    @Test
    public void encryptedEnvelopeBecomesTheDecryptedBody() throws Exception {
        String inner = "{\"code\":\"0\",\"result\":{\"id\":5}}";
        // In the envelope, resText holds the encrypted inner reply and isEnc "Y" asks for
        // decryption. The interceptor replaces the body with the plain inner JSON.
        JSONObject envelope = new JSONObject().put("resText", Encryptor.encrypt(inner)).put("isEnc", "Y");
        Response response = reply("application/json; charset=utf-8", envelope.toString());

        JSONObject json = new JSONObject(response.body().string());
        assertEquals("0", json.getString("code"));
        assertEquals(5, json.getJSONObject("result").getInt("id"));
    }

    @Test
    public void nonZeroCodeDropsResultInPlainReplyAndInEnvelope() throws Exception {
        String error = "{\"code\":\"21016\",\"errorMsg\":\"no card\",\"result\":[1]}";
        JSONObject plain = new JSONObject(reply("application/json", error).body().string());
        assertEquals("no card", plain.getString("errorMsg"));
        // Code 21016 is non-zero, so result is stripped even though it was present, while errorMsg
        // survives.
        assertFalse(plain.has("result"));

        // With isEnc "N", resText is the plain inner reply; it is unwrapped without decryption and
        // then filtered the same way.
        JSONObject envelope = new JSONObject().put("resText", error).put("isEnc", "N");
        JSONObject unwrapped = new JSONObject(reply("application/json", envelope.toString()).body().string());
        assertEquals("21016", unwrapped.getString("code"));
        assertFalse(unwrapped.has("result"));
    }

    @Test
    public void nonJsonRepliesPassUntouched() throws Exception {
        // A text/plain reply is not treated as JSON even when its body is JSON, and an unparsable
        // application/json body is also left as it is.
        assertEquals("{\"code\":\"1\",\"result\":2}", reply("text/plain", "{\"code\":\"1\",\"result\":2}").body().string());
        assertEquals("not json", reply("application/json", "not json").body().string());
    }
}
