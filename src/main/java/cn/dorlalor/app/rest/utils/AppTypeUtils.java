/*
 * Maps a channel to the app type string; every input, including null, yields "1".
 */
package cn.dorlalor.app.rest.utils;

/**
 * 应用类型
 */
public class AppTypeUtils {

    /**
     * 各渠道包是同一个应用，应用类型固定为"1"
     */
    public static String getAppType(String channel) {
        return "1";
    }
}
