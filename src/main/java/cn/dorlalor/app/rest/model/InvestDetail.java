/*
 * Serializable repayment record: project title, due day count, two double amounts, and add and due
 * dates.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 投资回款记录
 */
public class InvestDetail implements Serializable {

    public int id;
    public String projectTitle;
    public int dueDay;
    public double invSucc;
    public double waitInterest;
    public Date addTime;
    public Date dueTime;
}
