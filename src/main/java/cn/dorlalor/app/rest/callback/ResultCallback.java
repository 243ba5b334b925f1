package cn.dorlalor.app.rest.callback;

import cn.dorlalor.app.rest.model.Result;

/**
 * Rest请求返回回调
 *
 * @param <T> 返回结果实体类型
 */
public interface ResultCallback<T extends Result<?>> {
    /**
     * 请求成功返回
     *
     * @param result 返回结果实体类型
     */
    void onResult(T result);

    /**
     * 请求异常或失败返回
     *
     * @param code     异常编码
     * @param errorMsg 异常提示消息
     */
    void onError(String code, String errorMsg);
}
