/*
 * Answers isConnected by asking the system ConnectivityManager for the active network on each
 * call, so the result reflects that moment.
 */
package cn.dorlalor.app.rest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通过ConnectivityManager检查网络
 */
public class NetworkCheckerImpl implements NetworkChecker {

    private Context context;

    public NetworkCheckerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
