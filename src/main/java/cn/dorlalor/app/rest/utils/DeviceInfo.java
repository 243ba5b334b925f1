/*
 * Reads app version, channel and device identifiers once, in the constructor, and serves them
 * through a static instance. init must run before getInstance, which returns null until then;
 * calling init again replaces the instance with freshly read values. Only the application context
 * is passed in, so no activity is held through the static field.
 */
package cn.dorlalor.app.rest.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 设备与应用信息，取自应用的包信息和系统设置
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private String channel;
    private String deviceId;
    private String deviceSerialId;
    private int versionCode;
    private String versionName;

    private DeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            // Without GET_META_DATA the metaData bundle comes back null.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // 渠道号取自清单中的UMENG_CHANNEL
            channel = metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the version fields stay 0 and null and channel stays null, but the
            // device ids below are still read.
            e.printStackTrace();
        }
        // Read once here; later changes are not seen until init runs again.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceSerialId = Build.SERIAL;
    }

    public static synchronized void init(Context context) {
        // The application context outlives any activity that calls init.
        instance = new DeviceInfo(context.getApplicationContext());
    }

    /**
     * Not synchronized and not created on demand.
     */
    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerialId() {
        return deviceSerialId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
