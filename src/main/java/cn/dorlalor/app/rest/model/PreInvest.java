/*
 * Pre-investment reply: pay way, recharge number and a seconds value.
 */
package cn.dorlalor.app.rest.model;

/**
 * 预投资
 */
public class PreInvest {

    public String payWay;
    public String rechargeNo;
    public int seconds;
}
