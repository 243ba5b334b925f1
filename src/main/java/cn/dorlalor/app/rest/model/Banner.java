/*
 * Home banner data: an image address and the action run on tap.
 */
package cn.dorlalor.app.rest.model;

/**
 * 横幅
 */
public class Banner {

    public String image;
    public Action action;
}
