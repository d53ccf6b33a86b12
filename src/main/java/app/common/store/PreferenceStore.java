/*
 * Shares one ProcessPrefer, built when this class is first loaded, through a static field.
 */
package app.common.store;

import com.dradenix.preferences.ProcessPrefer;

/**
 * The process preferences that request classes read their stored headers from.
 */
public class PreferenceStore {

    public static final ProcessPrefer preferences = new ProcessPrefer();
}
