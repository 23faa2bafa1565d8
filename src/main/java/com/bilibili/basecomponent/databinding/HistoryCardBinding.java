/*
 * Binds the history card layout: a cover ImageView, a ProgressBar and four TintTextViews under a
 * ConstraintLayout root. inflate passes the tree to bind. bind resolves the six children in order
 * and builds the binding only if every one is found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class HistoryCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TintTextView titleText;

  @NonNull
  public final TintTextView authorText;

  @NonNull
  public final TintTextView durationText;

  @NonNull
  public final TintTextView timeText;

  /**
   * Stores the views without checking them; bind calls it only after all six lookups returned a
   * view.
   */
  public HistoryCardBinding(@NonNull ConstraintLayout root, @NonNull ImageView coverImage,
      @NonNull ProgressBar progressBar, @NonNull TintTextView titleText,
      @NonNull TintTextView authorText, @NonNull TintTextView durationText,
      @NonNull TintTextView timeText) {
    this.root = root;
    this.coverImage = coverImage;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.authorText = authorText;
    this.durationText = durationText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HistoryCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the card's own root and parent only lends layout
    // params.
    View root = inflater.inflate(LayoutIds.history_card, parent, false);
    // Attaching is done by hand; a true flag with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryCardBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if cover_image and duration_text are both absent, only
      // cover_image is reported.
      id = ViewIds.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.history_title_text;
      TintTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.history_author_text;
      TintTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = ViewIds.duration_text;
      TintTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // timeText is looked up under title_text, the id GridSeasonCardBinding binds to titleText,
      // while this card's titleText comes from history_title_text.
      id = ViewIds.title_text;
      TintTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast requires the card's root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new HistoryCardBinding((ConstraintLayout) rootView, coverImage, progressBar,
          titleText, authorText, durationText, timeText);
    }
    // id holds the id whose lookup failed, and it is expanded to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
