/*
 * Methods exposed to JavaScript in a DWebView, each receiving its arguments as a JSONObject. Some
 * act on the hosting activity: they close it, dispatch an action through ActionHandler, toggle its
 * share button or start a share. Others answer with a JSON string through a CompletionHandler,
 * built from the DeviceInfo and UserSession singletons. The constructor requires an activity that
 * implements ShareCapable, so the later casts to ShareCapable succeed.
 */
package cn.dorlalor.app.a;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.share.ShareCapable;
import cn.dorlalor.app.share.ShareListener;
import cn.dorlalor.app.util.ActionHandler;
import cn.dorlalor.app.entity.ShareInfo;
import cn.dorlalor.app.rest.model.Action;
import cn.dorlalor.app.rest.utils.DeviceInfo;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.CompletionHandler;

public class WebJsBridge {

    public static final String TAG = WebJsBridge.class.getSimpleName();

    private Activity activity;
    private DWebView webView;

    public WebJsBridge(Activity activity, DWebView webView) {
        checkActivity(activity);
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Both checks run at construction, so a wrong activity fails when the bridge is created, not
     * when JavaScript first calls a share method.
     */
    private void checkActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }

        if (!(activity instanceof ShareCapable)) {
            throw new IllegalArgumentException(activity.getClass().getSimpleName()
                    + "must implements " + ShareCapable.class.getSimpleName());
        }
    }

    @JavascriptInterface
    public void closeWebView(JSONObject reqArgs) throws JSONException {
        Log.d(TAG, "closeWebView>>reqArgs:" + reqArgs);

        // The request arguments are only logged; any call finishes the hosting activity.
        activity.finish();
    }

    @JavascriptInterface
    public void getDeviceInfo(JSONObject reqArgs, CompletionHandler handler) throws JSONException {
        Map<String, Object> resMap = new LinkedHashMap<>();
        // The "deviceId" key carries the device serial id, not DeviceInfo's device id.
        resMap.put("deviceId", DeviceInfo.getInstance().getDeviceSerialId());
        String json = new Gson().toJson(resMap);
        Log.d(TAG, "getDeviceInfo>>reqArgs:" + reqArgs + ",resp:" + json);
        handler.complete(json);
    }

    @JavascriptInterface
    public void getUserInfo(JSONObject reqArgs, CompletionHandler handler) throws JSONException {
        Map<String, Object> resMap = new LinkedHashMap<>();

        UserSession session = UserSession.getInstance();
        boolean loggedIn = session.isLoggedIn();
        // The code is 0 when logged in and 1 otherwise; the user object is added only when logged
        // in, so a guest gets {"code":1}.
        resMap.put("code", loggedIn ? 0 : 1);
        if (loggedIn) {//已登录
            resMap.put("user", session.getUser());
        }
        String json = new Gson().toJson(resMap);
        Log.d(TAG, "getUserInfo>>reqArgs:" + reqArgs + ",resp:" + json);
        handler.complete(json);
    }

    @JavascriptInterface
    public void sendAction(JSONObject reqArgs) throws JSONException {
        Log.d(TAG, "sendAction>>reqArgs:" + reqArgs);

        if (reqArgs != null) {
            // The action arrives as a JSON string inside reqArgs and is parsed a second time. For
            // example, {"action":"{\"type\":3,\"ext\":\"abc\"}"} becomes Action(3, "abc"). A
            // missing key throws JSONException.
            String actionJson = reqArgs.getString("action");
            JSONObject jsonObject = new JSONObject(actionJson);
            int type = jsonObject.getInt("type");
            String value = jsonObject.getString("ext");
            Action action = new Action(type, value);
            ActionHandler.handle(activity, action);
        }
    }

    @JavascriptInterface
    public void setShareButtonShow(JSONObject reqArgs) throws JSONException {
        Log.d(TAG, "setShareButtonShow>>reqArgs:" + reqArgs);

        if (reqArgs != null) {
            // A value of 1 shows the button and any other number hides it.
            int isShowShare = reqArgs.getInt("show");
            ((ShareCapable) activity).setShareButtonShow(isShowShare == 1);
        }
    }

    @JavascriptInterface
    public void shareAction(JSONObject reqArgs) throws JSONException {
        Log.d(TAG, "shareAction>>reqArgs:" + reqArgs);

        if (reqArgs != null) {
            // The whole argument object is serialized again and mapped by Gson onto ShareInfo
            // fields.
            String shareInfoJson = String.valueOf(reqArgs);
            ShareInfo shareInfo = new Gson().fromJson(shareInfoJson, ShareInfo.class);
            ((ShareCapable) activity).share(shareInfo, new ShareListener(activity));
        }
    }

    @JavascriptInterface
    public void shareAction(JSONObject reqArgs, final CompletionHandler handler) throws JSONException {
        Log.d(TAG, "shareAction>>reqArgs:" + reqArgs);

        if (reqArgs != null) {
            String shareInfoJson = String.valueOf(reqArgs);
            ShareInfo shareInfo = new Gson().fromJson(shareInfoJson, ShareInfo.class);
            ((ShareCapable) activity).share(shareInfo, new ShareListener(activity) {
                @Override
                public void onComplete(JSONObject json) {
                    // TAG here is the one inherited from ShareListener
                    Log.d(TAG, "ShareListener>>onComplete-json:" + json);

                    // String.valueOf turns a null json into the text "null" rather than throwing.
                    handler.complete(String.valueOf(json));
                }
            });
        }
    }
}
