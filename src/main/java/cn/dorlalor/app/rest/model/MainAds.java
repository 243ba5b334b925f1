/*
 * Main-page popup image address and its action.
 */
package cn.dorlalor.app.rest.model;

/**
 * 主页弹出媒体信息
 */
public class MainAds {

    public String image;
    public Action action;
}
