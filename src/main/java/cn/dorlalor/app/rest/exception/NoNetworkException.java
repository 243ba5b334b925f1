/*
 * IOException raised when no network is available, always carrying the same user-facing message.
 */
package cn.dorlalor.app.rest.exception;

import java.io.IOException;

/**
 * 无网络异常
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("网络不可用，请检查网络设置");
    }
}
