/*
 * Binds the activity_map layout to typed fields: a drawer root holding an included app bar, a
 * floating action button, a linear layout, a text view, a relative layout and a navigation view.
 * inflate creates the tree and passes its root to bind, and bind can also be called directly on a
 * tree that is already inflated. The included app bar is bound through AppBarMainBinding, so its
 * toolbar is reachable as appbar.toolbar.
 */
package com.melsario.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.melsario.android.R;

public final class ActivityMapBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding rather than a view; it holds the Toolbar found inside the included app bar.
   */
  @NonNull
  public final AppBarMainBinding appbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final LinearLayout fabMiniMenuView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final RelativeLayout mapOverlay;

  @NonNull
  public final NavigationView navView;

  private ActivityMapBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appbar,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton fabAdd,
      @NonNull LinearLayout fabMiniMenuView, @NonNull TextView loadingText,
      @NonNull RelativeLayout mapOverlay, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.drawerLayout = drawerLayout;
    this.fabAdd = fabAdd;
    this.fabMiniMenuView = fabMiniMenuView;
    this.loadingText = loadingText;
    this.mapOverlay = mapOverlay;
    this.navView = navView;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next lines, so root is
    // always the inflated layout.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      // Binds the included view at once, before the remaining checks. A toolbar missing inside it
      // makes AppBarMainBinding.bind throw its own NullPointerException naming toolbar. An
      // included root that is not a CoordinatorLayout fails with ClassCastException.
      AppBarMainBinding binding_appbar = AppBarMainBinding.bind(appbar);

      // Cast, not looked up: the root itself is the drawer, so drawerLayout and getRoot return the
      // same object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fab_mini_menu_view;
      LinearLayout fabMiniMenuView = rootView.findViewById(id);
      if (fabMiniMenuView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.map_overlay;
      RelativeLayout mapOverlay = rootView.findViewById(id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMapBinding((DrawerLayout) rootView, binding_appbar, drawerLayout, fabAdd,
          fabMiniMenuView, loadingText, mapOverlay, navView);
    }
    // For example, if nav_view is absent, every earlier lookup succeeds, id is left at
    // R.id.nav_view, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
