/*
 * Lists coupons to pick from, showing each Coupon's amount, limits, expiry and a selection box,
 * plus a bottom section that each row can expand. Expansion state lives in the adapter's expanded
 * array, with one flag per position. The array is rebuilt all false whenever items are set or
 * added. The row's holder reads its flag during bind, and its click listener flips the flag and
 * refreshes the list, which rebinds the visible rows from the updated array.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorlalor.app.R;
import cn.dorlalor.app.util.CanBuyProjectFormatter;
import cn.dorlalor.app.rest.model.Coupon;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class SelectCouponAdapter extends BaseListAdapter<Coupon> {
    /**
     * Indexed by list position. Its length equals getCount() at the last reset, and the rows'
     * click listeners write into it directly.
     */
    private boolean[] expanded;


    public SelectCouponAdapter(Context context, List<Coupon> list) {
        super(context, list);
    }


    @Override
    protected void onReset() {
    }


    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.select_coupon_list_item, parent, false);

            holder = new ViewHolder(convertView);
        }
        else {
            holder = ViewHolder.from(convertView);
        }

        // The adapter's own array goes to the holder, so a toggle made in one row's listener shows
        // up at the next bind of that position.
        holder.bind(getItem(position), expanded, position, getCount());

        return convertView;
    }


    private void resetExpanded() {
        expanded = new boolean[getCount()];
        Arrays.fill(expanded, false);
    }


    @Override
    public void setItems(List<Coupon> data) {
        // The array is rebuilt after the super call, so getCount() already reflects the new list
        // and the flags line up with the new positions. Appending in addItems likewise clears
        // every flag.
        super.setItems(data);
        resetExpanded();
    }


    @Override
    public void addItems(List<? extends Coupon> data) {
        super.addItems(data);
        resetExpanded();
    }


    public static class ViewHolder {
        View itemView;

        @BindView(R.id.coupon_left_frame)
        View mCouponLeftFrame;

        @BindView(R.id.will_expire_image)
        ImageView mWillExpireImage;

        @BindView(R.id.amount_text)
        TextView mAmountText;

        @BindView(R.id.unit_text)
        TextView mUnitText;

        @BindView(R.id.amount_lower_limit_text)
        TextView mAmountLowerLimitText;

        @BindView(R.id.day_lower_limit_text)
        TextView mDayLowerLimitText;

        @BindView(R.id.reason_text)
        TextView mReasonText;

        @BindView(R.id.expire_time_text)
        TextView mExpireTimeText;

        @BindView(R.id.select_chk)
        CheckBox mSelectChk;

        @BindView(R.id.expand_collapse_control_layout)
        View mExpandCollapseControlLayout;
        @BindView(R.id.expand_collapse_image)
        ImageView mExpandCollapseImage;

        @BindView(R.id.coupon_bottom_layout)
        View mCouponBottomLayout;

        @BindView(R.id.can_buy_project_text)
        TextView mCanBuyProjectText;


        public ViewHolder(View itemView) {
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);

            itemView.setTag(this);
        }


        public static ViewHolder from(View itemView) {
            Object tag = itemView.getTag();
            return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(itemView);
        }


        public void bind(Coupon coupon, final boolean[] expanded, final int position, int count) {
            final Resources res = itemView.getContext().getResources();
            final NumberFormat nf = NumberFormat.getNumberInstance();

            // Only the maximum is capped, so whole amounts drop their decimals: 10.0 shows as 10,
            // 12.5 as 12.5, and 3.456 as 3.46.
            nf.setMaximumFractionDigits(2);

            // A canUse of 1 gives a red frame, a visible check box and a hidden reason. Any other
            // value gives the grey frame, shows the reason text and hides the check box.
            mCouponLeftFrame.setBackgroundResource(coupon.canUse == 1 ? R.drawable.coupon_left_red : R.drawable.coupon_left_grey);
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
            // whether expiring is 3 or not.
            mWillExpireImage.setVisibility(coupon.expiring == 3 ? View.VISIBLE : View.INVISIBLE);
            mAmountText.setText(nf.format(coupon.amount));
            mUnitText.setText(coupon.couponUnit);
            mAmountLowerLimitText.setText(res.getString(R.string.coupon_amount_lower_limit, nf.format(coupon.amountLowerLimit)));
            mDayLowerLimitText.setText(res.getString(R.string.coupon_day_lower_limit, String.valueOf(coupon.dayLowerLimit)));
            mDayLowerLimitText.setTextColor(coupon.canUse == 1 ? res.getColor(R.color.color_ff666666) : res.getColor(R.color.color_ff666666));
            mReasonText.setText(res.getString(R.string.coupon_can_not_use_reason, coupon.remark));
            mReasonText.setVisibility(coupon.canUse == 1 ? View.INVISIBLE : View.VISIBLE);

            mExpireTimeText.setText(res.getString(R.string.coupon_expire_time, coupon.expireTime == null ? "" : DateFormat.format("yyyy-MM-dd", coupon.expireTime)));
            mExpireTimeText.setTextColor(coupon.canUse == 1 ? res.getColor(R.color.color_ff999999) : res.getColor(R.color.color_ff999999));

            mSelectChk.setVisibility(coupon.canUse == 1 ? View.VISIBLE : View.INVISIBLE);

            // Expanded rows turn the arrow by -180 degrees and collapsed rows reset it to 0. The
            // reset matters because a recycled row may carry the other state.
            mExpandCollapseImage.setRotation(expanded[position] ? -180 : 0);
            // A new listener is set on every bind, replacing the one from the row's previous
            // position. It captures this position and the array passed in.
            mExpandCollapseControlLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expanded[position] = !expanded[position];

                        // Toggle this item's expanded state and refresh the wrapped list adapter
                        ListView parent = (ListView)itemView.getParent();
                        // The casts require the row to sit directly in a ListView whose adapter is
                        // a HeaderViewListAdapter wrapping a BaseAdapter.
                        parent.setTag(R.id.ignore_flag, true);
                        ((BaseAdapter)((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    }
                }
            );
            // GONE removes the bottom section from the layout when collapsed, so the row shrinks
            // rather than leaving a gap.
            mCouponBottomLayout.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);

            mCanBuyProjectText.setText(res.getString(R.string.coupon_can_buy_project, CanBuyProjectFormatter.format(coupon.canBuyProject)));
        }
    }
}
