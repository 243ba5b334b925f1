/*
 * Fills the home navigation grid with one cell per Nav: an icon loaded by Glide without a
 * placeholder, the title, and a click listener that passes the nav's action to ActionHandler.
 * Cells come from the item_home_nav layout and are reused through convertView.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Nav;
import cn.dorlalor.app.util.ActionHandler;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页导航格子：图标加标题，点击执行导航的 action
 */
public class HomeNavAdapter extends BaseListAdapter<Nav> {

    public HomeNavAdapter(Context context, List<Nav> list) {
        super(context, list);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_home_nav, parent, false);
        }
        // Final so the listener captures the nav at this position.
        final Nav nav = getItem(position);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.nav_icon_image);
        TextView titleText = (TextView) convertView.findViewById(R.id.nav_title_text);
        Glide.with(parent.getContext()).load(nav.icon).into(iconImage);
        titleText.setText(nav.title);
        // Set on every bind, so a recycled cell's old listener is replaced and a tap runs the
        // current item's action.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHandler.handle(v.getContext(), nav.action);
            }
        });
        return convertView;
    }

    @Override
    protected void onReset() {
    }
}
