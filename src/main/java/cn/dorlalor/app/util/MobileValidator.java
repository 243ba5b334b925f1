/*
 * Checks a string against the mobile-number pattern; null gives false instead of throwing.
 */
package cn.dorlalor.app.util;

import java.util.regex.Pattern;

public final class MobileValidator {

    // 中国大陆手机号：1 开头的 11 位数字
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private MobileValidator() {
    }

    public static boolean isMobile(String mobile) {
        // matches() must cover the whole string, so surrounding spaces or a +86 prefix fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
