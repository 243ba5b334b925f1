/*
 * Withdrawal record: amount, int status and creation time.
 */
package cn.dorlalor.app.rest.model;

import java.util.Date;

/**
 * 提款记录
 */
public class WithdrawalDetail {

    public double amount;
    public int status;
    public Date createTime;
}
