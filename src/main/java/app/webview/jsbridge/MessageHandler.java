package app.webview.jsbridge;

/**
 * 消息Handler接口
 */
public interface MessageHandler {
    /**
     * 如何处理js传递过来的消息 消息处理完成后可以通过callback回传消息给Web的JavaScript
     */
    void handle(String data, ResponseCallback callback);
}
