/*
 * Holds a request's config and runs the request synchronously, returning the converted result.
 */
package app.request;

/**
 * 请求实现的基类，保存请求配置并执行同步请求
 */
public abstract class RequestImpl<T, M> {

    public RequestConfig config;

    public abstract M execute(Class<M> returnType, ResponseCallback<M> callback);
}
