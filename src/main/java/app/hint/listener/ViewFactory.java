/*
 * Builds a view from a given LayoutInflater; ViewOverlay keeps an array of these.
 */
package app.hint.listener;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewFactory {
    View createView(LayoutInflater inflater);
}
