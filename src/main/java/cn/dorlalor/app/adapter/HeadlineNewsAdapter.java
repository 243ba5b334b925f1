/*
 * Renders headline news rows from the item_headline_news layout: the small image through Glide
 * with a rectangular placeholder, then the title and the source. Recycled rows arrive as
 * convertView and have all three fields overwritten, so nothing from the previous item remains. No
 * per-row state is kept, so onReset is empty.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.HeadlineNews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 头条新闻列表：小图、标题、来源
 */
public class HeadlineNewsAdapter extends BaseListAdapter<HeadlineNews> {

    public HeadlineNewsAdapter(Context context, List<HeadlineNews> list) {
        super(context, list);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_headline_news, parent, false);
        }
        HeadlineNews news = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.headline_news_image);
        TextView titleText = (TextView) convertView.findViewById(R.id.headline_news_title_text);
        TextView sourceText = (TextView) convertView.findViewById(R.id.headline_news_source_text);
        // Uses smallImg as the picture, with the rectangular placeholder shown until it loads.
        Glide.with(parent.getContext())
                .load(news.smallImg)
                .apply(new RequestOptions().placeholder(R.mipmap.place_holder_rect_pic))
                .into(image);
        titleText.setText(news.title);
        // A null title or source shows as empty text.
        sourceText.setText(news.source);
        return convertView;
    }

    @Override
    protected void onReset() {
    }
}
