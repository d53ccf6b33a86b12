package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a linear root layout and its list.
 */
public final class ListSheetBinding {
  public final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  public ListSheetBinding(LinearLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }
}
