/*
 * Supplies the onboarding ViewPager with three pages inflated from fixed layouts. Any page whose
 * layout contains the start button gets a click handler that stores first_run as false through
 * PreferenceStore, opens MainActivity, and finishes the host when the context is an Activity.
 * Pages are their own key objects, added in instantiateItem and removed in destroyItem.
 */
package cn.dorlalor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorlalor.app.R;
import cn.dorlalor.app.ui.MainActivity;
import cn.dorlalor.app.util.PreferenceStore;

/**
 * 引导页：最后一页的按钮记录已完成首次启动并进入主页
 */
public class GuidePagerAdapter extends PagerAdapter {

    /**
     * Array order is page order, and getCount follows its length, so adding a layout here adds a
     * page.
     */
    private static final int[] PAGES = {
            R.layout.item_guide_page_1, R.layout.item_guide_page_2, R.layout.item_guide_page_3
    };

    private final Context context;

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page view, not the container, is what gets added below
        // and returned.
        View page = LayoutInflater.from(context).inflate(PAGES[position], container, false);
        View startButton = page.findViewById(R.id.guide_start_btn);
        // Layouts without this id return null from findViewById and get no listener.
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before the activity switch.
                    PreferenceStore.putBoolean(context, "first_run", false);
                    context.startActivity(new Intent(context, MainActivity.class));
                    // A non-Activity context has nothing to finish, so the check avoids a
                    // ClassCastException.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
