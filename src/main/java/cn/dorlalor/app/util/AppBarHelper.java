package cn.dorlalor.app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and app bar helpers.
 */
public final class AppBarHelper {

    private AppBarHelper() {
    }

    /**
     * Dark status bar icons on a light status bar need Android 6.0.
     */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Where supported, the status bar shows dark icons so it reads on the light theme.
     */
    public static void applyStatusBar(Activity activity) {
        if (supportsLightStatusBar()) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * When the window draws under the status bar, the app bar gets the status bar's height as
     * extra top padding, so its content is not covered.
     */
    public static void adjustAppBar(Activity activity, View appBar) {
        if (activity == null || appBar == null || !drawsUnderStatusBar(activity.getWindow())) {
            return;
        }
        int height = getStatusBarHeight(activity);
        appBar.setPadding(appBar.getPaddingLeft(), height, appBar.getPaddingRight(), appBar.getPaddingBottom());
    }

    private static boolean drawsUnderStatusBar(Window window) {
        boolean translucent = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        boolean fullscreenLayout = (window.getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        return translucent || fullscreenLayout;
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
