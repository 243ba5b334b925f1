/*
 * Receives push SDK broadcasts and dispatches on the intent action. It stores the registration id,
 * turns a tapped notification's JSON extras into an Action for ActionHandler, and only logs the
 * other actions. Any exception raised while handling a broadcast is caught and dropped, so a
 * malformed or missing payload ends handling silently.
 */
package cn.dorlalor.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.dorlalor.app.util.ActionHandler;
import cn.dorlalor.app.util.PreferenceStore;
import cn.dorlalor.app.rest.model.Action;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the push service on every broadcast, before the action is inspected, so it runs
        // even when later handling fails.
        context.startService(new Intent(context, PushService.class));
        try {
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras makes formatExtras throw on the null bundle, which the
            // outer catch swallows, so nothing below runs.
            Log.d("JPush", "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d("JPush", "[JPushReceiver] 接收Registration Id : " + regId);
                // Stored under the key "registration_id"; a later registration broadcast
                // overwrites the previous value.
                PreferenceStore.putString(context, "registration_id", regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.d("JPush", "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                handleCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.d("JPush", "[JPushReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d("JPush", "[JPushReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.d("JPush", "[JPushReceiver] 用户点击打开了通知");
                // Only a tapped notification leads to navigation; parseAction returns null when
                // the extras hold no usable action, and then nothing happens.
                Action action = parseAction(bundle);
                if (action != null) {
                    ActionHandler.handle(context, action);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Log.d("JPush", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.w("JPush", "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d("JPush", "[JPushReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Builds one newline-prefixed line per extra, reading the notification id as an int and the
     * connection flag as a boolean; a blank JSON extra is skipped, and a JSON extra gives one line
     * per top-level key.
     */
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (isBlank(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For example, extras {"a":1,"b":"x"} give two lines, [a - 1] and [b - x];
                        // a parse error logs once and adds nothing.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Extras are parsed as JSON only when non-blank, and a malformed payload is ignored rather
     * than passed on.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!isBlank(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                extraJson.length();
            } catch (JSONException e) {
                // Ignore
            }
        }
    }

    /**
     * Whitespace counts as blank: "  " trims to length 0 and returns true, as do null and the
     * empty string.
     */
    private static boolean isBlank(String string) {
        return string == null || string.length() == 0 || string.trim().length() == 0;
    }

    /**
     * Expects extras holding an "action" whose text is itself JSON with an int type and optional
     * ext, e.g. {"type":2,"ext":"7"} gives type 2 and ext "7"; anything missing, blank or
     * malformed returns null.
     */
    private Action parseAction(Bundle bundle) {
        Action action = null;
        if (bundle != null) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!isBlank(extra)) {
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    if (extraJson.has("action")) {
                        String actionJson = extraJson.getString("action");
                        if (!isBlank(actionJson)) {
                            JSONObject actionJsonObject = new JSONObject(actionJson);
                            if (actionJsonObject.has("type")) {
                                // Only published once fully parsed, so a parse error leaves the result null
                                Action parsed = new Action();
                                // getInt also accepts a numeric string such as "2"; a non-numeric
                                // type throws and the result stays null.
                                parsed.type = actionJsonObject.getInt("type");
                                if (actionJsonObject.has("ext")) {
                                    parsed.ext = actionJsonObject.getString("ext");
                                }
                                action = parsed;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return action;
    }
}
