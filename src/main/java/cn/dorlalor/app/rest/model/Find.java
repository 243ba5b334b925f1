/*
 * Discover page item: title, image address and action.
 */
package cn.dorlalor.app.rest.model;

/**
 * “发现”页媒体信息
 */
public class Find {

    public String title;
    public String image;
    public Action action;
}
