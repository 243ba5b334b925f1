package cn.dorlalor.app.rest.model;

/**
 * 提款结果
 */
public class Withdrawal {
}
