/*
 * Binds the zone category filter layout, whose root is a single PinkTvRecyclerView, so bind casts
 * the root rather than searching for children. inflate builds it detached and adds it to the
 * parent when asked.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.core.LayoutIds;

import com.bilibili.basecomponent.view.PinkTvRecyclerView;

import java.util.Objects;

public final class LayoutFilterZoneCategoryBinding implements ViewBinding {
  @NonNull
  public final PinkTvRecyclerView rootView;

  @NonNull
  public final PinkTvRecyclerView rootRecyclerView;

  public LayoutFilterZoneCategoryBinding(@NonNull PinkTvRecyclerView rootView,
      @NonNull PinkTvRecyclerView rootRecyclerView) {
    this.rootView = rootView;
    this.rootRecyclerView = rootRecyclerView;
  }

  @Override
  @NonNull
  public PinkTvRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterZoneCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterZoneCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. addView runs on it when attachToParent is true, which
    // requires it to be non-null.
    View root = inflater.inflate(LayoutIds.layout_filter_zone_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterZoneCategoryBinding bind(@NonNull View rootView) {
    // A null root fails here with message rootView. A root that is not a PinkTvRecyclerView fails
    // at the cast with ClassCastException, and otherwise both fields refer to the same list.
    Objects.requireNonNull(rootView, "rootView");

    PinkTvRecyclerView rootRecyclerView = (PinkTvRecyclerView) rootView;

    return new LayoutFilterZoneCategoryBinding((PinkTvRecyclerView) rootView, rootRecyclerView);
  }
}
