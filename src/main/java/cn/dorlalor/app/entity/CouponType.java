/*
 * Maps each coupon state to the list-item layout resource used when rendering coupons in that
 * state.
 */
package cn.dorlalor.app.entity;

import cn.dorlalor.app.R;

public enum CouponType {
    UNUSED(R.layout.my_coupon_unused_list_item),
    USED(R.layout.my_coupon_used_list_item),
    EXPIRED(R.layout.my_coupon_expired_list_item);

    public int resource;

    CouponType(int resource) {
        this.resource = resource;
    }
}
