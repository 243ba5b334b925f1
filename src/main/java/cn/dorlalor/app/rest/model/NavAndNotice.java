/*
 * Pairs the navigation entries with the notice list.
 */
package cn.dorlalor.app.rest.model;

import java.util.List;

/**
 * 导航与公告
 */
public class NavAndNotice {

    public List<Nav> navList;
    public List<Notice> noticeList;
}
