/*
 * Turns each call on a java.lang.reflect.Proxy of an API interface into an ApiService.invoke,
 * wrapping the interface class, the Method and the arguments as APIClass, APIMethod and
 * APIParameter. A successful APIResult is converted to the method's declared return type. Any
 * other outcome, including an exception from the service, is logged and replaced by a default
 * value, so a remote failure does not reach the caller as an exception.
 */
package app.api.proxy;

import com.dradenix.api.ipc.APIClass;
import com.dradenix.api.ipc.APIMethod;
import com.dradenix.api.ipc.APIParameter;
import com.dradenix.api.ipc.APIResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import app.api.ipc.ApiService;
import app.api.log.ApiLog;

/**
 * Behind the proxy of an API in another process: each call is sent to that process's ApiService.
 */
public class ApiInvocationHandler implements InvocationHandler {

    /**
     * Sent as APIClass so that the serving process can look up its registered implementation.
     */
    private final Class apiClass;
    private final ApiService service;

    public ApiInvocationHandler(Class apiClass, ApiService service) {
        this.apiClass = apiClass;
        this.service = service;
    }

    /**
     * Returns the remote result; null, or zero/false for a primitive return type, when the remote call fails.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            APIResult result = service.invoke(new APIClass(apiClass), new APIMethod(method),
                    new APIParameter(args));
            if (result != null && result.getResultCode() == APIResult.RESULT_CODE_SUCCESS) {
                return result.getResult(method.getReturnType());
            }
            ApiLog.info("APIManager", "invoke " + apiClass.getName() + "." + method.getName() +
                    " failed, code:" + (result == null ? null : result.getResultCode()));
        } catch (Throwable e) {
            ApiLog.error("APIManager", "invoke " + apiClass.getName() + "." + method.getName() +
                    " failed", e);
        }
        return defaultValue(method.getReturnType());
    }

    /**
     * Primitive return types get a boxed zero or false, because a proxy that returned null for
     * them would throw NullPointerException on unboxing; object types and void get null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
