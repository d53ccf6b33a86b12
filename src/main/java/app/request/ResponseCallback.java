package app.request;

/**
 * 网络请求的Callback接口.
 * 由BaseRequest的内部类"InnerCallback"实现
 */
public interface ResponseCallback<M> {

}
