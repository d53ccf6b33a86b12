/*
 * Holds the two views of the main activity layout: inflate builds the layout with no parent, casts
 * its root to FrameLayout and finds the refresh bar by id, and the constructor only stores both
 * views.
 */
package com.dradenix.mjsleep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dradenix.mainmodule.view.pelvidex.NetRefreshBarView;
import com.dradenix.mjsleep.R;

/**
 * Views of activity_main: the main and music fragments are declared in the layout itself.
 */
public final class ActivityMainBinding {
  public final FrameLayout root;

  public final NetRefreshBarView refreshBarView;

  public ActivityMainBinding(FrameLayout root, NetRefreshBarView refreshBarView) {
    this.root = root;
    this.refreshBarView = refreshBarView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, so the caller must add root itself, for example
    // through setContentView.
    View rootView = inflater.inflate(R.layout.activity_main, null, false);
    return new ActivityMainBinding((FrameLayout) rootView,
        (NetRefreshBarView) rootView.findViewById(R.id.refreshBarView));
  }
}
