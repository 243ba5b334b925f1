/*
 * Serializable investment result: a detail id plus the process timestamps.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;

/**
 * 投资结果
 */
public class Invest implements Serializable {

    public int investDetailId;
    public InvestProcess process;
}
