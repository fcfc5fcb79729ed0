/*
 * Binds the views of the church-details screen layout into one object of typed, final references,
 * so callers reach each view without doing their own lookups. Callers either inflate the layout
 * through one of the two inflate overloads, both of which end in bind, or pass an already inflated
 * root straight to bind. bind looks up each required ID under the root in a fixed order, stops at
 * the first one it cannot find, and throws with that ID's resource name. Only when every lookup
 * succeeds does it call the private constructor. The root must be a DrawerLayout, and it is held
 * both as the private root and as the public drawerLayout field.
 */
package com.melsario.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melsario.android.R;

/**
 * Instances come only from bind, because the constructor is private, so an instance never holds a
 * null view reference. The fields hold view references and no state of their own, and nothing here
 * detaches or releases the views, so they stay reachable for as long as the caller keeps the
 * binding.
 */
public final class ActivityChurchDetailsBinding {
  /**
   * Exposed only through getRoot. This is the same object as the public drawerLayout field,
   * because bind casts the one root view into both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Fields are declared in alphabetical order, and the constructor's parameters, its assignments
   * and bind's final argument list follow that same order. Arguments are positional and many share
   * the type TextView, so swapping two of them still compiles but binds each field to the wrong
   * view.
   */
  @NonNull
  public final ImageView androidAppStoreImage;

  @NonNull
  public final TextView androidAppStoreText;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView churchDetailsAddTelephone;

  @NonNull
  public final TextView churchDetailsAddTelephoneLabel;

  @NonNull
  public final TextView churchDetailsAddress;

  @NonNull
  public final TextView churchDetailsAddressLabel;

  @NonNull
  public final TextView churchDetailsContent;

  @NonNull
  public final TextView churchDetailsContentLabel;

  /**
   * Found by the church_details_directions ID; the field is typed as the Material
   * FloatingActionButton, so callers can use its methods without a cast.
   */
  @NonNull
  public final FloatingActionButton churchDetailsDirections;

  @NonNull
  public final TextView churchDetailsEmail;

  @NonNull
  public final TextView churchDetailsEmailLabel;

  /**
   * Barrier is a ConstraintLayout helper that positions itself from the views it references and
   * draws nothing itself. bind still requires it, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier churchDetailsFridayBarrier;

  @NonNull
  public final Barrier churchDetailsMondayBarrier;

  @NonNull
  public final Barrier churchDetailsPastorInfoBarrier;

  @NonNull
  public final TextView churchDetailsPastorName;

  @NonNull
  public final TextView churchDetailsPastorNameLabel;

  @NonNull
  public final TextView churchDetailsPastorPhone;

  @NonNull
  public final TextView churchDetailsPastorPhoneLabel;

  @NonNull
  public final Barrier churchDetailsSaturdayBarrier;

  @NonNull
  public final Barrier churchDetailsSundayBarrier;

  @NonNull
  public final TextView churchDetailsTelephone;

  @NonNull
  public final Barrier churchDetailsTelephoneBarrier;

  @NonNull
  public final TextView churchDetailsTelephoneLabel;

  @NonNull
  public final Barrier churchDetailsThursdayBarrier;

  @NonNull
  public final TextView churchDetailsTitle;

  @NonNull
  public final Barrier churchDetailsTuesdayBarrier;

  @NonNull
  public final Barrier churchDetailsWednesdayBarrier;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Not looked up by ID. bind fills this field with the root view cast to DrawerLayout, so it is
   * always identical to getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton editRequest;

  /**
   * Only the flexbox container is bound here; any children it holds are not fields of this class.
   */
  @NonNull
  public final FlexboxLayout filtersRow;

  @NonNull
  public final TextView filtersRowTitle;

  @NonNull
  public final TextView fridayLabel;

  @NonNull
  public final TextView fridayText;

  /**
   * A ConstraintLayout Guideline, bound like the barriers even though it draws nothing.
   */
  @NonNull
  public final Guideline halfPageGuideLine;

  @NonNull
  public final TextView informationTitle;

  @NonNull
  public final ImageView iosAppStoreImage;

  @NonNull
  public final TextView iosAppStoreText;

  @NonNull
  public final TextView linksTitle;

  @NonNull
  public final ImageView liveBroadcastImage;

  @NonNull
  public final TextView liveBroadcastText;

  @NonNull
  public final TextView mondayLabel;

  @NonNull
  public final TextView mondayText;

  @NonNull
  public final ImageView postDetailsImage;

  @NonNull
  public final ImageView radioImage;

  @NonNull
  public final TextView radioText;

  @NonNull
  public final TextView saturdayLabel;

  @NonNull
  public final TextView saturdayText;

  @NonNull
  public final TextView scheduleTitle;

  /**
   * The separators are typed as plain View, so bind accepts any view class under these IDs, and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  @NonNull
  public final View separator5;

  @NonNull
  public final View separator6;

  @NonNull
  public final View separatorTitle;

  @NonNull
  public final TextView sundayLabel;

  @NonNull
  public final TextView sundayText;

  @NonNull
  public final TextView thursdayLabel;

  @NonNull
  public final TextView thursdayText;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, as the import shows; code
   * that needs the platform class must not assume this field is one.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tuesdayLabel;

  @NonNull
  public final TextView tuesdayText;

  @NonNull
  public final ImageView websiteImage;

  @NonNull
  public final TextView websiteText;

  @NonNull
  public final TextView wednesdayLabel;

  @NonNull
  public final TextView wednesdayText;

  private ActivityChurchDetailsBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView androidAppStoreImage, @NonNull TextView androidAppStoreText,
      @NonNull AppBarLayout appbar, @NonNull TextView churchDetailsAddTelephone,
      @NonNull TextView churchDetailsAddTelephoneLabel, @NonNull TextView churchDetailsAddress,
      @NonNull TextView churchDetailsAddressLabel, @NonNull TextView churchDetailsContent,
      @NonNull TextView churchDetailsContentLabel,
      @NonNull FloatingActionButton churchDetailsDirections, @NonNull TextView churchDetailsEmail,
      @NonNull TextView churchDetailsEmailLabel, @NonNull Barrier churchDetailsFridayBarrier,
      @NonNull Barrier churchDetailsMondayBarrier, @NonNull Barrier churchDetailsPastorInfoBarrier,
      @NonNull TextView churchDetailsPastorName, @NonNull TextView churchDetailsPastorNameLabel,
      @NonNull TextView churchDetailsPastorPhone,
      @NonNull TextView churchDetailsPastorPhoneLabel,
      @NonNull Barrier churchDetailsSaturdayBarrier, @NonNull Barrier churchDetailsSundayBarrier,
      @NonNull TextView churchDetailsTelephone, @NonNull Barrier churchDetailsTelephoneBarrier,
      @NonNull TextView churchDetailsTelephoneLabel, @NonNull Barrier churchDetailsThursdayBarrier,
      @NonNull TextView churchDetailsTitle, @NonNull Barrier churchDetailsTuesdayBarrier,
      @NonNull Barrier churchDetailsWednesdayBarrier,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton editRequest, @NonNull FlexboxLayout filtersRow,
      @NonNull TextView filtersRowTitle, @NonNull TextView fridayLabel,
      @NonNull TextView fridayText, @NonNull Guideline halfPageGuideLine,
      @NonNull TextView informationTitle, @NonNull ImageView iosAppStoreImage,
      @NonNull TextView iosAppStoreText, @NonNull TextView linksTitle,
      @NonNull ImageView liveBroadcastImage, @NonNull TextView liveBroadcastText,
      @NonNull TextView mondayLabel, @NonNull TextView mondayText,
      @NonNull ImageView postDetailsImage, @NonNull ImageView radioImage,
      @NonNull TextView radioText, @NonNull TextView saturdayLabel,
      @NonNull TextView saturdayText, @NonNull TextView scheduleTitle, @NonNull View separator,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull View separator4, @NonNull View separator5, @NonNull View separator6,
      @NonNull View separatorTitle, @NonNull TextView sundayLabel, @NonNull TextView sundayText,
      @NonNull TextView thursdayLabel, @NonNull TextView thursdayText, @NonNull Toolbar toolbar,
      @NonNull TextView tuesdayLabel, @NonNull TextView tuesdayText,
      @NonNull ImageView websiteImage, @NonNull TextView websiteText,
      @NonNull TextView wednesdayLabel, @NonNull TextView wednesdayText) {
    // Assignment order has no effect, because every field is final and is written exactly once
    // here.
    this.rootView = rootView;
    this.androidAppStoreImage = androidAppStoreImage;
    this.androidAppStoreText = androidAppStoreText;
    this.appbar = appbar;
    this.churchDetailsAddTelephone = churchDetailsAddTelephone;
    this.churchDetailsAddTelephoneLabel = churchDetailsAddTelephoneLabel;
    this.churchDetailsAddress = churchDetailsAddress;
    this.churchDetailsAddressLabel = churchDetailsAddressLabel;
    this.churchDetailsContent = churchDetailsContent;
    this.churchDetailsContentLabel = churchDetailsContentLabel;
    this.churchDetailsDirections = churchDetailsDirections;
    this.churchDetailsEmail = churchDetailsEmail;
    this.churchDetailsEmailLabel = churchDetailsEmailLabel;
    this.churchDetailsFridayBarrier = churchDetailsFridayBarrier;
    this.churchDetailsMondayBarrier = churchDetailsMondayBarrier;
    this.churchDetailsPastorInfoBarrier = churchDetailsPastorInfoBarrier;
    this.churchDetailsPastorName = churchDetailsPastorName;
    this.churchDetailsPastorNameLabel = churchDetailsPastorNameLabel;
    this.churchDetailsPastorPhone = churchDetailsPastorPhone;
    this.churchDetailsPastorPhoneLabel = churchDetailsPastorPhoneLabel;
    this.churchDetailsSaturdayBarrier = churchDetailsSaturdayBarrier;
    this.churchDetailsSundayBarrier = churchDetailsSundayBarrier;
    this.churchDetailsTelephone = churchDetailsTelephone;
    this.churchDetailsTelephoneBarrier = churchDetailsTelephoneBarrier;
    this.churchDetailsTelephoneLabel = churchDetailsTelephoneLabel;
    this.churchDetailsThursdayBarrier = churchDetailsThursdayBarrier;
    this.churchDetailsTitle = churchDetailsTitle;
    this.churchDetailsTuesdayBarrier = churchDetailsTuesdayBarrier;
    this.churchDetailsWednesdayBarrier = churchDetailsWednesdayBarrier;
    this.collapsingToolbar = collapsingToolbar;
    this.drawerLayout = drawerLayout;
    this.editRequest = editRequest;
    this.filtersRow = filtersRow;
    this.filtersRowTitle = filtersRowTitle;
    this.fridayLabel = fridayLabel;
    this.fridayText = fridayText;
    this.halfPageGuideLine = halfPageGuideLine;
    this.informationTitle = informationTitle;
    this.iosAppStoreImage = iosAppStoreImage;
    this.iosAppStoreText = iosAppStoreText;
    this.linksTitle = linksTitle;
    this.liveBroadcastImage = liveBroadcastImage;
    this.liveBroadcastText = liveBroadcastText;
    this.mondayLabel = mondayLabel;
    this.mondayText = mondayText;
    this.postDetailsImage = postDetailsImage;
    this.radioImage = radioImage;
    this.radioText = radioText;
    this.saturdayLabel = saturdayLabel;
    this.saturdayText = saturdayText;
    this.scheduleTitle = scheduleTitle;
    this.separator = separator;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.separator6 = separator6;
    this.separatorTitle = separatorTitle;
    this.sundayLabel = sundayLabel;
    this.sundayText = sundayText;
    this.thursdayLabel = thursdayLabel;
    this.thursdayText = thursdayText;
    this.toolbar = toolbar;
    this.tuesdayLabel = tuesdayLabel;
    this.tuesdayText = tuesdayText;
    this.websiteImage = websiteImage;
    this.websiteText = websiteText;
    this.wednesdayLabel = wednesdayLabel;
    this.wednesdayText = wednesdayText;
  }

  /**
   * Returns the root typed as DrawerLayout, the same object as the drawerLayout field, so callers
   * get drawer methods without a cast.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no LayoutParams from a container. Its layout_
   * attributes therefore have no parent to act on until it is added somewhere that supplies
   * params.
   */
  @NonNull
  public static ActivityChurchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   * When it is false, parent may be null and is used only while inflating.
   */
  @NonNull
  public static ActivityChurchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. A
    // non-null parent still gives the root matching LayoutParams, and bind needs the layout root,
    // not the container.
    View root = inflater.inflate(R.layout.activity_church_details, parent, false);
    // Attaches by hand after inflating, which gives the same end result as inflating with attach
    // set to true but keeps root pointing at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the view has already been added to parent whenever attachToParent was true;
    // the throw does not remove it.
    return bind(root);
  }

  /**
   * Precondition: rootView is a DrawerLayout, and its subtree holds every ID below on a view of
   * the matching class. A missing ID gives a NullPointerException naming that ID. A wrong class
   * gives a ClassCastException from the implicit generic cast at that lookup.
   */
  @NonNull
  public static ActivityChurchDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup; after a break it is the ID that failed, and the
    // error path reads it.
    int id;
    // Labeled block used as a structured jump. Every break skips the return and lands on the error
    // path, and the block ends only by returning, so the code after it runs only when a view is
    // missing.
    missingId: {
      // Setting id before each lookup, not after, is what makes id name the failing view when the
      // null check below breaks out.
      id = R.id.android_app_store_image;
      // findViewById searches the root and its descendants. The assignment to ImageView relies on
      // the method's generic return type, so a different view class under this ID fails here with
      // a ClassCastException, not through the null check.
      ImageView androidAppStoreImage = rootView.findViewById(id);
      if (androidAppStoreImage == null) {
        break missingId;
      }

      id = R.id.android_app_store_text;
      TextView androidAppStoreText = rootView.findViewById(id);
      if (androidAppStoreText == null) {
        break missingId;
      }

      // Lookups run in field order, so with several IDs missing, the message reports only the
      // first in this order. For example, if android_app_store_text and appbar were both absent,
      // the break at android_app_store_text decides the message.
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.church_details_add_telephone;
      TextView churchDetailsAddTelephone = rootView.findViewById(id);
      if (churchDetailsAddTelephone == null) {
        break missingId;
      }

      id = R.id.church_details_add_telephone_label;
      TextView churchDetailsAddTelephoneLabel = rootView.findViewById(id);
      if (churchDetailsAddTelephoneLabel == null) {
        break missingId;
      }

      id = R.id.church_details_address;
      TextView churchDetailsAddress = rootView.findViewById(id);
      if (churchDetailsAddress == null) {
        break missingId;
      }

      id = R.id.church_details_address_label;
      TextView churchDetailsAddressLabel = rootView.findViewById(id);
      if (churchDetailsAddressLabel == null) {
        break missingId;
      }

      id = R.id.church_details_content;
      TextView churchDetailsContent = rootView.findViewById(id);
      if (churchDetailsContent == null) {
        break missingId;
      }

      id = R.id.church_details_content_label;
      TextView churchDetailsContentLabel = rootView.findViewById(id);
      if (churchDetailsContentLabel == null) {
        break missingId;
      }

      id = R.id.church_details_directions;
      FloatingActionButton churchDetailsDirections = rootView.findViewById(id);
      if (churchDetailsDirections == null) {
        break missingId;
      }

      id = R.id.church_details_email;
      TextView churchDetailsEmail = rootView.findViewById(id);
      if (churchDetailsEmail == null) {
        break missingId;
      }

      id = R.id.church_details_email_label;
      TextView churchDetailsEmailLabel = rootView.findViewById(id);
      if (churchDetailsEmailLabel == null) {
        break missingId;
      }

      // Barrier lookups go through the same null check as visible widgets; a layout variant
      // without this barrier cannot be bound by this class.
      id = R.id.church_details_friday_barrier;
      Barrier churchDetailsFridayBarrier = rootView.findViewById(id);
      if (churchDetailsFridayBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_monday_barrier;
      Barrier churchDetailsMondayBarrier = rootView.findViewById(id);
      if (churchDetailsMondayBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_pastor_info_barrier;
      Barrier churchDetailsPastorInfoBarrier = rootView.findViewById(id);
      if (churchDetailsPastorInfoBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_pastor_name;
      TextView churchDetailsPastorName = rootView.findViewById(id);
      if (churchDetailsPastorName == null) {
        break missingId;
      }

      id = R.id.church_details_pastor_name_label;
      TextView churchDetailsPastorNameLabel = rootView.findViewById(id);
      if (churchDetailsPastorNameLabel == null) {
        break missingId;
      }

      id = R.id.church_details_pastor_phone;
      TextView churchDetailsPastorPhone = rootView.findViewById(id);
      if (churchDetailsPastorPhone == null) {
        break missingId;
      }

      id = R.id.church_details_pastor_phone_label;
      TextView churchDetailsPastorPhoneLabel = rootView.findViewById(id);
      if (churchDetailsPastorPhoneLabel == null) {
        break missingId;
      }

      id = R.id.church_details_saturday_barrier;
      Barrier churchDetailsSaturdayBarrier = rootView.findViewById(id);
      if (churchDetailsSaturdayBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_sunday_barrier;
      Barrier churchDetailsSundayBarrier = rootView.findViewById(id);
      if (churchDetailsSundayBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_telephone;
      TextView churchDetailsTelephone = rootView.findViewById(id);
      if (churchDetailsTelephone == null) {
        break missingId;
      }

      id = R.id.church_details_telephone_barrier;
      Barrier churchDetailsTelephoneBarrier = rootView.findViewById(id);
      if (churchDetailsTelephoneBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_telephone_label;
      TextView churchDetailsTelephoneLabel = rootView.findViewById(id);
      if (churchDetailsTelephoneLabel == null) {
        break missingId;
      }

      id = R.id.church_details_thursday_barrier;
      Barrier churchDetailsThursdayBarrier = rootView.findViewById(id);
      if (churchDetailsThursdayBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_title;
      TextView churchDetailsTitle = rootView.findViewById(id);
      if (churchDetailsTitle == null) {
        break missingId;
      }

      id = R.id.church_details_tuesday_barrier;
      Barrier churchDetailsTuesdayBarrier = rootView.findViewById(id);
      if (churchDetailsTuesdayBarrier == null) {
        break missingId;
      }

      id = R.id.church_details_wednesday_barrier;
      Barrier churchDetailsWednesdayBarrier = rootView.findViewById(id);
      if (churchDetailsWednesdayBarrier == null) {
        break missingId;
      }

      // CollapsingToolbarLayout is resolved by ID like the others, even though it sits inside the
      // app bar rather than directly under the root.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root itself is cast here with no ID lookup, placed where drawerLayout falls in
      // alphabetical order. A root that is not a DrawerLayout throws ClassCastException at this
      // point, and only if every earlier lookup succeeded; an earlier missing ID reports first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Lookups resume after the root cast; a break from here on still reports through the shared
      // id variable.
      id = R.id.edit_request;
      FloatingActionButton editRequest = rootView.findViewById(id);
      if (editRequest == null) {
        break missingId;
      }

      id = R.id.filters_row;
      FlexboxLayout filtersRow = rootView.findViewById(id);
      if (filtersRow == null) {
        break missingId;
      }

      id = R.id.filters_row_title;
      TextView filtersRowTitle = rootView.findViewById(id);
      if (filtersRowTitle == null) {
        break missingId;
      }

      id = R.id.friday_label;
      TextView fridayLabel = rootView.findViewById(id);
      if (fridayLabel == null) {
        break missingId;
      }

      id = R.id.friday_text;
      TextView fridayText = rootView.findViewById(id);
      if (fridayText == null) {
        break missingId;
      }

      // Typed as Guideline, so a plain View placed under this ID would fail the implicit cast, not
      // the null check.
      id = R.id.half_page_guide_line;
      Guideline halfPageGuideLine = rootView.findViewById(id);
      if (halfPageGuideLine == null) {
        break missingId;
      }

      id = R.id.information_title;
      TextView informationTitle = rootView.findViewById(id);
      if (informationTitle == null) {
        break missingId;
      }

      id = R.id.ios_app_store_image;
      ImageView iosAppStoreImage = rootView.findViewById(id);
      if (iosAppStoreImage == null) {
        break missingId;
      }

      id = R.id.ios_app_store_text;
      TextView iosAppStoreText = rootView.findViewById(id);
      if (iosAppStoreText == null) {
        break missingId;
      }

      id = R.id.links_title;
      TextView linksTitle = rootView.findViewById(id);
      if (linksTitle == null) {
        break missingId;
      }

      id = R.id.live_broadcast_image;
      ImageView liveBroadcastImage = rootView.findViewById(id);
      if (liveBroadcastImage == null) {
        break missingId;
      }

      id = R.id.live_broadcast_text;
      TextView liveBroadcastText = rootView.findViewById(id);
      if (liveBroadcastText == null) {
        break missingId;
      }

      id = R.id.monday_label;
      TextView mondayLabel = rootView.findViewById(id);
      if (mondayLabel == null) {
        break missingId;
      }

      id = R.id.monday_text;
      TextView mondayText = rootView.findViewById(id);
      if (mondayText == null) {
        break missingId;
      }

      // Bound as ImageView. This is the only image among these whose ID does not share the
      // church_details prefix or a link name, so keep it in step with the layout when renaming.
      id = R.id.post_details_image;
      ImageView postDetailsImage = rootView.findViewById(id);
      if (postDetailsImage == null) {
        break missingId;
      }

      id = R.id.radio_image;
      ImageView radioImage = rootView.findViewById(id);
      if (radioImage == null) {
        break missingId;
      }

      id = R.id.radio_text;
      TextView radioText = rootView.findViewById(id);
      if (radioText == null) {
        break missingId;
      }

      id = R.id.saturday_label;
      TextView saturdayLabel = rootView.findViewById(id);
      if (saturdayLabel == null) {
        break missingId;
      }

      id = R.id.saturday_text;
      TextView saturdayText = rootView.findViewById(id);
      if (saturdayText == null) {
        break missingId;
      }

      id = R.id.schedule_title;
      TextView scheduleTitle = rootView.findViewById(id);
      if (scheduleTitle == null) {
        break missingId;
      }

      // Typed as plain View, so this lookup only checks that the ID exists; whatever widget sits
      // under it passes.
      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.separator4;
      View separator4 = rootView.findViewById(id);
      if (separator4 == null) {
        break missingId;
      }

      id = R.id.separator5;
      View separator5 = rootView.findViewById(id);
      if (separator5 == null) {
        break missingId;
      }

      id = R.id.separator6;
      View separator6 = rootView.findViewById(id);
      if (separator6 == null) {
        break missingId;
      }

      // separatorTitle sorts after separator6 because the order is by field name, not by where the
      // view appears in the layout.
      id = R.id.separator_title;
      View separatorTitle = rootView.findViewById(id);
      if (separatorTitle == null) {
        break missingId;
      }

      id = R.id.sunday_label;
      TextView sundayLabel = rootView.findViewById(id);
      if (sundayLabel == null) {
        break missingId;
      }

      id = R.id.sunday_text;
      TextView sundayText = rootView.findViewById(id);
      if (sundayText == null) {
        break missingId;
      }

      id = R.id.thursday_label;
      TextView thursdayLabel = rootView.findViewById(id);
      if (thursdayLabel == null) {
        break missingId;
      }

      id = R.id.thursday_text;
      TextView thursdayText = rootView.findViewById(id);
      if (thursdayText == null) {
        break missingId;
      }

      // With the androidx Toolbar type, a platform android.widget.Toolbar under this ID would fail
      // the implicit cast at this line.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tuesday_label;
      TextView tuesdayLabel = rootView.findViewById(id);
      if (tuesdayLabel == null) {
        break missingId;
      }

      id = R.id.tuesday_text;
      TextView tuesdayText = rootView.findViewById(id);
      if (tuesdayText == null) {
        break missingId;
      }

      id = R.id.website_image;
      ImageView websiteImage = rootView.findViewById(id);
      if (websiteImage == null) {
        break missingId;
      }

      id = R.id.website_text;
      TextView websiteText = rootView.findViewById(id);
      if (websiteText == null) {
        break missingId;
      }

      id = R.id.wednesday_label;
      TextView wednesdayLabel = rootView.findViewById(id);
      if (wednesdayLabel == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, every local is non-null and control reaches the return below.
      id = R.id.wednesday_text;
      TextView wednesdayText = rootView.findViewById(id);
      if (wednesdayText == null) {
        break missingId;
      }

      // Casts the root again for the rootView parameter and also passes the earlier drawerLayout
      // local, so both fields get the same object. The arguments must stay in constructor
      // parameter order.
      return new ActivityChurchDetailsBinding((DrawerLayout) rootView, androidAppStoreImage,
          androidAppStoreText, appbar, churchDetailsAddTelephone, churchDetailsAddTelephoneLabel,
          churchDetailsAddress, churchDetailsAddressLabel, churchDetailsContent,
          churchDetailsContentLabel, churchDetailsDirections, churchDetailsEmail,
          churchDetailsEmailLabel, churchDetailsFridayBarrier, churchDetailsMondayBarrier,
          churchDetailsPastorInfoBarrier, churchDetailsPastorName, churchDetailsPastorNameLabel,
          churchDetailsPastorPhone, churchDetailsPastorPhoneLabel, churchDetailsSaturdayBarrier,
          churchDetailsSundayBarrier, churchDetailsTelephone, churchDetailsTelephoneBarrier,
          churchDetailsTelephoneLabel, churchDetailsThursdayBarrier, churchDetailsTitle,
          churchDetailsTuesdayBarrier, churchDetailsWednesdayBarrier, collapsingToolbar,
          drawerLayout, editRequest, filtersRow, filtersRowTitle, fridayLabel, fridayText,
          halfPageGuideLine, informationTitle, iosAppStoreImage, iosAppStoreText, linksTitle,
          liveBroadcastImage, liveBroadcastText, mondayLabel, mondayText, postDetailsImage,
          radioImage, radioText, saturdayLabel, saturdayText, scheduleTitle, separator, separator1,
          separator2, separator3, separator4, separator5, separator6, separatorTitle, sundayLabel,
          sundayText, thursdayLabel, thursdayText, toolbar, tuesdayLabel, tuesdayText, websiteImage,
          websiteText, wednesdayLabel, wednesdayText);
    }
    // getResourceName turns the numeric ID into a "package:type/entry" name. For example, if
    // appbar is missing, the first two lookups pass, id equals R.id.appbar when the break fires,
    // and the message ends with ":id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so a caller catching only other exception types
    // will not catch it. The message names just the first missing view; later missing ones show up
    // only after that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
