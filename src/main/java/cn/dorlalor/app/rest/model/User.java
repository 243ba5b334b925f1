/*
 * Serializable user with id, token, contact and identity strings, wallet and interest amounts as
 * doubles, wallet text and a coupon int.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    public int id;
    public String token;
    public String mobile;
    public String avatar;
    public String realName;
    public String cardNo;
    public String bankCardNum;
    public double walletTotle;
    public double allInterest;
    public double currentInterest;
    public String walletInfo;
    public int soonToExpireCoupon;
}
