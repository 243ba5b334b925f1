package cn.dorlalor.app.rest.callback;

/**
 * Rest请求返回回调
 *
 * @param <Result> 返回结果实体类型
 */
public interface ResultCallback<Result extends cn.dorlalor.app.rest.model.Result<?>> {
    /**
     * 请求成功返回
     *
     * @param result 返回结果实体类型
     */
    void onResult(Result result);

    /**
     * 请求异常或失败返回
     *
     * @param code     异常编码
     * @param errorMsg 异常提示消息
     */
    void onError(String code, String errorMsg);
}
