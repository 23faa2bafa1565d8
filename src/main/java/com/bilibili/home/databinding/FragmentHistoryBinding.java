/*
 * Binds a layout whose BrowseFrameLayout root also serves as contentLayout and holds two required
 * children, a FrameLayout list container and a PageTabView. inflate creates the tree and hands it
 * to bind. bind looks the children up by id and either builds the binding or throws with the first
 * missing id's resource name.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ViewIds;
import app.core.LayoutIds3;

import com.bilibili.basecomponent.view.PageTabView;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout contentLayout;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final PageTabView tabView;

  public FragmentHistoryBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout contentLayout, @NonNull FrameLayout listContainer,
      @NonNull PageTabView tabView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.listContainer = listContainer;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is added to it by hand when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds3.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Casting the root first means a root that is not a BrowseFrameLayout fails with
      // ClassCastException before any child lookup; the same reference fills both rootView and
      // contentLayout.
      BrowseFrameLayout contentLayout = (BrowseFrameLayout) rootView;

      // The list container is checked before the tab view, so it is the one named when both are
      // missing; only the root's children are searched.
      id = ViewIds.h;
      FrameLayout listContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.C;
      PageTabView tabView = (PageTabView) ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      return new FragmentHistoryBinding(contentLayout, contentLayout, listContainer, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
