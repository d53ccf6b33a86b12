/*
 * Base for typed HTTP requests. The constructor builds RequestParams from the URL and the subclass
 * hooks, then pairs them with the subclass's response converter and RequestBuilder inside an
 * HttpRequestImpl. Callers adjust params and config through the setters, then run the request
 * asynchronously with execute, or blocking with executeSync or executeSyncOrThrowException. Every
 * run path first checks the stored user agreement, and the non-throwing paths also check network
 * state; failures are reported as an MJException carrying a status code. Results travel through
 * InnerCallback, which forwards them to the caller's ResultCallback and to an optional
 * CommonListener.
 */
package app.request;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.NameValuePair;
import com.dradenix.requestcore.entity.MJHeader;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import app.lifecycle.prefs.PrefsStore;
import app.log.LogReporter;
import app.permission.PermissionChecker;
import app.permission.mmkv.SafePreferences;
import app.security.crypto.Encryptor;
import app.share.util.AppUtils;
import app.util.text.TextFormatter;
import app.net.convert.ResponseConverter;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import okhttp3.Call;

public abstract class BaseRequest<T, M> {

    /**
     * These status codes double as the MJException codes passed to callbacks; only NET_NORMAL lets
     * a request run.
     */
    private static final int NET_PERMISSION_DENIED = 1002;
    private static final int NET_NOT_AVAILABLE = 1001;
    private static final int NET_NORMAL = 1000;
    private static final String[] NET_PERM = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
    private RequestImpl<T, M> mRequest;
    private RequestParams mRequestParams;

    /**
     * The constructor calls setUpRequestParam, getResponseConverterImpl and method(). Their
     * overrides therefore run before the subclass's own fields are initialized and must not depend
     * on them.
     */
    public BaseRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("request url can not be null, please check you request.");
        }
        mRequestParams = getMJRequestParam(url);
        mRequest = initRequestImpl(getResponseConverterImpl(), method(), mRequestParams);
    }

    /**
     * 创建一个空的Callback
     */
    private ResultCallback<M> generateEmptyCallback() {
        return new ResultCallback<M>() {
            @Override
            public void onSuccess(M bean) {
            }

            @Override
            public void onError(MJException e) {
            }
        };
    }

    /**
     * 检查网络状态是否正常
     */
    private int getNetStatus() {
        // Connectivity is checked before permissions, so with no network the result is 1001 even
        // when the permissions are also missing.
        if (!DeviceTool.isNetworkAvailable()) {
            return NET_NOT_AVAILABLE;
        } else {
            if (PermissionChecker.hasPermissions(AppDelegate.getAppContext(), NET_PERM)) {
                return NET_NORMAL;
            }
            return NET_PERMISSION_DENIED;
        }
    }

    /**
     * 返回泛型中的实际类型
     */
    private Class<M> getReturnType() {
        // Takes the last type argument of the parameterized supertype reported for the concrete
        // class. For example, a subclass of BaseRequest<String, User> yields User, while a
        // non-Class argument such as List<User> makes the cast throw ClassCastException.
        ParameterizedType pt = AppUtils.getGenericSuperType(getClass());
        Class returnType = null;
        if (pt != null) {
            Type[] types = pt.getActualTypeArguments();
            if (types.length != 0) {
                returnType = (Class) types[types.length - 1];
            }
        }

        if (returnType == null) {
            throw new IllegalStateException("please indicate your return type for this request by MJBaseRequest");
        }
        return returnType;
    }

    private boolean hasAgreement() {
        // The request manager's interceptor must be a PrefsStore, otherwise this cast throws.
        return ((PrefsStore) RequestManagerCenter.Holder.instance.interceptor).prefer.isMainDialogAgreed();
    }

    /**
     * 初始化请求的实现类
     */
    private RequestImpl<T, M> initRequestImpl(ResponseConverter<T, M> responseConverter, RequestBuilder
            requestBuilder, RequestParams requestParams) {
        return new HttpRequestImpl<>(requestBuilder, responseConverter, requestParams);
    }

    private boolean useCache() {
        RequestConfig config = mRequest.config;
        if (config == null) {
            return false;
        } else {
            return config.cacheEnabled;
        }
    }

    /**
     * 将外部回调与公共监听器包装为内部回调
     */
    private InnerCallback getInnerCallback(ResultCallback<M> sourceCallback) {
        return new InnerCallback(sourceCallback, getCommonListener());
    }

    /**
     * Base构造方法调用的执行方法，先设置url，再交由子类修改"RequestParams"实体类的属性
     */
    private RequestParams getMJRequestParam(String url) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        setUpRequestParam(requestParams);
        return requestParams;
    }

    /**
     * 对请求参数的部分属性进行初始化赋值
     */
    public void setUpRequestParam(RequestParams requestParams){
    }

    /**
     * Base构造方法调用的执行方法
     */
    public abstract ResponseConverter<T, M> getResponseConverterImpl();

    /**
     * 默认没有公共监听器，子类可重写
     */
    public CommonListener getCommonListener() {
        return null;
    }

    /**
     * 设置请求的http方法，get or post
     */
    public RequestBuilder method() {
        return new JsonRequestBuilder();
    }

    /**
     * 请求的取消方法
     */
    public void cancelRequest() {
        // BaseRequest stores the call only in execute, so before an asynchronous run this method
        // finds nothing to cancel.
        Call requestTask = ((HttpRequestImpl) mRequest).call;
        if (requestTask != null) {
            requestTask.cancel();
        }
    }

    public RequestParams getRequestParam() {
        return mRequestParams;
    }

    /**
     * 请求的添加参数方法
     */
    public void addParamWithMap(Map<String, Object> map) {
        // Each entry goes through addKeyValue; a null map throws NullPointerException.
        Set<String> keys = map.keySet();
        for (String key : keys) {
            addKeyValue(key, map.get(key));
        }
    }

    public final void addKeyValue(String key, Object o) {
        mRequestParams.params.add(new NameValuePair(key, o));
    }

    public void setParamType(byte paramType) {
        mRequestParams.type = paramType;
    }

    /**
     * 合并请求配置，传入配置中仍为默认值的项保留原有配置
     */
    public void setRequestBuilder(RequestConfig requestBuilder) {
        // The first config is stored as is. Later configs are merged field by field: an incoming
        // value equal to 10 (timeouts), 60 (cacheMaxAge) or null (objects) keeps the existing
        // value. Example: an existing connectTimeout of 30 with an incoming 10 stays 30, while an
        // incoming 15 becomes 15.
        RequestImpl<T, M> requestImpl = mRequest;
        if (requestImpl.config == null) {
            requestImpl.config = requestBuilder;
        } else {
            RequestConfig config = requestImpl.config;
            int connectTimeout = requestBuilder.connectTimeout;
            config.connectTimeout = connectTimeout == 10 ? config.connectTimeout : connectTimeout;
            int readTimeout = requestBuilder.readTimeout;
            config.readTimeout = readTimeout == 10 ? config.readTimeout : readTimeout;
            int writeTimeout = requestBuilder.writeTimeout;
            config.writeTimeout = writeTimeout == 10 ? config.writeTimeout : writeTimeout;
            ExecutorService executor = requestBuilder.executor;
            config.executor = executor == null ? config.executor : executor;
            ProgressListener listener = requestBuilder.listener;
            config.listener = listener == null ? config.listener : listener;
            // Flags are ORed, so a merge can switch convertBody, downloadMode or cacheEnabled on
            // but never back off.
            config.convertBody = requestBuilder.convertBody || config.convertBody;
            config.downloadMode = requestBuilder.downloadMode || config.downloadMode;
            config.cacheEnabled = requestBuilder.cacheEnabled || config.cacheEnabled;
            int cacheMaxAge = requestBuilder.cacheMaxAge;
            config.cacheMaxAge = cacheMaxAge == 60 ? config.cacheMaxAge : cacheMaxAge;
            String tag = requestBuilder.tag;
            config.tag = tag == null ? config.tag : tag;
            requestImpl.config = config;
        }
    }

    /**
     * Http的设置方法，但是在本类中没有被调用
     */
    public final void setFBParams(int retryCount) {
        mRequestParams.retryCount = retryCount;
    }

    public void setFbBuilder(Encryptor encryptor) {
        mRequestParams.encryptor = encryptor;
    }

    /**
     * Http的设置方法
     */
    public void setEmHeader(MJHeader header) {
        mRequestParams.header = header;
    }

    /**
     * 异步请求方法
     */
    public void execute(ResultCallback<M> callback) {
        // The network check runs before the agreement check. If the network is fine but the
        // agreement is missing, the callback still receives MJException(1000).
        int netStatus = getNetStatus();
        if (netStatusIsNormal(netStatus) && hasAgreement()) {
            RequestImpl<T, M> requestImpl = mRequest;
            Class<M> cls = getReturnType();
            InnerCallback innerCallback = getInnerCallback(callback);
            // Relies on mRequest being the HttpRequestImpl built in the constructor; the call is
            // stored so that cancelRequest can reach it.
            HttpRequestImpl httpRequest = (HttpRequestImpl) requestImpl;
            Call newCall = httpRequest.newCall(innerCallback);
            // When newCall returns null, nothing is enqueued and neither callback is notified.
            if (newCall != null) {
                httpRequest.call = newCall;
                if (innerCallback.commonListener != null) {
                    // eventStart fires on the calling thread, before the call is enqueued.
                    innerCallback.commonListener.eventStart();
                }
                newCall.enqueue(new CallbackImpl(httpRequest, innerCallback, cls));
            }
            return;
        }
        // With a null callback the failure is dropped.
        if (callback != null) {
            callback.dispatchError(new MJException(netStatus));
        }
    }

    /**
     * 异步执行的重载方法，不传入callback
     */
    public void execute() {
        execute(null);
    }

    /**
     * 同步执行方法
     */
    public M executeSync(ResultCallback<M> callback, boolean ignoreNetStatus) {

        int netNormal;
        // ignoreNetStatus skips only the network check; the agreement is still required.
        if (ignoreNetStatus) {
            netNormal = NET_NORMAL;
        } else {
            netNormal = getNetStatus();
        }
        if (netStatusIsNormal(netNormal) && hasAgreement()) {
            return mRequest.execute(getReturnType(), getInnerCallback(callback));
        }
        // Any failure returns null, and the error is dispatched to the callback when one is given.
        if (callback != null) {
            callback.dispatchError(new MJException(netNormal));
            return null;
        }
        return null;
    }

    /**
     * 同步执行的重载方法
     */
    public M executeSync(ResultCallback<M> callback) {
        return executeSync(callback, false);
    }

    /**
     * 同步执行的重载方法，不传入callback
     */
    public M executeSync() {
        return executeSync(null);
    }

    /**
     * Only the agreement gates this path, not the network. SyncCallback records whatever error the
     * request dispatches, and a null response turns that recorded error into the thrown exception.
     */
    public M executeSyncOrThrowException() throws MJException {
        SyncCallback<M> callback = new SyncCallback<>();
        final M response;
        if (hasAgreement()){
            response = mRequest.execute(getReturnType(), getInnerCallback(callback));
        }else{
            response = null;
            // Here getNetStatus only chooses the exception code.
            callback.exception = new MJException(getNetStatus());
        }
        if (response == null) {
            throw callback.exception;
        }
        return response;
    }

    /**
     * 判断当前网络状态是否正常
     */
    private boolean netStatusIsNormal(int errorCode) {
        return errorCode == NET_NORMAL;
    }

    /**
     * 获取用户代理
     */
    public String getWebviewUA() {
        String userAgent;
        // Throws NullPointerException if the interceptor is null; the cast also requires it to be
        // a PrefsStore.
        Objects.requireNonNull((PrefsStore) RequestManagerCenter.Holder.instance.interceptor);
        Context appContext = AppDelegate.getAppContext();
        SafePreferences preferences = new ProcessPrefer();
        // The cached value keeps the " skyapp/" marker, while the returned string has it removed.
        // An empty cache triggers a rebuild, first from WebView's default user agent and, if that
        // throws or is empty, from the Build release, model and ID.
        userAgent = preferences.getString(ProcessPrefer.KeyConstant.AD_UA_WITHOUT_VERSIONCODE, "");
        if (TextUtils.isEmpty(userAgent)) {
            String defaultUa = null;
            try {
                defaultUa = WebSettings.getDefaultUserAgent(appContext);
            } catch (Exception e) {
                LogReporter.errorWithStack("HttpListenerImpl", e);
            }
            if (TextUtils.isEmpty(defaultUa)) {
                userAgent = TextFormatter.concatThree("Mozilla/5.0 ", TextFormatter.appendTwoStrings(TextFormatter.createBuilder("(Linux; Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(" Build/"), Build.ID, ")"), " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1 skyapp/");
            } else {
                userAgent = TextFormatter.concatStrings(defaultUa, " skyapp/");
            }
            preferences.setString(ProcessPrefer.KeyConstant.AD_UA_WITHOUT_VERSIONCODE, userAgent);
        }
        // replaceAll takes a regex, but " skyapp/" contains no special characters, so it matches
        // literally.
        return !TextUtils.isEmpty(userAgent) ? userAgent.replaceAll(" skyapp/", "") : userAgent;
    }

    /**
     * 监视的是事件开始、错误和成功
     */
    public interface CommonListener {

        /**
         * InnerCallback passes 0 with a null error on success, and 1 with the exception text on
         * failure.
         */
        void event(int complete, String error);

        void eventStart();

    }

    /**
     * 用于同步请求，记录分发的错误
     */
    public static class SyncCallback<M> extends ResultCallback<M> {
        public MJException exception;

        @Override
        public void onSuccess(M bean) {

        }

        @Override
        public void onError(MJException e) {

        }

        /**
         * Records the error instead of posting it to a handler, so the caller can read it right
         * after the blocking call returns.
         */
        @Override
        public void dispatchError(MJException e) {
            this.exception = e;
        }
    }

    /**
     * 包装外部回调与公共监听器的内部回调，实现ResponseCallback
     */
    public class InnerCallback implements ResponseCallback<M> {

        public ResultCallback<M> listener;

        public CommonListener commonListener;

        public InnerCallback(ResultCallback<M> callback, CommonListener commonListener) {
            this.listener = callback;
            this.commonListener = commonListener;
        }

        public void onStart() {
            if (commonListener != null) {
                commonListener.eventStart();
            }
        }

        /**
         * onPrepare runs on the thread that calls dispatchSuccess, before any handoff. This lets
         * subclasses such as DownloadCallback do blocking work there. The success itself is posted
         * with what 200 when the listener has a handler.
         */
        public void dispatchSuccess(M bean) {
            //返回的Response，应该为传入的类型
            if (listener != null) {
                listener.onPrepare(bean);
                if (listener.mainThread) {
                    // 200 表示成功消息，交给回调所在线程处理
                    Message message = listener.handler.obtainMessage();
                    message.obj = bean;
                    message.what = 200;
                    listener.handler.sendMessage(message);
                } else {
                    listener.dispatchSuccess(bean);
                }
            }
            // The common listener is notified even when no ResultCallback was given.
            if (commonListener != null) {
                commonListener.event(0, null);
            }
        }

        public void dispatchError(MJException e) {
            if (listener != null) {
                listener.dispatchError(e);
            }
            if (commonListener != null) {
                // e must be non-null, since toString is called on it.
                commonListener.event(1, e.toString());
            }
        }
    }
}
