/*
 * Binds the grid season card layout: a SeasonCardView and a TextView under a ConstraintLayout
 * root. inflate hands the tree to bind. bind looks up both children by id and either builds the
 * binding or throws a NullPointerException naming the missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.basecomponent.view.SeasonCardView;

public final class GridSeasonCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SeasonCardView seasonCard;

  @NonNull
  public final TextView titleText;

  /**
   * Assigns the views unchecked; bind calls it only once both lookups succeeded.
   */
  public GridSeasonCardBinding(@NonNull ConstraintLayout root,
      @NonNull SeasonCardView seasonCard, @NonNull TextView titleText) {
    this.root = root;
    this.seasonCard = seasonCard;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GridSeasonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSeasonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(LayoutIds.grid_season_card, parent, false);
    // Attaching is manual, and a null parent with the flag set throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSeasonCardBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // season_card is checked first, so if both children are absent the message names
      // season_card.
      id = ViewIds.season_card;
      SeasonCardView seasonCard = ViewBindings.findChildViewById(rootView, id);
      if (seasonCard == null) {
        break missingId;
      }

      // title_text is also used by other bindings; here it is read as a plain TextView, so any
      // TextView subclass satisfies the assignment.
      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new GridSeasonCardBinding((ConstraintLayout) rootView, seasonCard, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
