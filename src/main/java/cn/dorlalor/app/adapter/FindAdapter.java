/*
 * Builds ListView rows for Find items, each showing the item's image through Glide with a
 * placeholder, plus its title. A row view is inflated only when no recycled convertView is
 * offered, and every bind overwrites both fields. It keeps no per-row state, so onReset does
 * nothing, and no click handling is attached here.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Find;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 发现页近期活动列表：图片加标题（点击由 FindFragment 处理）
 */
public class FindAdapter extends BaseListAdapter<Find> {

    public FindAdapter(Context context, List<Find> list) {
        super(context, list);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the row itself.
            convertView = getInflater().inflate(R.layout.item_find, parent, false);
        }
        Find item = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.find_image);
        TextView titleText = (TextView) convertView.findViewById(R.id.find_title_text);
        // Loading into a recycled ImageView lets Glide cancel that view's previous pending
        // request.
        Glide.with(parent.getContext())
                .load(item.image)
                .apply(new RequestOptions().placeholder(R.mipmap.place_holder_find_picked))
                .into(image);
        titleText.setText(item.title);
        return convertView;
    }

    @Override
    protected void onReset() {
    }
}
