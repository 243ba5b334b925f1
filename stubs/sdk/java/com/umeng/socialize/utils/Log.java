// Stand-in for the social share SDK's log switch (SDK not served by any registry).
package com.umeng.socialize.utils;

public class Log {

    /** When false the share SDK writes no log lines. */
    public static boolean LOG = true;

    public static void d(String tag, String msg) {
        if (LOG) {
            android.util.Log.d(tag, msg);
        }
    }
}
