/*
 * Accepts a Context and keeps nothing, so an instance carries no state.
 */
package app.web.bridge;

import android.content.Context;

public class ContextHolder {
    public ContextHolder(Context context) {}
}
