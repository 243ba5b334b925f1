/*
 * Named project category holding its list of projects.
 */
package cn.dorlalor.app.rest.model;

import java.util.List;

/**
 * 项目分类
 */
public class Category {

    public String name;
    public List<Project> projects;
}
