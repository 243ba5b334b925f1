/*
 * Fails a call with NoNetworkException before anything is sent when NetworkCheckerImpl reports no
 * connection. Otherwise it passes the request on unchanged.
 */
package cn.dorlalor.app.rest.interceptor;

import cn.dorlalor.app.rest.exception.NoNetworkException;
import cn.dorlalor.app.rest.utils.NetworkChecker;
import cn.dorlalor.app.rest.utils.NetworkCheckerImpl;
import cn.dorlalor.app.rest.utils.RestConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络检查拦截器
 */
public class NetworkCheckInterceptor implements Interceptor {

    private NetworkChecker checker;

    /**
     * Reads RestConfig's context at construction time, which happens inside ApiClient's static
     * initializer.
     */
    public NetworkCheckInterceptor() {
        checker = new NetworkCheckerImpl(RestConfig.getContext());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!checker.isConnected()) {
            throw new NoNetworkException();
        }

        return chain.proceed(chain.request());
    }
}
