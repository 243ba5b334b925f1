// Stand-in for the social share SDK's WeChat callback screen (SDK not served by any registry).
// WeChat itself is not reachable here, so there is no answer to read: the screen closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
