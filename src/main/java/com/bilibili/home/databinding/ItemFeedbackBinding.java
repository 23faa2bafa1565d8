/*
 * Binds a feedback item whose whole layout is a single AppCompatTextView, so no child lookup is
 * needed. inflate builds it detached, adds it to the parent when asked, and bind wraps the root.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.core.LayoutIds;

import java.util.Objects;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView rootTextView;

  public ItemFeedbackBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView rootTextView) {
    this.rootView = rootView;
    this.rootTextView = rootTextView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the text view itself. parent then only supplies
    // layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message rootView before the cast. A non-null
    // root that is not an AppCompatTextView throws ClassCastException, and otherwise both fields
    // refer to the same view.
    Objects.requireNonNull(rootView, "rootView");

    AppCompatTextView rootTextView = (AppCompatTextView) rootView;

    return new ItemFeedbackBinding((AppCompatTextView) rootView, rootTextView);
  }
}
