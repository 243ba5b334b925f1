/*
 * Turns Rx notifications for a Result response into the two ResultCallback methods. onNext sends a
 * result with code "0" to onResult, and any other code, with its errorMsg, to onError(code, msg).
 * onError(Throwable) reports every transport failure as code "-1", first broadcasting a
 * certificate-validation intent when such an exception appears in the cause chain. Subclasses must
 * bind T with a concrete type argument, because onError reads it by reflection.
 */
package cn.dorlalor.app.rest.callback;

import android.content.Intent;
import android.util.Log;

import cn.dorlalor.app.rest.exception.SystemException;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.utils.RestConfig;

import java.lang.reflect.ParameterizedType;
import java.security.cert.CertPathValidatorException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Rest请求返回回调基类
 *
 * @param <T> 返回结果实体类型
 */
public abstract class BaseResultCallback<T extends Result<?>> extends Subscriber<T> implements ResultCallback<T> {

    public static final String TAG = BaseResultCallback.class.getSimpleName();

    /**
     * 请求返回
     */
    @Override
    public void onNext(T result) {
        handleResult(result);
    }

    /**
     * 处理返回结果
     *
     * @param result 返回结果
     */
    public void handleResult(T result) {
        Log.d(TAG, "onNext>>" + result);
        // The check compares strings, so a null code also goes to onError, and result.code is
        // passed on unchanged.
        if ("0".equals(result.code)) {
            onResult(result);
        } else {
            onError(result.code, result.errorMsg);
        }
    }

    /**
     * 请求完成
     */
    @Override
    public void onCompleted() {
    }

    /**
     * 请求异常
     */
    @Override
    public void onError(Throwable e) {
        // Works only for a subclass that directly binds T, such as an anonymous new
        // BaseResultCallback<Result<String>>(){}; otherwise the cast or the index fails. The type
        // is used only for logging.
        ParameterizedType genericType = (ParameterizedType) getClass().getGenericSuperclass();
        String type = String.valueOf(genericType.getActualTypeArguments()[0]);
        Log.e(TAG, "onError>>" + type, e);
        // A certificate failure comes bare or as a cause of OkHttp's SSLHandshakeException.
        Throwable cause = e;
        while (cause != null && !(cause instanceof CertPathValidatorException)) {
            cause = cause.getCause();
        }
        if (cause != null) {
            RestConfig.getContext().sendBroadcast(
                    new Intent("cn.dorlalor.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION"));
            onError("-1", e.getMessage());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // An HTTP 500 shows SystemException's fixed message instead of the raw exception text;
            // other status codes keep e.getMessage().
            if (httpException.code() == 500) {
                onError("-1", new SystemException().getMessage());
            } else {
                onError("-1", e.getMessage());
            }
        } else {
            onError("-1", e.getMessage());
        }
    }
}
