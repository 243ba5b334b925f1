/*
 * Lists a project's investment records, one buy_record_list_item row each, showing user name,
 * amount and time. createItemView reuses the holder stored in a recycled row's tag or binds a new
 * one. It then passes the record with its position and the total count, so the holder can hide the
 * divider on the last row.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.ProjectInvestmentRecord;

import java.text.NumberFormat;
import java.util.List;

public class ProjectInvestmentRecordAdapter extends BaseListAdapter<ProjectInvestmentRecord> {

    public ProjectInvestmentRecordAdapter(Context ctx, List<ProjectInvestmentRecord> data) {
        super(ctx, data);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.buy_record_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }
        holder.bind(getItem(position), position, getCount());
        return convertView;
    }

    @Override
    protected void onReset() {

    }

    public static class ViewHolder {

        View itemView;
        @BindView(R.id.add_time_text)
        TextView mAddTimeText;
        @BindView(R.id.inv_succ_text)
        TextView mInvSuccText;
        @BindView(R.id.username_text)
        TextView mUsernameText;
        @BindView(R.id.devider_view)
        View mDeviderView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // The tag lets from recover this holder when the view is recycled.
            itemView.setTag(this);
        }

        public static ViewHolder from(View view) {
            Object tag = view.getTag();
            return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(view);
        }

        public void bind(ProjectInvestmentRecord record, int position, int count) {
            // Hidden on the last row only: with count 5, position 4 gets INVISIBLE, which keeps
            // that row the same height as the others.
            mDeviderView.setVisibility(position != count - 1 ? View.VISIBLE : View.INVISIBLE); // 底下分隔线

            mUsernameText.setText(record.username);
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            // Puts the amount, with up to two decimals, into the yuan string. For example, 1000.5
            // becomes "1,000.5" in a locale that groups thousands with commas.
            mInvSuccText.setText(itemView.getContext().getResources().getString(R.string.yuan, nf.format(record.invSucc)));
            mAddTimeText.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", record.addTime));
        }

    }
}
