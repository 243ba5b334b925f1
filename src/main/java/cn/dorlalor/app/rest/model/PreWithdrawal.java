/*
 * Pre-withdrawal reply holding only a double amount.
 */
package cn.dorlalor.app.rest.model;

/**
 * 预提款
 */
public class PreWithdrawal {

    public double amount;
}
