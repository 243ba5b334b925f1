/*
 * Notice with a long id and a title.
 */
package cn.dorlalor.app.rest.model;

/**
 * 公告
 */
public class Notice {

    public long id;
    public String title;
}
