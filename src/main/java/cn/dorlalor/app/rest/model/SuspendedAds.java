/*
 * Popup image address and its action.
 */
package cn.dorlalor.app.rest.model;

/**
 * 弹窗信息
 */
public class SuspendedAds {

    public String image;
    public Action action;
}
