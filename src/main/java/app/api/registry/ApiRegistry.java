/*
 * A static HashMap keyed by API class; getBundle returns null for a class never registered, and
 * the map itself is public.
 */
package app.api.registry;

import java.util.HashMap;
import java.util.Map;

import app.api.bundle.ApiBundle;

/**
 * API class to its registered implementation; read and written under the ApiConfig class lock.
 */
public class ApiRegistry {

    public static final Map<Class, ApiBundle> bundles = new HashMap<Class, ApiBundle>();

    public static ApiBundle getBundle(Class apiClass) {
        return bundles.get(apiClass);
    }
}
