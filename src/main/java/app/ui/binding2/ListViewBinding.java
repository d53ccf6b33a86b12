/*
 * Wraps the playlist-page layout, whose root is itself a status layout, with typed fields for its
 * list and its describe text. inflate builds fragment_playmusiclist_page and passes the root to
 * bind. bind checks the two required children and throws an exception naming whichever one is
 * missing.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dradenix.mjem.R;

public final class ListViewBinding {
  @NonNull
  public final MJMultipleStatusLayout rootView;

  /**
   * This is the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final MJMultipleStatusLayout emptyStateView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView recyclerView;

  public ListViewBinding(@NonNull MJMultipleStatusLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull MJMultipleStatusLayout emptyStateView,
      @NonNull TextView emptyStateText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyStateView = emptyStateView;
    this.emptyStateText = emptyStateText;
  }

  @NonNull
  public static ListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false applies the parent's layout params
    // without adding the view. The view is added by hand below only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_playmusiclist_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up by their ids; the root is the status layout itself.
   */
  @NonNull
  public static ListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.music_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root itself serves as this view, so a root that is not an MJMultipleStatusLayout
      // throws ClassCastException here, after the list has been found.
      MJMultipleStatusLayout emptyStateView = (MJMultipleStatusLayout) rootView;
      id = R.id.tv_group_describe;
      TextView emptyStateText = rootView.findViewById(id);
      if (emptyStateText == null) {
        break missingId;
      }
      return new ListViewBinding((MJMultipleStatusLayout) rootView, recyclerView, emptyStateView,
          emptyStateText);
    }
    // Reached only through a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
