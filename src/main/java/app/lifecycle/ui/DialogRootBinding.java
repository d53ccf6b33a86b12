package app.lifecycle.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DialogRootBinding {
  public final ConstraintLayout root;

  /**
   * Holds only the root; there are no child views to bind.
   */
  public DialogRootBinding(ConstraintLayout root) {
    this.root = root;
  }
}
