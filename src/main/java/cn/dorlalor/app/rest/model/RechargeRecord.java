/*
 * Recharge record whose numeric status is turned into display text by getStatusString.
 */
package cn.dorlalor.app.rest.model;

import java.util.Date;

/**
 * 充值记录
 */
public class RechargeRecord {

    public double amount;
    public int status;
    public Date createTime;

    /**
     * 状态文字：4充值成功，5充值失败，其余处理中
     */
    public String getStatusString() {
        switch (status) {
            case 4:
                return "充值成功";
            case 5:
                return "充值失败";
            // Every status other than 4 and 5, including the default 0, shows as in progress.
            default:
                return "处理中";
        }
    }
}
