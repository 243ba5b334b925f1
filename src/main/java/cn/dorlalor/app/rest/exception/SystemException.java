/*
 * Unchecked exception with a fixed message that BaseResultCallback shows for HTTP 500.
 */
package cn.dorlalor.app.rest.exception;

/**
 * 系统异常
 */
public class SystemException extends RuntimeException {
    public SystemException() {
        super("系统异常");
    }
}
