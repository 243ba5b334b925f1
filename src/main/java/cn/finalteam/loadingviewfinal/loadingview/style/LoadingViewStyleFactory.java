/*
 * Creates the load-more footer from the styled footer layout, passing that layout's indicator id
 * so the footer can find its spinner there.
 */
package cn.finalteam.loadingviewfinal.loadingview.style;

import android.content.Context;

/**
 * Builds the styled load-more footer (loading_view_final_footer_style).
 */
public class LoadingViewStyleFactory {

    public static LoadingViewStyle create(Context context) {
        return new LoadingViewStyle(context,
                LoadingStyleRes.FooterStyleLayoutRes.loading_view_final_footer_style,
                LoadingStyleRes.LoadingStyleIdRes.av_loading_indicator);
    }
}
