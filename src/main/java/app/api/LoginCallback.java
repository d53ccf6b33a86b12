package app.api;

/**
 * 获取Service Interface通用回调
 *
 * @param <T> 指定Service Interface
 */
public interface LoginCallback<T> {

    /**
     * Receives the resolved API, either the local implementation or an IPC proxy.
     */
    void onSuccess(T t);

    /**
     * 调用失败回调此方法
     *  2: main service not connected<br>
     *  3: main service connected but no service name for the class<br>
     *  4: bind or connect remote service fail<br>
     *  5: not intercepted by any ServiceFilter<br>
     */
    void onError(int code);
}
