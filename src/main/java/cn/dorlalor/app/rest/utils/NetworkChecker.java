package cn.dorlalor.app.rest.utils;

/**
 * 网络检查
 */
public interface NetworkChecker {

    /**
     * @return 有可用的网络连接时返回true
     */
    boolean isConnected();
}
