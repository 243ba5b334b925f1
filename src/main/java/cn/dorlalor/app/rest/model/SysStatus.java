package cn.dorlalor.app.rest.model;

/**
 * 系统状态
 */
public class SysStatus {
}
