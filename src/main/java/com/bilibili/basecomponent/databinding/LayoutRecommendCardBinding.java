/*
 * Binds the recommend card layout, a ConstraintLayout root holding a SeasonCardView and a plain
 * TextView title. Inflation loads the layout and hands the root to bind, which finds the season
 * card then the title by id and either returns the full binding or throws naming the first id it
 * could not find.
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

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.basecomponent.view.SeasonCardView;

public final class LayoutRecommendCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SeasonCardView seasonCard;

  @NonNull
  public final TextView recommendTitle;

  public LayoutRecommendCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeasonCardView seasonCard, @NonNull TextView recommendTitle) {
    this.rootView = rootView;
    this.seasonCard = seasonCard;
    this.recommendTitle = recommendTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendCardBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // seasonCard is the first lookup, so when it is missing recommend_title is never checked and
      // the message names season_card.
      id = IdRes3.season_card;
      SeasonCardView seasonCard = ViewBindings.findChildViewById(rootView, id);
      if (seasonCard == null) {
        break missingId;
      }

      id = IdRes3.recommend_title;
      TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new LayoutRecommendCardBinding((ConstraintLayout) rootView, seasonCard, recommendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutRecommendCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params; addView
    // then attaches it only on request.
    View root = inflater.inflate(LayoutIds2.layout_recommend_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
