/*
 * Serializable split of an investment amount between wallet and bank card, with coupon and actual
 * amounts, a pay way and an operation id.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;

/**
 * 支付方式：投资金额在钱包与银行卡间的分配
 */
public class PayWayList implements Serializable {

    public double amount;
    public double couponAmount;
    public double actualAmount;
    public double amountWallet;
    public double amountBank;
    public int payWay;
    public String operationId;
}
