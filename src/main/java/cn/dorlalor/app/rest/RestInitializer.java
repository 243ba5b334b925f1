/*
 * Validates and stores the context and common request parameters in RestConfig, throwing
 * NullPointerException for either null argument.
 */
package cn.dorlalor.app.rest;

import android.content.Context;

import cn.dorlalor.app.rest.model.CommonParams;
import cn.dorlalor.app.rest.utils.RestConfig;

public class RestInitializer {

    public static void init(Context context, CommonParams commonParams) {
        String className = RestInitializer.class.getSimpleName();
        if (context != null) {
            RestConfig.setContext(context);
        } else {
            throw new NullPointerException(className + "cannot be initialized with null context ");
        }
        // The context is already stored when this check runs, so a null params argument still
        // leaves it set.
        if (commonParams != null) {
            RestConfig.setCommonParams(commonParams);
        } else {
            throw new NullPointerException(className + "cannot be initialized with null common params ");
        }
    }
}
