/*
 * Watches every JSON response for code "21013" and, when it appears, sends the app-wide
 * token-expired broadcast through RestConfig's context. It reads only a peeked copy of up to
 * 1048576 bytes, so the response itself is returned untouched and the call goes on normally.
 */
package cn.dorlalor.app.rest.interceptor;

import android.content.Intent;
import android.util.Log;

import cn.dorlalor.app.rest.utils.RestConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token失效拦截器
 */
public class TokenExpiredInterceptor implements Interceptor {

    public static final String TAG = TokenExpiredInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        /**
         * 返回响应体正文不能超过1M，否则将被截断
         */
        ResponseBody body = response.peekBody(1048576);
        if (body != null) {
            MediaType contentType = body.contentType();
            if (contentType != null && "json".equalsIgnoreCase(contentType.subtype())) {
                String oldUrl = response.request().url().url().toString();
                String responseBody = body.string();
                body.close();
                Log.d(TAG, oldUrl + ">>responseBody:" + responseBody);

                try {
                    JSONObject json = new JSONObject(responseBody);
                    // Only the top-level code is checked. A code inside a resText envelope is not
                    // seen here, because ParamsInterceptor unwraps envelopes only after this
                    // interceptor returns.
                    if (json.has("code")) {
                        String code = json.getString("code");
                        if ("21013".equals(code)) {
                            RestConfig.getContext().sendBroadcast(
                                    new Intent("cn.dorlalor.app.intent.ACTION_TOKEN_EXPIRED"));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed or non-object text under a json content type is printed and
                    // ignored, and the response still goes through.
                    e.printStackTrace();
                }
            }
        }

        return response;
    }
}
