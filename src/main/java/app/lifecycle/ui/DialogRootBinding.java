package app.lifecycle.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DialogRootBinding {
  public final ConstraintLayout root;

  /**
   * Holds only the root; there are no child views to bind.
   */
  public DialogRootBinding(ConstraintLayout root) {
    this.root = root;
  }

  /**
   * The view must be the ConstraintLayout root of its layout; any other root type throws
   * ClassCastException here.
   */
  @NonNull
  public static DialogRootBinding bind(@NonNull View rootView) {
    return new DialogRootBinding((ConstraintLayout) rootView);
  }
}
