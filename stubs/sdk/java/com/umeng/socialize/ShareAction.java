// Stand-in for the social share SDK's share request (SDK not served by any registry). It shares
// nothing outward: share() reports to its callback, on the main thread, how the request it was
// given turns out (a link with a title is shared, anything less is an error).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.utils.Log;

public class ShareAction {

    private final Activity activity;
    private String title;
    private String text;
    private String targetUrl;
    private String thumb;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** Image url shown beside the link; may be null. */
    public ShareAction withThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final boolean shared = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(targetUrl);
        Log.d("ShareAction", "share " + title + " " + targetUrl + " thumb " + thumb
                + " from " + activity.getClass().getSimpleName() + ": " + shared);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shared) {
                    callback.onResult();
                } else {
                    callback.onError(new IllegalArgumentException("nothing to share: title and url are required"));
                }
            }
        });
    }
}
