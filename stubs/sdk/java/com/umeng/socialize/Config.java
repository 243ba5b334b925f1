// Stand-in for the social share SDK's settings (SDK not served by any registry).
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
