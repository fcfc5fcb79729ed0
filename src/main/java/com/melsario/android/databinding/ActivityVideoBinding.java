/*
 * Gives typed access to the views of the activity_video layout: an included app bar, a navigation
 * view, a progress bar and a recycler view inside a drawer root. The two inflate overloads build
 * the tree and delegate to bind, which finds each view once and stops at the first one that is
 * absent. The app bar is wrapped in its own AppBarMainBinding, so its toolbar is reached through
 * appbar.
 */
package com.melsario.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.melsario.android.R;

public final class ActivityVideoBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarMainBinding appbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityVideoBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appbar,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.progressBar = progressBar;
    this.recyclerview = recyclerview;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the returned view is the layout's own root. Attaching, if
    // requested, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      // The included view is bound immediately, so a problem inside it surfaces before nav_view,
      // progressBar or recyclerview are checked.
      AppBarMainBinding binding_appbar = AppBarMainBinding.bind(appbar);

      // The root doubles as drawerLayout; a root of any other type throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityVideoBinding((DrawerLayout) rootView, binding_appbar, drawerLayout,
          navView, progressBar, recyclerview);
    }
    // Turns the failing ID into its name for the message. For example, a layout without
    // recyclerview reaches this point with id set to R.id.recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
