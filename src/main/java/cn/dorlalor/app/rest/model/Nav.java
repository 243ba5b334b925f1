/*
 * Home navigation entry: title, icon address and action.
 */
package cn.dorlalor.app.rest.model;

/**
 * 主页导航
 */
public class Nav {

    public String title;
    public String icon;
    public Action action;
}
