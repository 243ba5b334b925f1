/*
 * Generic wrapper for a REST reply: code, error message and typed payload.
 */
package cn.dorlalor.app.rest.model;

/**
 * Rest请求返回结果：code为"0"时成功，result为结果实体
 *
 * @param <T> 结果实体类型
 */
public class Result<T> {

    public String code;
    public String errorMsg;
    public T result;

    @Override
    public String toString() {
        // The payload is printed through its own toString.
        return "Result{code='" + code + "', errorMsg='" + errorMsg + "', result=" + result + "}";
    }
}
