package cn.dorlalor.app.util;

/**
 * Masks personal data for display.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * 13812345678 -> 138****5678. Strings too short to hold the masked middle are returned as is.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Every character but the last is masked: 张三丰 -> **丰.
     */
    public static String maskName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return repeat('*', name.length() - 1) + name.substring(name.length() - 1);
    }

    /**
     * The first four and last four characters stay: 110101199001011234 -> 1101**********1234.
     */
    public static String maskIdCardNo(String idCardNo) {
        if (idCardNo == null || idCardNo.length() <= 8) {
            return idCardNo;
        }
        return idCardNo.substring(0, 4) + repeat('*', idCardNo.length() - 8)
                + idCardNo.substring(idCardNo.length() - 4);
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
