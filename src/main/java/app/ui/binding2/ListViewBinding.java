package app.ui.binding2;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;

/**
 * Holds the views of a list screen, with the root itself as a status layout.
 */
public final class ListViewBinding {
  @NonNull
  public final MJMultipleStatusLayout rootView;

  @NonNull
  public final MJMultipleStatusLayout emptyStateView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order differs from field order: the recycler view comes before the empty-state view
   * and its text.
   */
  public ListViewBinding(@NonNull MJMultipleStatusLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull MJMultipleStatusLayout emptyStateView,
      @NonNull TextView emptyStateText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyStateView = emptyStateView;
    this.emptyStateText = emptyStateText;
  }
}
