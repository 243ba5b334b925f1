/*
 * Lists recharge records in recharge_record_list_item rows with status, time and amount.
 * createItemView recovers the holder from a recycled row's tag or creates one. bind receives the
 * position and total count so the last row can drop its divider.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.RechargeRecord;

import java.text.NumberFormat;
import java.util.List;

public class RechargeRecordAdapter extends BaseListAdapter<RechargeRecord> {

    public RechargeRecordAdapter(Context ctx, List<RechargeRecord> data) {
        super(ctx, data);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.recharge_record_list_item, parent, false);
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
        @BindView(R.id.recharge_status_text)
        TextView mRechargeStatusText;
        @BindView(R.id.recharge_time_text)
        TextView mRechargeTimeText;
        @BindView(R.id.recharge_amount_text)
        TextView mRechargeAmountText;
        @BindView(R.id.devider_view)
        View mDeviderView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public static ViewHolder from(View view) {
            Object tag = view.getTag();
            return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(view);
        }

        public void bind(RechargeRecord record, int position, int count) {
            Resources res = itemView.getContext().getResources();
            mRechargeStatusText.setText(record.getStatusString());
            // Status 4 is shown in the first color and every other status in the second.
            mRechargeStatusText.setTextColor(record.status == 4
                    ? res.getColor(R.color.color_ff3e8ce6) : res.getColor(R.color.color_ffe94545));
            // Precise to the minute only; seconds are dropped, unlike the investment record list.
            mRechargeTimeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", record.createTime));
            NumberFormat nf = NumberFormat.getNumberInstance();
            // Setting both minimum and maximum to 2 always prints exactly two decimals: 5 becomes
            // "5.00" and 12.5 becomes "12.50".
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            mRechargeAmountText.setText(nf.format(record.amount));
            // With count 3, only position 2 hides the divider. INVISIBLE keeps that row's height
            // unchanged.
            mDeviderView.setVisibility(position != count - 1 ? View.VISIBLE : View.INVISIBLE); // 底下分隔线
        }

    }
}
