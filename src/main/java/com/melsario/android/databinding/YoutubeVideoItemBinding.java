/*
 * Binds one youtube_video_item row to typed fields: a LinearLayout root with a relative layout, an
 * image, two text views and a separator view. A row is produced by inflate or by calling bind on
 * an existing row view. Either way, bind finds each child once, so later code needs no further
 * lookups. For a list row, the parent can be passed with attachToParent false, so the row gets
 * layout params from the list without being added to it.
 */
package com.melsario.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsario.android.R;

public final class YoutubeVideoItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView VideoSubtitle;

  /**
   * Same object as rootView and getRoot, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout itemView;

  /**
   * Typed as a plain View, so any view type with the separator_title ID is accepted.
   */
  @NonNull
  public final View separatorTitle;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final RelativeLayout videoThumbnailView;

  @NonNull
  public final TextView videoTitle;

  private YoutubeVideoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView VideoSubtitle,
      @NonNull LinearLayout itemView, @NonNull View separatorTitle,
      @NonNull ImageView videoThumbnail, @NonNull RelativeLayout videoThumbnailView,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.VideoSubtitle = VideoSubtitle;
    this.itemView = itemView;
    this.separatorTitle = separatorTitle;
    this.videoThumbnail = videoThumbnail;
    this.videoThumbnailView = videoThumbnailView;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoutubeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout params from the parent without
    // adding it there.
    View root = inflater.inflate(R.layout.youtube_video_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeVideoItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.VideoSubtitle;
      TextView VideoSubtitle = rootView.findViewById(id);
      if (VideoSubtitle == null) {
        break missingId;
      }

      // Cast of the root itself. A root that is not a LinearLayout throws ClassCastException here,
      // after VideoSubtitle has already been found.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.separator_title;
      View separatorTitle = rootView.findViewById(id);
      if (separatorTitle == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = rootView.findViewById(id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.videoThumbnailView;
      RelativeLayout videoThumbnailView = rootView.findViewById(id);
      if (videoThumbnailView == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      return new YoutubeVideoItemBinding((LinearLayout) rootView, VideoSubtitle, itemView,
          separatorTitle, videoThumbnail, videoThumbnailView, videoTitle);
    }
    // For example, a row lacking videoThumbnailView passes the separator and thumbnail lookups and
    // reports that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
