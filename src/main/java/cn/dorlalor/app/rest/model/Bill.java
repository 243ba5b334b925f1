/*
 * Bill line with title, double amount and creation time.
 */
package cn.dorlalor.app.rest.model;

import java.util.Date;

/**
 * 账单明细
 */
public class Bill {

    public String title;
    public double amount;
    public Date createTime;
}
