/*
 * Builds Retrofit service proxies that all share one OkHttp client and one Gson instance, both
 * created once during class initialisation. The client trusts only the certificates loaded from
 * raw resources. It runs every call through the network-check, common-parameter, token-expiry and
 * logging interceptors in that order, with 15-second read, write and connect timeouts. Class
 * initialisation reads RestConfig.getContext(), so that context must be non-null before ApiClient
 * is first used; otherwise buildSslSocketFactory throws NullPointerException inside the static
 * initializer.
 */
package cn.dorlalor.app.rest.api.client;

import android.content.Context;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.interceptor.NetworkCheckInterceptor;
import cn.dorlalor.app.rest.interceptor.ParamsInterceptor;
import cn.dorlalor.app.rest.interceptor.TokenExpiredInterceptor;
import cn.dorlalor.app.rest.utils.JsonDateDeserializer;
import cn.dorlalor.app.rest.utils.RestConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Rest请求客户端
 */
public class ApiClient {

    public static final String TAG = ApiClient.class.getSimpleName();

    /**
     * 只信任raw资源中证书的TrustManager，由buildSslSocketFactory设置（须在okHttpClient之前声明，且不赋初值）
     */
    private static X509TrustManager trustManager;

    /**
     * Java evaluates the arguments left to right, so buildSslSocketFactory assigns trustManager
     * before the second argument reads it. Interceptors see the request in the order they are
     * added and the response in reverse order. TokenExpiredInterceptor therefore sees the raw
     * response before ParamsInterceptor rewrites it.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .sslSocketFactory(buildSslSocketFactory(RestConfig.getContext(), new int[]{R.raw.dorlalor}), trustManager)
            .addInterceptor(new NetworkCheckInterceptor())
            .addInterceptor(new ParamsInterceptor(RestConfig.getCommonParams()))
            .addInterceptor(new TokenExpiredInterceptor())
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Date fields are read through JsonDateDeserializer, and the LONG date style is also set. The
     * same instance serves every service created below.
     */
    private static final Gson gson = new GsonBuilder()
            .setDateFormat(DateFormat.LONG)
            .registerTypeAdapter(Date.class, new JsonDateDeserializer())
            .create();

    /**
     * 创建默认的Rest请求Service实例
     *
     * @param serviceClass 服务对象的接口类型
     * @return Rest请求Service实例
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Uses the system property dorlalor.api.host when it is set, and otherwise falls back to
        // the built-in default host.
        return createService(System.getProperty("dorlalor.api.host", "https://api.host.example"), serviceClass);
    }

    /**
     * 创建指定的Rest请求Service实例
     *
     * @param baseUrl      调用主机地址
     * @param serviceClass 服务对象的接口类型
     * @return Rest请求Service实例
     */
    public static <S> S createService(String baseUrl, Class<S> serviceClass) {
        // A new Retrofit is built on every call, but all of them share the static okHttpClient and
        // gson, so interceptors and the connection pool are common. The baseUrl must parse as an
        // HTTP(S) URL or the builder throws.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * 用raw资源中的证书构建只信任这些证书的SSLSocketFactory
     */
    private static SSLSocketFactory buildSslSocketFactory(Context context, int[] rawResIds) {
        // Checked up front because a null context would otherwise fail inside the try below, be
        // swallowed, and yield a null factory.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store, so only the certificates added
            // below are trusted, not the platform's default CAs.
            keyStore.load(null, null);
            int index = 0;
            for (int rawResId : rawResIds) {
                InputStream certStream = context.getResources().openRawResource(rawResId);
                // Aliases are the running index as text ("0", "1", ...), so each resource gets its
                // own entry; the single R.raw.dorlalor becomes alias "0".
                keyStore.setCertificateEntry(index++ + "", certificateFactory.generateCertificate(certStream));
                if (certStream != null) {
                    certStream.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Stored in the static field so the okHttpClient initializer can pass it alongside the
            // factory.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure reading a certificate or setting up TLS is only printed; the method then
            // returns null and trustManager may be left unset.
            e.printStackTrace();
        }

        return sslSocketFactory;
    }
}
