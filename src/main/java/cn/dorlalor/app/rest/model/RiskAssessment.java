/*
 * Risk assessment result held as one int type.
 */
package cn.dorlalor.app.rest.model;

/**
 * 风险测评（type为0时未测评）
 */
public class RiskAssessment {

    public int type;
}
