/*
 * Converts dp to whole pixels using the screen density.
 */
package cn.dorlalor.app.util;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is cast to 5.
        return (int) (dp * density + 0.5f);
    }
}
