/*
 * Feeds a ViewPager one full-size image page per Banner. instantiateItem builds an ImageView,
 * starts a Glide load of the banner image with a placeholder, wires a tap to ActionHandler with
 * that banner's action, and adds the view to the container. destroyItem removes it again. The page
 * view is itself the key object handed back to the pager, which is why isViewFromObject compares
 * by identity.
 */
package cn.dorlalor.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Banner;
import cn.dorlalor.app.util.ActionHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 首页横幅：每页一张图片，点击执行该横幅的 action
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Kept as the caller's list, not a copy; after changing it, notifyDataSetChanged is needed so
     * the pager sees the new count.
     */
    private final List<Banner> banners;

    public BannerPagerAdapter(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem, which reads the list without a null
        // check, is not reached.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener below reads this page's banner rather than another page's.
        final Banner banner = banners.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext())
                .load(banner.image)
                .apply(new RequestOptions().placeholder(R.mipmap.place_holder_rect_pic))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHandler.handle(v.getContext(), banner.action);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning the view as the key lets destroyItem cast the object straight back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
