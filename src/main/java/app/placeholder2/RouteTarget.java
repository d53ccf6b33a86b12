/*
 * Holds the class name that MJRouter uses to build an explicit component.
 */
package app.placeholder2;

/**
 * <p> Description : 路由目标
 */
public class RouteTarget {

    /**
     * 路由目标类全名
     */
    public String path;

    public RouteTarget(String path, String target, String group) {
        this.path = path;
    }
}
