package cn.dorlalor.app.rest.model;

/**
 * 优惠券信息
 */
public class CouponCheck {
}
