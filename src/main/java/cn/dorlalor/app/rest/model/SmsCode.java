/*
 * SMS code reply: the code and a seconds value.
 */
package cn.dorlalor.app.rest.model;

/**
 * 短信验证码
 */
public class SmsCode {

    public String code;
    public int seconds;
}
