/*
 * Joins the names in a coupon's project list with '、'; null or empty input gives an empty string.
 */
package cn.dorlalor.app.util;

import android.text.TextUtils;

/**
 * Turns a coupon's comma-separated project list into display text: "a,b" -> "a、b".
 */
public final class CanBuyProjectFormatter {

    private CanBuyProjectFormatter() {
    }

    public static String format(String canBuyProject) {
        if (TextUtils.isEmpty(canBuyProject)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Splits on both the ASCII and the full-width comma and drops empty parts, so " a ,，b"
        // becomes "a、b".
        for (String part : canBuyProject.split("[,，]")) {
            String name = part.trim();
            if (name.length() > 0) {
                if (sb.length() > 0) {
                    sb.append('、');
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }
}
