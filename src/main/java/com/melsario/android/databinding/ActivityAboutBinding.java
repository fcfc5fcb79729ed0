/*
 * Binds the about layout's views to typed fields. inflate builds the layout and passes its root to
 * bind. bind looks up each required view by ID and either builds the binding or throws, naming the
 * first ID it could not find. Once built, an instance never changes, and getRoot returns the root
 * cast to CoordinatorLayout.
 */
package com.melsario.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.melsario.android.R;

/**
 * Holds the views of the about layout: the scroll view that holds the link rows, and the version
 * text.
 */
public final class ActivityAboutBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView version;

  /**
   * Private, so instances come only from bind, and only after every lookup has found its view.
   */
  private ActivityAboutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView version) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.version = version;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, so the caller adds the root wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the view by hand, so root is the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the throw below, with id still holding the ID that was just
    // looked up; the return is the only way out of the block when every view exists.
    missingId: {
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutBinding((CoordinatorLayout) rootView, nestedScrollView, version);
    }
    // For example, if R.id.version is absent, id is still R.id.version, and the message ends with
    // its full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
