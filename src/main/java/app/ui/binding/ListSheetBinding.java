/*
 * Inflates the list sheet layout and wraps its root LinearLayout and RecyclerView, so callers get
 * both views without looking them up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.mainmodule.R;

public final class ListSheetBinding {
  public final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  public ListSheetBinding(LinearLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates fragment_tent_widget without a parent.
   */
  public static ListSheetBinding inflate(LayoutInflater inflater) {
    // With a null parent the layout is inflated unattached, so no parent applies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_tent_widget, null, false);
    RecyclerView recyclerView = root.findViewById(R.id.recycle_view);
    // Throws right away, with the resource name of the absent view, so no binding ever holds a
    // null RecyclerView.
    if (recyclerView == null) {
      String missingId = root.getResources().getResourceName(R.id.recycle_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's root element to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new ListSheetBinding((LinearLayout) root, recyclerView);
  }
}
