package app.placeholder2;

/**
 * <p> Description : 路由拦截器，MJRouter.interceptor 持有，默认为空
 */
public interface RouteInterceptor {
}
