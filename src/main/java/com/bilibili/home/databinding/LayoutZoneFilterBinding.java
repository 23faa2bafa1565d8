/*
 * Binds the zone filter layout: a LinearLayout root with one recycler list found by id. inflate
 * builds it detached and attaches it when asked, then bind looks up the list. bind throws if the
 * list is absent and exposes the root a second time as contentLayout.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.basecomponent.view.PinkTvRecyclerView;

public final class LayoutZoneFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PinkTvRecyclerView recyclerView;

  @NonNull
  public final LinearLayout contentLayout;

  public LayoutZoneFilterBinding(@NonNull LinearLayout rootView,
      @NonNull PinkTvRecyclerView recyclerView, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZoneFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZoneFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the root view is returned, and parent only sets layout params. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.layout_zone_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZoneFilterBinding bind(@NonNull View rootView) {
    int id = ViewIds.zone_filter_list;
    PinkTvRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    // A missing list fails right away, before the root is cast.
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Same object as rootView. A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new LayoutZoneFilterBinding((LinearLayout) rootView, recyclerView, contentLayout);
  }
}
