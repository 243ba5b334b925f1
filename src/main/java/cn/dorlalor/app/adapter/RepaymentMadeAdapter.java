/*
 * Backs a list of investment records already repaid, mapping each InvestDetail to a row of project
 * title, amounts, and start and due dates. Rows are recycled: a new row is inflated only when
 * convertView is null, and its ViewHolder lives in the view tag. bind overwrites every shown field
 * for the item at the given position.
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
import cn.dorlalor.app.rest.model.InvestDetail;

import java.text.NumberFormat;
import java.util.List;

public class RepaymentMadeAdapter extends BaseListAdapter<InvestDetail> {
    public RepaymentMadeAdapter(Context context, List<InvestDetail> list) {
        super(context, list);
    }


    @Override
    protected void onReset() {
    }


    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.investment_record_repayment_made_list_item, parent, false);

            holder = new ViewHolder(convertView);
        }
        else {
            // A recycled row carries its holder in the tag, so from usually returns it without
            // another round of view lookups.
            holder = ViewHolder.from(convertView);
        }

        holder.bind(getItem(position));

        return convertView;
    }


    public static class ViewHolder {
        View itemView;

        @BindView(R.id.project_title_text)
        TextView mProjectTitleText;

        @BindView(R.id.inv_succ_text)
        TextView mInvSuccText;

        @BindView(R.id.wait_interest_text)
        TextView mWaitInterestText;

        @BindView(R.id.add_time_text)
        TextView mAddTimeText;

        @BindView(R.id.due_time_text)
        TextView mDueTimeText;


        public ViewHolder(View itemView) {
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);

            itemView.setTag(this);
        }


        public static ViewHolder from(View itemView) {
            Object tag = itemView.getTag();
            return  tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(itemView);
        }


        public void bind(InvestDetail investDetail) {
            final Resources res = itemView.getContext().getResources();

            mProjectTitleText.setText(investDetail.projectTitle);

            // A fresh formatter is built on each bind and fixed at two decimals: waitInterest 80
            // becomes 80.00, and 3.456 becomes 3.46.
            final NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);

            mInvSuccText.setText(res.getString(R.string.yuan, nf.format(investDetail.invSucc)));
            mWaitInterestText.setText(res.getString(R.string.yuan, nf.format(investDetail.waitInterest)));

            // Both dates use the fixed year-month-day pattern whatever the locale, and each goes
            // into its own label string.
            mAddTimeText.setText(res.getString(R.string.invest_add_time, DateFormat.format("yyyy-MM-dd", investDetail.addTime)));
            mDueTimeText.setText(res.getString(R.string.invest_due_time, DateFormat.format("yyyy-MM-dd", investDetail.dueTime)));
        }
    }
}
