package app.permission.mmkv;

/**
 * 偏好设置的键，name() 的返回值作为存储时的 key
 */
public interface PreferenceKey {
    String name();
}
