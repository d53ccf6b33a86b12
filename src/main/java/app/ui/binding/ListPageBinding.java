/*
 * Holds final references to a list page's root ConstraintLayout, its RecyclerView and its
 * MJMultipleStatusLayout. Each field is assigned once by the constructor from views the caller
 * already has.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.titlebar.MJTitleBar;

public final class ListPageBinding {
  public final ConstraintLayout rootLayout;

  public final RecyclerView recyclerView;

  public final MJMultipleStatusLayout statusLayout;

  public ListPageBinding(ConstraintLayout rootLayout, RecyclerView recyclerView,
      MJMultipleStatusLayout statusLayout, MJTitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
  }
}
