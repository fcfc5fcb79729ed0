/*
 * Holds typed references to the views of the activity_directions layout so callers can use them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which hand the new root to bind, or passes an already inflated root straight to bind.
 * bind resolves every view once, and the resulting object offers only these final fields and the
 * root.
 */
package com.melsario.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melsario.android.R;

public final class ActivityDirectionsBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView activateText;

  @NonNull
  public final RecyclerView directionsRecyclerView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton mapLocationFab;

  @NonNull
  public final SearchView mapsSearchView;

  @NonNull
  public final Guideline searchBarGuideline;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the
   * arguments is null.
   */
  private ActivityDirectionsBinding(@NonNull DrawerLayout rootView,
      @NonNull TextView activateText, @NonNull RecyclerView directionsRecyclerView,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton mapLocationFab,
      @NonNull SearchView mapsSearchView, @NonNull Guideline searchBarGuideline,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activateText = activateText;
    this.directionsRecyclerView = directionsRecyclerView;
    this.drawerLayout = drawerLayout;
    this.mapLocationFab = mapLocationFab;
    this.mapsSearchView = mapsSearchView;
    this.searchBarGuideline = searchBarGuideline;
    this.toolbar = toolbar;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent only lets the inflater
    // build layout params for the root. Attaching is done separately below, so root stays the
    // inflated layout rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_directions, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.activate_text;
      TextView activateText = rootView.findViewById(id);
      if (activateText == null) {
        break missingId;
      }

      id = R.id.directions_recycler_view;
      RecyclerView directionsRecyclerView = rootView.findViewById(id);
      if (directionsRecyclerView == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is cast rather than looked up. If the root is not a
      // DrawerLayout, this throws ClassCastException before the remaining checks run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.map_location_fab;
      FloatingActionButton mapLocationFab = rootView.findViewById(id);
      if (mapLocationFab == null) {
        break missingId;
      }

      id = R.id.maps_search_view;
      SearchView mapsSearchView = rootView.findViewById(id);
      if (mapsSearchView == null) {
        break missingId;
      }

      id = R.id.searchBarGuideline;
      Guideline searchBarGuideline = rootView.findViewById(id);
      if (searchBarGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDirectionsBinding((DrawerLayout) rootView, activateText,
          directionsRecyclerView, drawerLayout, mapLocationFab, mapsSearchView, searchBarGuideline,
          toolbar);
    }
    // id still holds the lookup that failed. For example, if map_location_fab is absent, the two
    // earlier lookups pass and the message carries the full resource name ending in
    // id/map_location_fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
