package app.webview.jsbridge;

/**
 * JS向Java传递消息的响应回调
 */
public interface ResponseCallback {
    /**
     * 回调函数 如果有JavaScript希望接收响应 请调用这里 responseData JS接收到的回调数据内容
     */
    void respond(String responseData);
}
