/*
 * Headline item with id, title, source and the small image shown in lists.
 */
package cn.dorlalor.app.rest.model;

/**
 * 头条新闻
 */
public class HeadlineNews {

    public int id;
    public String title;
    public String source;
    public String smallImg;
}
