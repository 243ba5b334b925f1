/*
 * Fixed resource ids for the loading view, grouped as an attribute array with its indices, view
 * ids, a footer layout and message strings.
 */
package cn.finalteam.loadingviewfinal.loadingview;

public final class LoadingViewRes {

    public static final class LoadingViewFinalStyleable {
        public static final int[] LoadingViewFinal = {
                0x7F010151, 0x7F010152, 0x7F010153};
        /**
         * Each index is a position in the three-element array above, used when reading a
         * TypedArray obtained with that array.
         */
        public static final int LoadingViewFinal_loadMoreMode = 0;
        public static final int LoadingViewFinal_loadMoreView = 1;
        public static final int LoadingViewFinal_noLoadMoreHideView = 2;
    }

    public static final class LoadingIdRes {
        public final static int pb_loading = 0x7F1001D5;
        /**
         * Same value as LoadingStyleIdRes.tv_loading_msg.
         */
        public final static int tv_loading_msg = 0x7F1001D6;
        public final static int scroll = 0x7F10004D; //id/scroll
        public final static int click = 0x7F100074; //id/click
    }

    public static final class LoadingLayoutRes {
        public static final int loading_view_final_footer_default = 0x7F040087;
    }

    public static final class LoadingStringRes {
        public static final int loading_view_click_loading_more = 0x7F090084;
        public static final int loading_view_loading = 0x7F090085;
        public static final int loading_view_net_error = 0x7F090086;
        public static final int loading_view_no_more = 0x7F090087;
    }

}
