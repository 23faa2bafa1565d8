/*
 * Binds the home layout, whose root frame holds one vertical grid found by id. inflate creates the
 * layout without attaching it, adds it to the parent only on request, and passes the root to bind,
 * which throws if the grid cannot be found below the root.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout rootFrame;

  @NonNull
  public final VerticalGridView verticalGridView;

  public FragmentHomeBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout rootFrame, @NonNull VerticalGridView verticalGridView) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.verticalGridView = verticalGridView;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself. parent, if given, only provides
    // layout params, and it must be non-null when attachToParent is true because addView is then
    // called on it.
    View root = inflater.inflate(LayoutIds.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the layout root is not a BrowseFrameLayout. rootView
    // and rootFrame end up as the same object.
    BrowseFrameLayout rootFrame = (BrowseFrameLayout) rootView;
    int id = ViewIds.home_grid;
    VerticalGridView verticalGridView = ViewBindings.findChildViewById(rootView, id);
    if (verticalGridView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new FragmentHomeBinding((BrowseFrameLayout) rootView, rootFrame, verticalGridView);
  }
}
