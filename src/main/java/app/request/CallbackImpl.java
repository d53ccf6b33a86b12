/*
 * Adapts OkHttp's asynchronous Callback to the request pipeline. A received response goes to
 * HttpRequestImpl.parseResponse with the stored response class and listener. A transport failure
 * is mapped to an MJException code and dispatched as an error. The failure path casts the
 * listener, so it must be a BaseRequest.InnerCallback.
 */
package app.request;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.log.LogReporter;
import app.util.text.TextFormatter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallbackImpl implements Callback {

    public final HttpRequestImpl okRequest;
    public final ResponseCallback listener;
    public final Class responseClass;

    public CallbackImpl(HttpRequestImpl okRequest, ResponseCallback listener, Class responseClass) {
        this.okRequest = okRequest;
        this.listener = listener;
        this.responseClass = responseClass;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Every HTTP status arrives here; parseResponse itself checks isSuccessful.
        this.okRequest.parseResponse(response, this.responseClass, this.listener);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Timeouts map to 198 and unknown hosts to 197, both after evicting pooled connections.
        // Every other IOException maps to 199.
        if (e instanceof SocketTimeoutException) {
            //连接超时
            LogReporter.debug("OkRequestImpl", TextFormatter.createBuilder("网络连接超时 ").append(e.getMessage()).toString());
            // The client's pooled connections are all evicted, not only this call's.
            this.okRequest.cancelCall();
            ((BaseRequest.InnerCallback) this.listener).dispatchError(new MJException(198, e));
        } else {
            if (e instanceof UnknownHostException) {
                //未知的主机地址
                LogReporter.debug("OkRequestImpl", TextFormatter.createBuilder("未知的主机地址 ").append(e.getMessage()).toString());
                // Only the unknown-host case is also sent to the exception reporter.
                LogReporter.reportException(e);
                this.okRequest.cancelCall();
                ((BaseRequest.InnerCallback) this.listener).dispatchError(new MJException(197, e));
            } else {
                //其他的错误
                ((BaseRequest.InnerCallback) this.listener).dispatchError(new MJException(199, e));
            }
        }
    }
}
