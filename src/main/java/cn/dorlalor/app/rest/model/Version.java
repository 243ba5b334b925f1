/*
 * Update information: version code and version name.
 */
package cn.dorlalor.app.rest.model;

/**
 * 版本更新信息
 */
public class Version {

    public int versionCode;
    public String versionName;
}
