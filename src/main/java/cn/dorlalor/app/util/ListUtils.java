package cn.dorlalor.app.util;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * A non-empty page means there may be another one, so load-more stays on.
     */
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
