package cn.dorlalor.app.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.dorlalor.app.R;

import com.umeng.socialize.UMShareListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share SDK result listener. Each outcome is reported as {"code":..,"msg":..} through
 * onComplete: 0 shared, 1 failed. By default onComplete shows the message as a toast.
 */
public class ShareListener implements UMShareListener {

    public static final String TAG = ShareListener.class.getSimpleName();

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = 1;

    protected final Activity activity;

    public ShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult() {
        onComplete(result(CODE_SUCCESS, R.string.share_success));
    }

    @Override
    public void onError(Throwable t) {
        Log.w(TAG, "share failed", t);
        onComplete(result(CODE_FAILED, R.string.share_failed));
    }

    public void onComplete(JSONObject json) {
        Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
    }

    private JSONObject result(int code, int msgRes) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", activity.getString(msgRes));
        } catch (JSONException e) {
            // 键值均非空，不会发生
        }
        return json;
    }
}
