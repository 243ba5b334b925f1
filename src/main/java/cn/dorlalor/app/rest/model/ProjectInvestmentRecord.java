/*
 * One investment in a project: username, amount and time.
 */
package cn.dorlalor.app.rest.model;

import java.util.Date;

/**
 * 项目的投资记录
 */
public class ProjectInvestmentRecord {

    public String username;
    public double invSucc;
    public Date addTime;
}
