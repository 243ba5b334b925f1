/*
 * Application class that sets up push, social sharing, device info, the user session and the REST
 * layer when the process starts. It counts started activities to tell when the app goes to the
 * background and when it comes back. The time it goes to the background is stored in preferences.
 * If the gesture password is enabled and the app comes back after the timeout, the unlock screen
 * opens. At launch it also looks up the location by IP. When a result arrives it keeps it in a
 * field and posts a channel log with the province and city from that location.
 */
package cn.dorlalor.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import cn.dorlalor.app.manager.ActivityCollector;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.util.PreferenceStore;
import cn.dorlalor.app.rest.RestInitializer;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.model.CommonParams;
import cn.dorlalor.app.rest.model.Location;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.utils.AppTypeUtils;
import cn.dorlalor.app.rest.utils.DeviceInfo;
import cn.dorlalor.app.ui.GesturePasswordUnlockActivity;
import cn.dorlalor.app.ui.GuidePageActivity;
import cn.dorlalor.app.ui.SplashActivity;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DorlaLorApp extends Application {

    public static final String TAG = DorlaLorApp.class.getSimpleName();
    /**
     * Set in onCreate to the running application object.
     */
    private static DorlaLorApp instance;
    /**
     * Written only through setInForeground, which the lifecycle callbacks call on the 0-to-1 and
     * 1-to-0 changes of the started-activity count.
     */
    private static final AtomicBoolean inForeground = new AtomicBoolean();
    /**
     * Last result of the IP location lookup; null until the first lookup delivers a value.
     */
    private Location location;

    {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "x");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "https://api.weibo.com/aouth2/default.html");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "lifecycle>>onCreate");
        // Assigned before initApp, so the static reference is already set while the SDKs and
        // callbacks are initialized.
        instance = this;
        initApp();
        // The lookup is asynchronous, so getLocation can still return null right after launch.
        requestLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "lifecycle>>onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "lifecycle>>onTerminate");
    }

    /**
     * Does nothing for a null activity; otherwise it saves exit state, shows the home screen and
     * ends the process.
     */
    public void exitApp(Activity activity) {
        if (activity != null) {
            MobclickAgent.onKillProcess(activity);
            // Saved here because System.exit below ends the process, and onActivityStopped may not
            // get to record the time.
            saveBackgroundTime();
            setHasPoppedMainAds(false);
            setNormalExitApp(true);

            // Brings up the launcher home screen before this activity is finished and the process
            // exits.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(home);
            activity.finish();
            System.exit(0);
        }
    }

    /**
     * Order matters: DeviceInfo.init must run before DeviceInfo.getInstance is read below, and
     * UserSession.init must run before the lifecycle callbacks, whose unlock check reads
     * UserSession.
     */
    private void initApp() {
        initJPush();
        initUmeng();

        DeviceInfo.init(this);
        UserSession.init(this);//初始化UserSession

        // Request parameters built from the device info and the OS release, then handed to
        // RestInitializer.init together with this context.
        CommonParams.Builder builder = new CommonParams.Builder();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String channel = deviceInfo.getChannel();
        String appType = AppTypeUtils.getAppType(channel);
        builder.setChannel(channel);
        builder.setAppType(appType);
        builder.setJpushType(1);
        builder.setSuperUserId("");
        builder.setDeviceId(deviceInfo.getDeviceId());
        builder.setDeviceSerialId(deviceInfo.getDeviceSerialId());
        builder.setDeviceType(2);
        builder.setPhoneSystemVersion(Build.VERSION.RELEASE);
        builder.setVersionCode(deviceInfo.getVersionCode());
        builder.setVersionName(deviceInfo.getVersionName());
        CommonParams params = builder.build();
        RestInitializer.init(this, params);

        // Registered last, so activity counting only starts once the session and REST setup are
        // done.
        registerLifecycleCallbacks();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        // Registers the builder under id 1, so notifications for that builder id get this icon,
        // clear when tapped and play the default sound.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    private void initUmeng() {
        Config.DEBUG = false;//umeng sdk debug
        com.umeng.socialize.utils.Log.LOG = false;
        UMShareAPI.get(this);
    }

    private void registerLifecycleCallbacks() {
        // registerActivityLifecycleCallbacks exists from API 14; below that, no counting happens
        // and neither the foreground flag nor the unlock check is ever updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Number of activities started but not yet stopped; 0 means no activity of the app is visible.
     */
    private int activityCount = 0;
    private ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, getActivityName(activity) + ">>onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(TAG, getActivityName(activity) + ">>onActivityStarted");
            // The count is checked before it is incremented, so only the first start after the app
            // was in the background (or at launch) counts as entering the foreground.
            if (activityCount == 0) {
                Log.d(TAG, "app in foreground");
                setInForeground(true);
                // The splash and guide pages are skipped so the unlock screen never opens over
                // them.
                if (!(activity instanceof SplashActivity) && !(activity instanceof GuidePageActivity)) {
                    checkGesturePasswordUnlock();
                }
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, getActivityName(activity) + ">>onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, getActivityName(activity) + ">>onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(TAG, getActivityName(activity) + ">>onActivityStopped");
            // When one activity opens another, the new one starts before the old one stops, so the
            // count goes 1→2→1 and only reaches 0 when the user leaves all of them.
            activityCount--;
            if (activityCount == 0) {
                setInForeground(false);
                saveBackgroundTime();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d(TAG, getActivityName(activity) + ">>onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, getActivityName(activity) + ">>onActivityDestroyed");
        }

        private String getActivityName(Activity activity) {
            // Guards the log text against a null activity.
            return activity == null ? "" : activity.getClass().getSimpleName();
        }
    };

    public void setInForeground(boolean foreground) {
        inForeground.set(foreground);
    }

    public void saveBackgroundTime() {
        long time = System.currentTimeMillis();
        PreferenceStore.putLong(this, "app_go_background_time", time);
        Log.d(TAG, "saveAppGoBackgroundTime>>" + DateFormat.format("yyyy-MM-dd kk:mm:ss", time));
    }

    public long loadBackgroundTime() {
        // Defaults to 0 when no time was ever saved; checkGesturePasswordUnlock treats 0 as "no
        // record".
        long time = PreferenceStore.getLong(this, "app_go_background_time", 0L);
        Log.d(TAG, "loadAppGoBackgroundTime>>" + DateFormat.format("yyyy-MM-dd kk:mm:ss", time));
        return time;
    }

    /**
     * 检查手势密码解锁
     * @return 跳转到手势密码解锁页面时，返回true
     */
    public boolean checkGesturePasswordUnlock() {
        boolean result = false;
        if (UserSession.getInstance().isGesturePasswordEnabled()) {//启用解锁功能才有效
            long startTime = loadBackgroundTime();
            long endTime = System.currentTimeMillis();
            Log.d(TAG, "gesturePasswordUnlockRequiredCheck>>"
                    + "\nstartTime:" + DateFormat.format("yyyy-MM-dd kk:mm:ss", startTime)
                    + "\nendTime:" + DateFormat.format("yyyy-MM-dd kk:mm:ss", endTime));
            // Example: backgrounded at 10:00:00 and returning at 10:12:00 gives 720000 ms, which
            // is at least the 600000 ms timeout, so the unlock screen opens; returning at 10:05:00
            // gives 300000 ms and nothing happens.
            if (startTime > 0 && endTime - startTime >= TimeConstants.BACKGROUND_TIMEOUT) {
                // Any existing unlock activity is finished first, so a second copy is not stacked
                // on top of it.
                ActivityCollector.getInstance().finishActivity(GesturePasswordUnlockActivity.class);
                Intent intent = new Intent(this, GesturePasswordUnlockActivity.class);
                // NEW_TASK is needed because the intent is started from the application context,
                // not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                result = true;
            }
        }
        return result;
    }

    public void setHasPoppedMainAds(boolean hasPopped) {
        PreferenceStore.putBoolean(this, "has_popupped_main_ads", hasPopped);//保存状态
    }

    public boolean hasPoppedMainAds() {
        return PreferenceStore.getBoolean(this, "has_popupped_main_ads", false);
    }

    public void setNormalExitApp(boolean value) {
        PreferenceStore.putBoolean(this, "normal_exit_app", value);//保存状态
    }

    /**
     * If location is null this starts another lookup but still returns null, because the result
     * arrives later on the main thread.
     */
    public Location getLocation() {
        if (location == null) {//请求位置信息
            requestLocation();
        }

        return location;
    }

    /**
     * Returns null when the location, its content or its address detail is missing; going through
     * getLocation can start a new lookup.
     */
    public String getProvince() {
        if (getLocation() != null) {
            if (location.content != null) {
                if (location.content.addressDetail != null) {
                    return location.content.addressDetail.province;
                }
            }
        }
        return null;
    }

    public String getCity() {
        if (getLocation() != null) {
            if (location.content != null) {
                if (location.content.addressDetail != null) {
                    return location.content.addressDetail.city;
                }
            }
        }
        return null;
    }

    public void requestLocation() {
        // The base URL comes from a system property and falls back to the built-in map host when
        // the property is unset.
        ApiService service = ApiClient.createService(System.getProperty("dorlalor.location.host", "http://api.map.baidu.com/"), ApiService.class);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the location field is written from the main thread.
        service.getLocationByIp(null, "YOUR_BAIDU_MAP_AK", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Location>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Location location) {
                        handleLocation(location);
                    }

                    public void handleLocation(Location location) {
                        Log.d(TAG, "location>>" + location);
                        // The field is set before saveChannelLog runs, so getProvince and getCity
                        // read this result rather than starting another lookup.
                        DorlaLorApp.this.location = location;
                        // Each location the lookup delivers posts one channel log with its
                        // province and city.
                        saveChannelLog(getProvince(), getCity());
                    }
                });
    }

    public void saveChannelLog(String province, String city) {
        // Unlike requestLocation, this uses ApiClient's default base URL; the outcome is only
        // logged.
        ApiService service = ApiClient.createService(ApiService.class);
        service.saveChannelLog(province, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<String>>() {
                    @Override
                    public void onResult(Result<String> result) {
                        Log.d(TAG, "channelSaveLog>>onSuccess-result:" + result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Log.d(TAG, "channelSaveLog>>onFailure-errorMsg:" + errorMsg);
                    }
                });
    }
}
