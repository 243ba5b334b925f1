/*
 * Serializable group of five Date fields, one per stage of an investment.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 投资进程的各个时间
 */
public class InvestProcess implements Serializable {

    public Date investTime;
    public Date goldTime;
    public Date loanTime;
    public Date interestTime;
    public Date repaymentTime;
}
