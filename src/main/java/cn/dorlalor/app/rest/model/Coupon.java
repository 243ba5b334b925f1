/*
 * Serializable coupon whose identity is its userCouponId alone, so hash sets and list lookups
 * treat records for the same user coupon as one.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 优惠券（用户优惠券ID相同即为同一张）
 */
public class Coupon implements Serializable {

    public int couponId;
    public int userCouponId;
    public double amount;
    public String couponUnit;
    public double amountLowerLimit;
    public int dayLowerLimit;
    public String source;
    public Date expireTime;
    public int expiring;
    public int canUse;
    public String remark;
    public String canBuyProject;

    @Override
    public boolean equals(Object o) {
        // Other fields are ignored; two coupons with userCouponId 7 are equal even if their
        // amounts differ.
        return this == o || (o instanceof Coupon && userCouponId == ((Coupon) o).userCouponId);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, keeping the two consistent.
        return userCouponId;
    }
}
