/*
 * Adds shared device and session fields to POST requests and normalises JSON responses. Without
 * the header "@: Encrypt", a POST is re-sent as a form holding its form fields plus the common
 * fields. With it, query, form and common fields are merged into JSON, encrypted, and posted as
 * the single field key to a URL rewritten by CryptoUtils.toEncryptUrl. Requests with other methods
 * are sent unchanged. On the way back, a JSON body wrapped in resText is unwrapped, and decrypted
 * when isEnc is "Y". Result is dropped whenever code is not "0", so callers see either a payload
 * or an error.
 */
package cn.dorlalor.app.rest.interceptor;

import android.util.Log;

import cn.dorlalor.app.rest.crypto.CryptoUtils;
import cn.dorlalor.app.rest.crypto.Encryptor;
import cn.dorlalor.app.rest.model.CommonParams;
import cn.dorlalor.app.rest.utils.JsonUtils;
import cn.dorlalor.app.session.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数增强拦截器
 */
public class ParamsInterceptor implements Interceptor {

    public static final String TAG = ParamsInterceptor.class.getSimpleName();

    /**
     * May be null; then buildCommonParams adds nothing and only the existing form fields are
     * re-posted.
     */
    private CommonParams commonParams;

    public ParamsInterceptor(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = rewriteRequest(request);

        // The rewritten request continues down the chain, and parseResponse then decides which
        // body the caller's Gson converter sees.
        Response response = chain.proceed(request);
        return parseResponse(response);
    }

    /**
     * 从Get请求中分析出请求参数
     */
    private LinkedHashMap<String, Object> extractQueryParams(Request request) {
        // A LinkedHashMap keeps URL order. A repeated name keeps its last value but stays at the
        // position of its first occurrence.
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();

        int size = request.url().querySize();
        for (int i = 0; i < size; i++) {
            String name = request.url().queryParameterName(i);
            // queryParameterValue is already decoded, so it is taken as it is.
            String value = request.url().queryParameterValue(i);
            result.put(name, value);
            Log.d(TAG, "extractQueryParams>>decode:" + name + "-" + value);
        }

        return result;
    }

    /**
     * 从Post表单中分析出请求参数
     */
    private LinkedHashMap<String, Object> extractFieldParams(Request request) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();

        if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            int size = formBody.size();
            for (int i = 0; i < size; i++) {
                String name = formBody.name(i);
                // FormBody holds values percent-encoded, so the encoded form is decoded back here
                // before merging.
                String value = decodeValue(formBody.encodedValue(i));
                result.put(name, value);
                Log.d(TAG, "extractFieldParams>>decode:" + name + "-" + value);
            }
        }

        return result;
    }

    /**
     * 解码参数值
     */
    private String decodeValue(String value) {
        // Only values containing % are decoded, so "a+b" stays "a+b", while "a+b%21" becomes "a
        // b!". A malformed escape such as "%zz" throws IllegalArgumentException, which is printed,
        // and the encoded text is returned as is.
        if (value != null && value.contains("%")) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * 构造通用的请求参数
     */
    private LinkedHashMap<String, Object> buildCommonParams() {
        LinkedHashMap<String, Object> newParams = new LinkedHashMap<>();

        if (commonParams != null) {
            // Token and registration id are read from the UserSession singleton on every request,
            // so a new login applies to the next call without rebuilding the client.
            UserSession userSession = UserSession.getInstance();
            newParams.put("token", userSession.getToken());
            newParams.put("channel", commonParams.channel);
            newParams.put("app_type", commonParams.appType);
            newParams.put("jpush_type", commonParams.jpushType);
            newParams.put("registration_id", userSession.getRegistrationId());
            newParams.put("super_user_id", commonParams.superUserId);
            // Milliseconds since the epoch at the moment of rewriting, stored as a Long and turned
            // into text by String.valueOf or the JSON writer.
            newParams.put("timestamp", System.currentTimeMillis());
            newParams.put("device_id", commonParams.deviceId);
            newParams.put("device_serial_id", commonParams.deviceSerialId);
            newParams.put("device_type", commonParams.deviceType);
            newParams.put("phone_system_version", commonParams.phoneSystemVersion);
            newParams.put("version_code", commonParams.versionCode);
            newParams.put("version_name", commonParams.versionName);
        }

        return newParams;
    }

    /**
     * 重新构建请求参数
     */
    private LinkedHashMap<String, Object> buildParams(Request request) {
        // Later putAll calls overwrite earlier keys, so common beats form, which beats query. For
        // example, a form field named token is replaced by the session token but keeps its
        // original position.
        LinkedHashMap<String, Object> newParams = new LinkedHashMap<>();

        LinkedHashMap<String, Object> queryParams = extractQueryParams(request);
        if (queryParams != null) {
            newParams.putAll(queryParams);
        }

        LinkedHashMap<String, Object> fieldParams = extractFieldParams(request);
        if (fieldParams != null) {
            newParams.putAll(fieldParams);
        }

        LinkedHashMap<String, Object> commonParams = buildCommonParams();
        if (commonParams != null) {
            newParams.putAll(commonParams);
        }

        Log.d(TAG, "newParams>>" + newParams.keySet());
        return newParams;
    }

    /**
     * 重写请求
     */
    private Request rewriteRequest(Request request) {
        if (request == null) {
            return null;
        }

        // Only POST is rewritten, compared case-insensitively. GET and other methods keep their
        // URL and get no common fields.
        if (request.method().equalsIgnoreCase("post")) {
            String oldUrl = request.url().url().toString();
            Headers oldHeaders = request.headers();

            // 判断此次请求是否需要对参数进行加密
            boolean needEncrypt = "Encrypt".equalsIgnoreCase(oldHeaders.get("@"));
            String newUrl;
            FormBody newBody;
            FormBody.Builder builder = new FormBody.Builder();
            // On the encrypted path, query, form and common fields all go into one JSON object
            // that is encrypted as a whole.
            if (needEncrypt) {
                newUrl = CryptoUtils.toEncryptUrl(oldUrl);

                String jsonParams = JsonUtils.toJson(buildParams(request));
                String encryptedParams = "";
                try {
                    encryptedParams = Encryptor.encrypt(jsonParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                newBody = builder.add("key", encryptedParams).build();

                Log.d(TAG, "newUrl:" + newUrl + ">>needEncrypt:" + needEncrypt);
                // The marker header "@" is removed so it never reaches the server, and the whole
                // body becomes the single form field key.
                return request
                        .newBuilder()
                        .headers(oldHeaders)
                        .removeHeader("@")
                        .url(newUrl)
                        .get()
                        .post(newBody)
                        .build();
            } else {
                newUrl = oldUrl;

                // On the plain path, query parameters stay in the URL and are not copied into the
                // form, and common fields overwrite form fields of the same name. Every value goes
                // through String.valueOf, so a null token is posted as the text "null".
                LinkedHashMap<String, Object> fieldParams = extractFieldParams(request);
                fieldParams.putAll(buildCommonParams());
                for (Map.Entry<String, Object> entry : fieldParams.entrySet()) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
                // A non-form POST body, such as JSON, yields no fields from extractFieldParams, so
                // it is replaced by a form holding only the common fields.
                newBody = builder.build();

                Log.d(TAG, "newUrl:" + newUrl);
                return request
                        .newBuilder()
                        .headers(oldHeaders)
                        .removeHeader("@")
                        .url(newUrl)
                        .post(newBody)
                        .build();
            }
        }

        return request;
    }

    /**
     * 解析返回
     */
    private Response parseResponse(Response response) throws IOException {
        if (response == null) {
            return null;
        }

        /**
         * 返回响应体正文不能超过1M，否则将被截断
         */
        ResponseBody body = response.peekBody(1048576);
        if (body != null) {
            MediaType contentType = body.contentType();
            // Only the subtype is compared, so "application/json" is handled, while
            // "application/problem+json" (subtype "problem+json") passes through untouched.
            if (contentType != null && "json".equalsIgnoreCase(contentType.subtype())) {
                String oldUrl = response.request().url().url().toString();
                String responseBody = body.string();
                body.close();
                Log.d(TAG, oldUrl + ">>responseBody:" + responseBody);

                try {
                    JSONObject baseJson = new JSONObject(responseBody);
                    // In the envelope form, resText holds the real JSON as a string. getString
                    // throws JSONException when isEnc is absent, and the catch below then leaves
                    // the response unchanged.
                    if (baseJson.has("resText")) {
                        String expectedJson = baseJson.getString("resText");
                        if ("Y".equals(baseJson.getString("isEnc"))) {
                            // 解密
                            try {
                                expectedJson = CryptoUtils.decrypt(expectedJson, "CHANGEME");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed decryption becomes "", which new JSONObject rejects, so
                                // the catch below keeps the original response.
                                expectedJson = "";
                            }
                        }
                        Log.d(TAG, oldUrl + ">>expectedJson:" + expectedJson);

                        JSONObject newJson = new JSONObject(expectedJson);
                        // For example, {"code":"21013","result":{...}} becomes {"code":"21013"},
                        // so a failure never carries a result to map. Code "0", or no code at all,
                        // keeps result.
                        if (newJson.has("code") && !"0".equals(newJson.getString("code"))) {
                            newJson.remove("result");
                        }
                        // The replacement reuses the original content type, and the network body
                        // is closed because only the new body is handed upward.
                        body = ResponseBody.create(contentType, newJson.toString());
                        response.body().close();
                        response = response.newBuilder().body(body).build();
                    } else if (baseJson.has("code") && !"0".equals(baseJson.getString("code"))) {
                        baseJson.remove("result");
                        body = ResponseBody.create(contentType, baseJson.toString());
                        response.body().close();
                        response = response.newBuilder().body(body).build();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }
}
