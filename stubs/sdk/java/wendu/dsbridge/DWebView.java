// Stand-in for the JS-bridge WebView library (not served by any registry). The page calls
// window._dsbridge.call(method, argsJson, callbackName); the call is dispatched by name to the
// @JavascriptInterface methods of the registered bridge object, taking (JSONObject) or
// (JSONObject, CompletionHandler), and an answer is handed back to the page as callbackName(answer).
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageEntry(), "_dsbridge");
    }

    /**
     * Registers a bridge object. Its methods are called as "namespace.method", or as "method" when
     * namespace is null or empty.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Runs a bridge call. With a handler, a (JSONObject, CompletionHandler) method is preferred;
     * without one, a (JSONObject) method. Returns false when no registered method takes the call.
     */
    public boolean dispatch(String method, String argsJson, CompletionHandler handler) {
        String namespace = "";
        String name = method;
        int dot = method.lastIndexOf('.');
        if (dot >= 0) {
            namespace = method.substring(0, dot);
            name = method.substring(dot + 1);
        }
        Object target = javascriptObjects.get(namespace);
        if (target == null) {
            Log.w(TAG, "no bridge object for namespace '" + namespace + "'");
            return false;
        }
        JSONObject args = null;
        try {
            args = TextUtils.isEmpty(argsJson) || "null".equals(argsJson) ? null : new JSONObject(argsJson);
        } catch (JSONException e) {
            Log.w(TAG, "bad arguments for " + method + ": " + argsJson);
            return false;
        }

        Method async = findMethod(target, name, JSONObject.class, CompletionHandler.class);
        Method sync = findMethod(target, name, JSONObject.class);
        try {
            if (async != null && (handler != null || sync == null)) {
                async.invoke(target, args, handler != null ? handler : new CompletionHandler() {
                    @Override
                    public void complete(String result) {
                    }
                });
            } else if (sync != null) {
                sync.invoke(target, args);
            } else {
                Log.w(TAG, "no @JavascriptInterface method " + method);
                return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "call " + method + " failed", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call " + method + " failed", e.getCause());
        }
        return false;
    }

    private static Method findMethod(Object target, String name, Class<?>... types) {
        try {
            Method m = target.getClass().getMethod(name, types);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * What the page's script reaches. Calls arrive on the WebView's bridge thread and are run on
     * the main thread, where the bridge object may touch views.
     */
    public final class PageEntry {

        @JavascriptInterface
        public void call(final String method, final String argsJson, final String callbackName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CompletionHandler handler = null;
                    if (!TextUtils.isEmpty(callbackName)) {
                        handler = new CompletionHandler() {
                            @Override
                            public void complete(final String result) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        evaluateJavascript(callbackName + "(" + JSONObject.quote(result) + ")", null);
                                    }
                                });
                            }
                        };
                    }
                    dispatch(method, argsJson, handler);
                }
            });
        }
    }
}
