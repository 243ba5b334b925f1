/*
 * Styleable array and index used to read SwipeRefreshLayoutFinal's loading colour attribute.
 */
package cn.finalteam.loadingviewfinal.attr;

/**
 * SwipeRefreshLayoutFinal 所需属性
 */
public final class AttrRes {
    public static final class SwipeRefreshLayoutFinalStyleable {
        public static final int[] SwipeRefreshLayoutFinal = {0x7F0101A0};
        public static final int SwipeRefreshLayoutFinal_refreshLoadingColor = 0;
    }
}
