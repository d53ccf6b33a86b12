/*
 * Runs one HTTP request on OkHttp and turns the outcome into listener callbacks. execute builds a
 * Call from mjMethod and requestParam, using a client derived from RequestManagerCenter's shared
 * client plus the inherited per-request config. It runs the call synchronously after onStart and
 * passes the response to parseResponse, which converts the body through converter. Every failure
 * path ends in dispatchError on the listener cast to BaseRequest.InnerCallback, with an
 * MJException code. CallbackImpl reuses parseResponse and cancelCall for asynchronous calls.
 */
package app.request;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.log.LogReporter;
import net.cytalix.RequestBuilder;
import app.net.convert.ResponseConverter;
import app.net.progress.ProgressRequestBody;
import app.net.progress.ProgressResponseBody;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestImpl<T, M> extends RequestImpl<T, M> {

    public static final RequestManagerCenter managerCenter = RequestManagerCenter.Holder.instance;
    public ResponseConverter<T, M> converter;
    public Call call;
    // 请求对象
    public RequestBuilder mjMethod;
    public RequestParams requestParam;

    /**
     * Constructor
     *
     * @param mjMethod        the method instance
     * @param responseConvert the response body convert instance
     * @param requestParam    the request param which are formatted
     */
    public HttpRequestImpl(RequestBuilder mjMethod, ResponseConverter<T, M> responseConvert, RequestParams requestParam) {
        // mjMethod is checked at construction because newCall dereferences it for every call.
        if (mjMethod == null) {
            throw new RuntimeException("MJMethod is null");
        }
        this.converter = responseConvert;
        this.mjMethod = mjMethod;
        this.requestParam = requestParam;
    }

    @Override
    public M execute(Class<M> classType, ResponseCallback<M> listener) {
        //创建request对象
        Call call = newCall(listener);
        // newCall has already dispatched error 1006 when it returns null, so returning here avoids
        // a second callback.
        if(call == null){
            return null;
        }
        this.call = call;
        Response okResponse = null;
        // The catch order matters: SocketTimeoutException and UnknownHostException are IOException
        // subclasses, so they must come before the IOException catch to get codes 198 and 197
        // rather than 199.
        try {
            BaseRequest.InnerCallback commonListener = (BaseRequest.InnerCallback) listener;
            // listener.onStart()
            commonListener.onStart();
            // Blocks the current thread until a response arrives or an exception is thrown.
            okResponse = call.execute();
            return parseResponse(okResponse, classType, (ResponseCallback<M>) commonListener);

        } catch (SocketTimeoutException e) {    //连接超时
            cancelCall();
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(198, e));
        }catch (UnknownHostException e) {    //未知的主机地址
            LogReporter.reportException(e);
            this.cancelCall();
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(197, e));
        } catch (IOException e) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(199, e));
        } catch (Throwable e) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(199, e));
        }
        // Reached only after an exception, because the try block returns on every normal path. Any
        // response already obtained is closed to release its connection.
        if (okResponse != null) {
            okResponse.close();
        }
        return null;

    }

    public final void cancelCall() {
        try {
            // Evicts every pooled connection of the client, so later requests open fresh ones.
            getClient().connectionPool().evictAll();
        } catch (Throwable throwable) {
            LogReporter.errorWithStack("OkRequestImpl", throwable);
        }
    }

    public final OkHttpClient getClient() {
        // Without a per-request config the shared client is returned as is. Otherwise a derived
        // client is built on each call; newBuilder keeps the base client's connection pool, which
        // is why cancelCall affects shared connections.
        OkHttpClient client = managerCenter.getClient();
        if (config != null) {
            OkHttpClient.Builder builder = Objects.requireNonNull(client).newBuilder();
            final RequestConfig config = this.config;
            // Config timeouts are in seconds and default to 10 each.
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            if (config.executor != null) {
                // A custom executor replaces the dispatcher, so calls made through this client run
                // on that executor.
                builder.dispatcher(new Dispatcher(config.executor));
                builder.build();
            }

            /**
             * add interceptor that listens to the download progress
             */
            if (config.downloadMode) {
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request;
                        if (config.listener == null) {
                            request = chain.request();
                            return chain.proceed(request);
                        }
                        request = chain.request();
                        Response orgResponse = chain.proceed(request);
                        ProgressResponseBody body = new ProgressResponseBody(orgResponse.body(), config.listener);
                        Response.Builder builder = orgResponse.newBuilder();
                        builder.body(body);
                        return builder.build();
                    }
                });
            }

            // convertBody wraps a non-null request body in ProgressRequestBody for upload progress
            // and rebuilds the request as POST. Requests without a body or without a listener pass
            // through unchanged.
            if (config.convertBody) {
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        ProgressListener listener = config.listener;
                        if (listener == null) {
                            Request request = chain.request();
                            return chain.proceed(request);
                        }
                        RequestBody body = chain.request().body();
                        if (body == null) {
                            return chain.proceed(chain.request());
                        }
                        ProgressRequestBody newBody = new ProgressRequestBody(body, listener);
                        Request request = chain.request();
                        Objects.requireNonNull(request);
                        Request.Builder builder_ = request.newBuilder();
                        Request.Builder requestBuilder = builder_;
                        requestBuilder.method("POST", newBody);
                        return chain.proceed(builder_.build());
                    }
                });
            }

            // Added last among the network interceptors; it rewrites the response's Cache-Control
            // header to use config.cacheMaxAge.
            if (config.cacheEnabled) {
                builder.addNetworkInterceptor(new CacheInterceptor(config.cacheMaxAge));
            }

            client = builder.build();
        }

        return client;
    }

    public final Call newCall(ResponseCallback<M> listener){
        Call finalCall = null;
        try {
            // Building the request from requestParam may throw. Any Throwable here becomes error
            // 1006 and a null return, which execute treats as already reported.
            finalCall = this.getClient().newCall(mjMethod.request(requestParam));
            return finalCall;
        } catch (Throwable throwable) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(1006, throwable));
            return null;
        }
    }

    public final M parseResponse(Response okResponse, Class<M> classType, ResponseCallback<M> listener) {
        try {
            // Codes: 602 for a non-2xx status, 601 when the converter yields null, and 600 for any
            // parsing failure. An MJException with code 604 from the converter is passed on
            // unchanged.
            if (!okResponse.isSuccessful()) {
                ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(602, "Server response is not successful"));
                okResponse.close();
                return null;
            }

            // A null classType closes the response and returns null without any callback.
            if (classType == null) {
                okResponse.close();
                return null;
            }

            // parse response to entity object
            M response = converter.deserialize(converter.parseResponse(okResponse.body()), classType);

            // This success path returns without closing okResponse in this method.
            if (response != null) {
                ((BaseRequest.InnerCallback) listener).dispatchSuccess(response);
                return response;
            }
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(601, "Server response empty"));
            return response;
        } catch (IOException e) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(600, e));
        } catch (MJException e) {
            if (e.getCode() == 604) {
                ((BaseRequest.InnerCallback) listener).dispatchError(e);
            } else {
                ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(600, e));

            }
        } catch (Throwable e) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(600, e));
        }

        // Reached only after an exception in the try block; the response is closed before
        // returning null.
        okResponse.close();
        return null;
    }


    /**
     * 缓存
     * included http header 'Cache-Control'
     */
    public class CacheInterceptor implements Interceptor {

        /**
         * Seconds written into max-age; the constructor replaces the default of 60.
         */
        public int maxAge = 60;

        public CacheInterceptor(int maxAge) {
            this.maxAge = maxAge;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Chain somethingtoIntercept = chain;
            Response response = somethingtoIntercept.proceed(somethingtoIntercept.request());
            // With maxAge 60, the rebuilt response carries only "Cache-Control: max-age=60",
            // whatever caching headers the server sent.
            Response.Builder builse = response.newBuilder();
            // remove server side cache info.
            builse.removeHeader("Pragma");
            builse.removeHeader("Cache-Control");

            // set cache info with maxAge
            builse.header("Cache-Control", "max-age=" + maxAge);

            return builse.build();
        }
    }

}
