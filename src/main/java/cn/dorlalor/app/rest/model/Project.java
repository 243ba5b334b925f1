/*
 * Serializable investment project: interest rates, duration, total and available amounts,
 * per-investment minimum and maximum, progress percent, investment count, status and two server
 * times. notCanBuy comes with a text description in notCanBuyDesc.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 项目
 */
public class Project implements Serializable {

    public int id;
    public String title;
    public String tag;
    public String prompt;
    public double userInterest;
    public double extraInterest;
    public int duration;
    public double amount;
    public double able;
    public double moneyMin;
    public double moneyMax;
    public double percent;
    public int investTimes;
    public int status;
    public Date startTime;
    public Date currentSystemTime;
    public int notCanBuy;
    public String notCanBuyDesc;
}
