/*
 * Turns a path-keyed RouteRequest into an explicit Intent and starts it from an Activity, Fragment
 * or plain Context. createRequest checks the path. navigate looks the path up in routes, copies
 * action, data, type, categories, extras and flags onto the intent, adjusts the flags for
 * non-Activity callers, and then posts startRoute to the main thread. The static application must
 * be set before navigate, since its package name forms the component.
 */
package app.placeholder2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.fragment.app.Fragment;

import com.dradenix.router.MJRouterIllegalArgumentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MJRouter {
    /**
     * The shared router that every RouteRequest.navigate overload uses.
     */
    public static MJRouter instance = new MJRouter();

    public static MJRouter getInstance() {
        return instance;
    }

    /**
     * Optional; when set, every navigate logs all registered routes, and also logs a forced
     * NEW_TASK where one is added.
     */
    public static RouterLogger logger = null;
    public static Application application;

    public static RouteInterceptor interceptor = null;

    //路径对应的路由目标
    public Map<String, RouteTarget> routes;

    public MJRouter() {
        routes = new HashMap<>();
        // 创建的缓存没有被保存
        new LruCache<String, RouteTarget>(10);
    }

    /**
     * Activity is tested before Context because an Activity is also a Context. A requestCode above
     * 0 needs an Activity or Fragment caller; a Context in that branch, or an unknown object in
     * either branch, throws MJRouterIllegalArgumentException.
     */
    public static void startRoute(MJRouter router, int requestCode, Object object, Intent intent, RouteRequest request) {
        if (requestCode > 0) {
            if (object instanceof Activity) {
                ((Activity) object).startActivityForResult(intent, requestCode, null);
            } else if (object instanceof Fragment) {
                ((Fragment) object).startActivityForResult(intent, requestCode, null);
            } else if (object instanceof android.app.Fragment) {
                ((android.app.Fragment) object).startActivityForResult(intent, requestCode, null);
            } else {
                throw new MJRouterIllegalArgumentException("MJRouter\uff1aCan not start activity for result with" + object);
            }
        } else if (object instanceof Activity) {
            ((Activity) object).startActivity(intent, null);
        } else if (object instanceof Context) {
            ((Context) object).startActivity(intent, null);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivity(intent, null);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivity(intent, null);
        } else {
            throw new MJRouterIllegalArgumentException("MJRouter\uff1aCan not start activity with" + object);
        }
    }

    /**
     * Rejects only null or empty paths; whether the path is registered is checked later, in
     * navigate.
     */
    public RouteRequest createRequest(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("MJRouter：Parameter is invalid!");
        }
        return new RouteRequest(path);
    }

    /**
     * 开始路由
     */
    public void navigate(Object object, int requestCode, RouteRequest request) {
        // True for anything that is not an Activity or Fragment, such as the Application that
        // RouteRequest.navigate() passes.
        boolean isContextNotActivity = !(object instanceof Activity) && !(object instanceof Fragment) && !(object instanceof android.app.Fragment);
        if (logger != null) {
            for (Map.Entry<String, RouteTarget> entry : routes.entrySet()) {
                logger.info(new StringBuilder("start: ").append(entry.getKey()).append(", ").append(entry.getValue()).toString());
            }
        }
        // An unregistered path throws at once on the caller's thread, before any intent is built.
        RouteTarget target = routes.get(request.path);
        if (target == null) {
            throw new IllegalArgumentException("MJRouter：Can not find activity which path is " + request.path);
        }

        final Intent intent = new Intent();
        // target.path holds the full class name, which is paired with the app's own package name
        // to make an explicit component.
        ComponentName component = new ComponentName(application.getPackageName(), target.path);
        intent.setComponent(component);
        intent.putExtras(request.extras);

        String action = request.action;
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        Uri data = request.data;
        String type = request.type;
        // setDataAndType is used even when only one of the two is present, because setData and
        // setType each clear the other.
        if (data != null || !TextUtils.isEmpty(type)) {
            intent.setDataAndType(data, type);
        }

        ArrayList<String> categories = request.categories;
        if (categories != null && !categories.isEmpty()) {
            for (String category : categories) {
                intent.addCategory(category);
            }
        }

        // A flags value of -1 means none were chosen. For a non-Activity caller, NEW_TASK is
        // always added: flags 0 become NEW_TASK plus a logged error, and -1 becomes NEW_TASK
        // alone. An Activity caller with -1 keeps the intent's default flags.
        int flags = request.flags;
        if (isContextNotActivity) {
            if (-1 != flags) {
                if (0 == (Intent.FLAG_ACTIVITY_NEW_TASK & flags)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (logger != null) {
                        logger.error("Router", "Current context is not activity and flags not contain Intent.FLAG_ACTIVITY_NEW_TASK");
                    }
                }
                intent.addFlags(flags);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if (-1 != flags) {
            intent.setFlags(flags);
        }

        // startRoute runs on the main thread after navigate returns, so any exception it throws
        // surfaces there rather than to the caller.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startRoute(MJRouter.this, requestCode, object, intent, request);
            }
        });
    }
}
