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

import p.a0;
import p.b0;
import p.c0;
import p.f0;
import p.g0;
import p.x;

/**
 * Request that builds and runs the HTTP call, then maps the response or failure to listener
 * callbacks.
 */
public class HttpRequestImpl<T, M> extends RequestImpl<T, M> {

    public static final RequestManagerCenter managerCenter = RequestManagerCenter.Holder.instance;
    public ResponseConverter<T, M> converter;
    public p.i_2 call;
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
        if (mjMethod == null) {
            // Fails at construction so no call can start without a request builder.
            throw new RuntimeException("MJMethod is null");
        }
        this.converter = responseConvert;
        this.mjMethod = mjMethod;
        this.requestParam = requestParam;
    }

    @Override
    public M execute(Class<M> classType, ResponseCallback<M> listener) {
        //创建request对象
        p.i_2 call = newCall(listener);
        if(call == null){
            // newCall has already dispatched error 1006 when it returns null.
            return null;
        }
        this.call = call;
        g0 okResponse = null;
        try {
            BaseRequest.InnerCallback commonListener = (BaseRequest.InnerCallback) listener;
            // listener.onStart()
            commonListener.onStart();
            okResponse = ((b0) call).b();
            return parseResponse(okResponse, classType, (ResponseCallback<M>) commonListener);

        } catch (SocketTimeoutException e) {    //连接超时
            // Error codes: 198 timeout, 197 unknown host, 199 other I/O or any other throwable.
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
        // Reached only on failure; the success path returns the result of parseResponse.
        if (okResponse != null) {
            okResponse.close();
        }
        return null;

    }

    public final void cancelCall() {
        try {
            // Cancels all calls in the client's dispatcher, so other in-flight requests are
            // stopped too.
            getClient().u.a();
        } catch (Throwable throwable) {
            LogReporter.errorWithStack("OkRequestImpl", throwable);
        }
    }

    public final a0 getClient() {
        // Without a config the shared client is used as is; otherwise a derived client gets the
        // per-request timeouts and interceptors.
        a0 client = managerCenter.getClient();
        if (config != null) {
            a0.b builder = new a0.b(Objects.requireNonNull(client));
            final RequestConfig config = this.config;
            builder.c(config.connectTimeout, TimeUnit.SECONDS);
            builder.d(config.readTimeout, TimeUnit.SECONDS);
            builder.f(config.writeTimeout, TimeUnit.SECONDS);
            if (config.executor != null) {
                builder.a_4 = new p.r_2(config.executor);
                // This client is discarded; the executor stays on the builder and takes effect in
                // the final client.
                new a0(builder);
            }

            /**
             * add interceptor that listens to the download progress
             */
            if (config.downloadMode) {
                builder.b(new x() {
                    @Override
                    public g0 intercept(x.a chain) throws IOException {
                        c0 request;
                        // No listener means the response passes through unwrapped.
                        if (config.listener == null) {
                            request = ((p.k0.j.f) chain).e;
                            return ((p.k0.j.f) chain).a(request);
                        }
                        request = ((p.k0.j.f) chain).e;
                        g0 orgResponse = ((p.k0.j.f) chain).a(request);
                        ProgressResponseBody body = new ProgressResponseBody(orgResponse.g_4, config.listener);
                        g0.a builder = new g0.a(orgResponse);
                        builder.g_4 = body;
                        g0 response = builder.a();
                        return response;
                    }
                });
            }

            if (config.convertBody) {
                builder.b(new x() {
                    @Override
                    public g0 intercept(x.a chain) throws IOException {
                        ProgressListener listener = config.listener;
                        if (listener == null) {
                            c0 request = ((p.k0.j.f) chain).e;
                            return ((p.k0.j.f) chain).a(request);
                        }
                        f0 body = ((p.k0.j.f) chain).e.d;
                        if (body == null) {
                            return ((p.k0.j.f) chain).a(((p.k0.j.f) chain).e);
                        }
                        // The request is rebuilt as POST with a body that reports upload progress.
                        ProgressRequestBody newBody = new ProgressRequestBody(body, listener);
                        p.k0.j.f realChain = (p.k0.j.f) chain;
                        c0 request = realChain.e;
                        Objects.requireNonNull(request);
                        c0.a builder_ = new c0.a(request);
                        c0.a requestBuilder = builder_;
                        requestBuilder.c("POST", newBody);
                        return realChain.a(builder_.a());
                    }
                });
            }

            if (config.cacheEnabled) {
                builder.b(new CacheInterceptor(config.cacheMaxAge));
            }

            client = new a0(builder);
        }

        return client;
    }

    public final p.i_2 newCall(ResponseCallback<M> listener){
        p.i_2 finalCall = null;
        try {
            finalCall = this.getClient().a(mjMethod.request(requestParam));
            return finalCall;
        } catch (Throwable throwable) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(1006, throwable));
            return null;
        }
    }

    public final M parseResponse(g0 okResponse, Class<M> classType, ResponseCallback<M> listener) {
        try {
            // A non-2xx response is reported as 602 and not parsed.
            if (!okResponse.c()) {
                ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(602, "Server response is not successful"));
                okResponse.close();
                return null;
            }

            // A null class type closes the response and returns null with no callback.
            if (classType == null) {
                okResponse.close();
                return null;
            }

            // parse response to entity object
            M response = converter.deserialize(converter.readBody(okResponse.g_4), classType);

            if (response != null) {
                ((BaseRequest.InnerCallback) listener).dispatchSuccess(response);
                return response;
            }
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(601, "Server response empty"));
            return response;
        } catch (IOException e) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(600, e));
        } catch (MJException e) {
            // Code 604 passes through unchanged; every other failure is wrapped as 600.
            if (e.getCode() == 604) {
                ((BaseRequest.InnerCallback) listener).dispatchError(e);
            } else {
                ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(600, e));

            }
        } catch (Throwable e) {
            ((BaseRequest.InnerCallback) listener).dispatchError(new MJException(600, e));
        }

        okResponse.close();
        return null;
    }


    /**
     * 缓存
     * included http header 'Cache-Control'
     */
    public class CacheInterceptor implements x {

        public int maxAge = 60;

        public CacheInterceptor(int maxAge) {
            this.maxAge = maxAge;
        }

        @Override
        public g0 intercept(x.a chain) throws IOException {

            p.k0.j.f somethingtoIntercept = ((p.k0.j.f) chain);
            g0 response = somethingtoIntercept.a(somethingtoIntercept.e);
            g0.a builse = new g0.a(response);
            // remove server side cache info.
            builse.f.e("Pragma");
            builse.f.e("Cache-Control");

            // set cache info with maxAge
            builse.f.f("Cache-Control", "max-age=" + maxAge);

            return builse.a();
        }
    }

}
