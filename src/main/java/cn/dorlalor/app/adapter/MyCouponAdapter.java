/*
 * Shows a list of coupons, using a row layout chosen by the coupon type, and lets each row expand
 * to reveal extra details. The adapter owns an array of expanded flags, one per position.
 * createItemView reuses or creates a ViewHolder and hands it the coupon, the type and that shared
 * array. The holder's toggle flips one flag and asks the list's wrapped adapter to redraw all
 * rows. The array is rebuilt whenever the item list changes, which collapses every row.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorlalor.app.R;
import cn.dorlalor.app.util.CanBuyProjectFormatter;
import cn.dorlalor.app.entity.CouponType;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.ui.MainActivity;

import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class MyCouponAdapter extends BaseListAdapter<Coupon> {

    /**
     * Supplies the row layout through its resource field. When it is null, the adapter reports no
     * rows at all.
     */
    private CouponType couponType;
    /**
     * One flag per row, indexed by position; true means the row is expanded. It is built, all
     * false, with the adapter and whenever items are replaced or appended.
     */
    private boolean[] expandedStates;

    public MyCouponAdapter(Context ctx, CouponType type, List<Coupon> data) {
        super(ctx, data);
        this.couponType = type;
        resetExpandedStates();
    }

    @Override
    public int getCount() {
        // A null type yields zero rows, so the list never asks createItemView, which dereferences
        // couponType, for a view.
        return couponType == null ? 0 : super.getCount();
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps its layout params and
            // the ListView attaches it itself.
            convertView = getInflater().inflate(couponType.resource, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row normally carries its holder in the view tag. from builds a new holder
            // only if the tag holds something else.
            holder = ViewHolder.from(convertView);
        }
        holder.bind(getItem(position), couponType, expandedStates, position, getCount());
        return convertView;
    }

    @Override
    protected void onReset() {

    }

    /**
     * Sizing by getCount keeps every position a valid index into the array. With a null type or
     * empty data, the array is empty.
     */
    private void resetExpandedStates() {
        expandedStates = new boolean[getCount()];
        Arrays.fill(expandedStates, false);
    }

    @Override
    public void setItems(List<Coupon> data) {
        super.setItems(data);
        // Replacing the items discards all expansion state, so old flags never apply to different
        // coupons at the same position.
        resetExpandedStates();
    }

    @Override
    public void addItems(List<? extends Coupon> data) {
        super.addItems(data);
        // Appending also rebuilds the array from scratch. The new length covers the added rows,
        // but rows that were expanded before become collapsed.
        resetExpandedStates();
    }

    public static class ViewHolder {

        /**
         * Root of the row. bind reads its context through it and finds the optional button and the
         * parent list from it.
         */
        View itemView;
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
        @BindView(R.id.source_text)
        TextView mSourceText;
        @BindView(R.id.expire_time_text)
        TextView mExpireTimeText;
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
            // Storing the holder in the tag lets from return it when the ListView hands this view
            // back for reuse.
            itemView.setTag(this);
        }

        public static ViewHolder from(View view) {
            Object tag = view.getTag();
            return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(view);
        }

        /**
         * expandedStates is the adapter's own array, passed by reference, so the click listener
         * below writes straight into adapter state.
         */
        public void bind(final Coupon coupon, CouponType type, final boolean[] expandedStates, final int position, int count) {
            final Context ctx = itemView.getContext();
            final Resources res = ctx.getResources();
            // Allows at most two decimals with locale grouping: 12.5 stays "12.5", 3.456 becomes
            // "3.46" and 20.0 becomes "20".
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);

            // The marker appears only in the unused-coupon layout and only for expiring value 3.
            // INVISIBLE rather than GONE keeps its space in the row.
            mWillExpireImage.setVisibility(type != null
                    && type.resource == R.layout.my_coupon_unused_list_item
                    && coupon.expiring == 3 ? View.VISIBLE : View.INVISIBLE);
            mAmountText.setText(nf.format(coupon.amount));
            mUnitText.setText(coupon.couponUnit);
            mAmountLowerLimitText.setText(res.getString(R.string.coupon_amount_lower_limit, nf.format(coupon.amountLowerLimit)));
            mDayLowerLimitText.setText(res.getString(R.string.coupon_day_lower_limit, String.valueOf(coupon.dayLowerLimit)));
            mSourceText.setText(res.getString(R.string.coupon_source, coupon.source));
            // A missing expiry date leaves the placeholder empty instead of throwing.
            mExpireTimeText.setText(res.getString(R.string.coupon_expire_time,
                    coupon.expireTime == null ? "" : DateFormat.format("yyyy-MM-dd", coupon.expireTime)
            ));
            // Looked up by id instead of bound, because the button may be absent from the inflated
            // layout. When it is absent, no listener is set.
            Button useImmediatelyButton = (Button) itemView.findViewById(R.id.use_immediately_btn);
            if (useImmediatelyButton != null) {
                useImmediatelyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records an analytics event carrying the coupon id, then opens
                        // MainActivity with navigation position 1. CLEAR_TOP drops any activities
                        // above an existing MainActivity, and NEW_TASK lets the start work from
                        // this context.
                        MobclickAgent.onEvent(ctx, "event_0070", String.valueOf(coupon.couponId));
                        ctx.startActivity(new Intent(ctx, MainActivity.class)
                                .putExtra("cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        );
                    }
                });
            }
            // 张开折叠控制
            mExpandCollapseImage.setRotation(expandedStates[position] ? -180f : 0f);
            // The listener is replaced on every bind, so a recycled row always toggles the
            // position it currently shows.
            mExpandCollapseControlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the shared flag changes nothing on screen by itself. The refresh
                    // below rebinds the visible rows, which re-read the flag for the arrow
                    // rotation and the bottom visibility.
                    expandedStates[position] = !expandedStates[position];
                    // Requires the row to sit directly in a ListView whose adapter is a
                    // HeaderViewListAdapter, which ListView uses once headers or footers are
                    // added. Otherwise these casts throw ClassCastException.
                    ListView parent = (ListView) itemView.getParent();
                    parent.setTag(R.id.ignore_flag, true);
                    ((BaseAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter())
                            .notifyDataSetChanged();
                }
            });
            // GONE removes the details entirely when collapsed, so the row shrinks to its top
            // part.
            mCouponBottomLayout.setVisibility(expandedStates[position] ? View.VISIBLE : View.GONE);
            mCanBuyProjectText.setText(res.getString(R.string.coupon_can_buy_project, CanBuyProjectFormatter.format(coupon.canBuyProject)));
        }

    }
}
