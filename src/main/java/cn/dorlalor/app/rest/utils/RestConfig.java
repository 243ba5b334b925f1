/*
 * Static holder for the Context and CommonParams used by the REST layer. Both stay null until
 * their setters run, and each setter replaces the previous value.
 */
package cn.dorlalor.app.rest.utils;

import android.content.Context;

import cn.dorlalor.app.rest.model.CommonParams;

/**
 * Rest配置：应用上下文与通用请求参数，由RestInitializer设置
 */
public class RestConfig {

    private static Context context;
    private static CommonParams commonParams;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        RestConfig.context = context;
    }

    public static CommonParams getCommonParams() {
        return commonParams;
    }

    public static void setCommonParams(CommonParams commonParams) {
        RestConfig.commonParams = commonParams;
    }
}
