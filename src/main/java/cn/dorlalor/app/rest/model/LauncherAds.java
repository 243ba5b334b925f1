/*
 * Launch-screen image address and the action tied to it.
 */
package cn.dorlalor.app.rest.model;

/**
 * 启动图片
 */
public class LauncherAds {

    public String image;
    public Action action;
}
