/*
 * Binds a layout with a LinearLayout root holding two required children, a FrameLayout content
 * area and a PageTabView. inflate builds the tree and passes it to bind. bind looks up both
 * children and returns a binding only when both exist; otherwise it throws with the missing view's
 * resource name.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ViewIds;
import app.core.LayoutIds3;

import com.bilibili.basecomponent.view.PageTabView;

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final PageTabView tabView;

  public FragmentCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull PageTabView tabView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take the parent's layout
    // params; addView runs only when requested.
    View root = inflater.inflate(LayoutIds3.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The content layout is checked first, so when both children are absent the exception names
    // its id, not the tab view's.
    missingId: {
      id = ViewIds.h;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.C;
      PageTabView tabView = (PageTabView) ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a LinearLayout.
      return new FragmentCategoryBinding((LinearLayout) rootView, contentLayout, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
