/*
 * Holds a single process-wide, mutable static list of ViewOverlay objects.
 */
package app.hint.listener;

import java.util.ArrayList;
import java.util.List;

public class OverlayRegistry {
    public static List<ViewOverlay> activeOverlays = new ArrayList<>();
}
