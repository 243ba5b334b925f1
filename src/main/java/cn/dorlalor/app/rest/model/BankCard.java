/*
 * Serializable bank card record exposed through public fields with no accessors.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCard implements Serializable {

    public int id;
    public String bankName;
    public String bankCardNo;
    public String realName;
    public String idCardNo;
    public String mobile;
}
