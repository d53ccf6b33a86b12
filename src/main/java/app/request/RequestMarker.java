package app.request;

/**
 * 标记接口.
 */
public interface RequestMarker {
}
