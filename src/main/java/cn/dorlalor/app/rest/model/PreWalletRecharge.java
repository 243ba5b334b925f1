/*
 * Wallet pre-recharge reply: pay way, recharge number and seconds.
 */
package cn.dorlalor.app.rest.model;

/**
 * 钱包预充值
 */
public class PreWalletRecharge {

    public String payWay;
    public String rechargeNo;
    public int seconds;
}
