package cn.dorlalor.app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.util.PreferenceStore;

import com.google.gson.Gson;
import com.star.lockpattern.util.cache.LockPatternStore;

/**
 * The signed-in user, kept in SharedPreferences so a restart keeps the login.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_USER = "user";
    private static final String KEY_PUSH_ALIAS_BOUND = "push_alias_bound";

    private static UserSession instance;

    private final Context context;
    private final SharedPreferences prefs;
    private User user;

    private UserSession(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_USER, null);
        if (json != null) {
            user = new Gson().fromJson(json, User.class);
        }
    }

    /**
     * 在 Application 中调用一次，从本地读取保存的用户
     */
    public static void init(Context context) {
        instance = new UserSession(context.getApplicationContext());
    }

    public static UserSession getInstance() {
        return instance;
    }

    public void saveUser(User user) {
        this.user = user;
        prefs.edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return user == null ? null : user.token;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 退出登录：清除用户、token 和手势密码
     */
    public void logout() {
        user = null;
        prefs.edit().remove(KEY_USER).apply();
        LockPatternStore.from(context).clear();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * The push registration id that JPushReceiver saved.
     */
    public String getRegistrationId() {
        return PreferenceStore.getString(context, "registration_id", null);
    }

    public void setPushAliasBound(boolean bound) {
        prefs.edit().putBoolean(KEY_PUSH_ALIAS_BOUND, bound).apply();
    }

    public boolean isPushAliasBound() {
        return prefs.getBoolean(KEY_PUSH_ALIAS_BOUND, false);
    }

    public boolean hasGesturePassword() {
        return LockPatternStore.from(context).get("gesture_password") != null;
    }

    /**
     * 手势解锁只对已登录且设置了手势密码的用户生效
     */
    public boolean isGesturePasswordEnabled() {
        return isLoggedIn() && hasGesturePassword();
    }
}
