/*
 * Fixed resource ids for the loading indicator style: a two-entry attribute array with its
 * indices, a footer layout, and view ids, most of them named after indicator styles.
 */
package cn.finalteam.loadingviewfinal.loadingview.style;

public final class LoadingStyleRes {

    public static final class AVLoadingIndicatorViewStyleable {

        public static final int[] AVLoadingIndicatorView = {
                0x7F010029, 0x7F01002A
        };
        /**
         * Indices 0 and 1 select positions in the AVLoadingIndicatorView array, in the same order.
         */
        public static final int AVLoadingIndicatorView_indicator = 0;
        public static final int AVLoadingIndicatorView_indicator_color = 1;
    }

    public static final class FooterStyleLayoutRes {
        /**
         * Differs from LoadingViewRes's default footer layout id, so the styled footer is a
         * separate layout resource.
         */
        public static final int loading_view_final_footer_style = 0x7F040088;
    }

    public static final class LoadingStyleIdRes {
        public static final int av_loading_indicator = 0x7F1001D7;
        /**
         * Equal to LoadingViewRes.LoadingIdRes.tv_loading_msg, so both classes name the same view
         * id.
         */
        public static final int tv_loading_msg = 0x7F1001D6;
        /**
         * The indicator-named ids from BallBeat to TriangleSkewSpin rise by one per entry in
         * declaration order, so no two of them share a value.
         */
        public static final int BallBeat = 0x7F100024;
        public static final int BallClipRotate = 0x7F100025;
        public static final int BallClipRotateMultiple = 0x7F100026;
        public static final int BallClipRotatePulse = 0x7F100027;
        public static final int BallGridBeat = 0x7F100028;
        public static final int BallGridPulse = 0x7F100029;
        public static final int BallPulse = 0x7F10002A;
        public static final int BallPulseRise = 0x7F10002B;
        public static final int BallPulseSync = 0x7F10002C;
        public static final int BallRotate = 0x7F10002D;
        public static final int BallScale = 0x7F10002E;
        public static final int BallScaleMultiple = 0x7F10002F;
        public static final int BallScaleRipple = 0x7F100030;
        public static final int BallScaleRippleMultiple = 0x7F100031;
        public static final int BallSpinFadeLoader = 0x7F100032;
        public static final int BallTrianglePath = 0x7F100033;
        public static final int BallZigZag = 0x7F100034;
        public static final int BallZigZagDeflect = 0x7F100035;
        public static final int CubeTransition = 0x7F100036;
        public static final int LineScale = 0x7F100037;
        public static final int LineScaleParty = 0x7F100038;
        public static final int LineScalePulseOut = 0x7F100039;
        public static final int LineScalePulseOutRapid = 0x7F10003A;
        public static final int LineSpinFadeLoader = 0x7F10003B;
        public static final int Pacman = 0x7F10003C;
        public static final int SemiCircleSpin = 0x7F10003D;
        public static final int SquareSpin = 0x7F10003E;
        public static final int TriangleSkewSpin = 0x7F10003F;

    }
}
