/*
 * Binds a layout whose BrowseFrameLayout root doubles as the content layout and holds a required
 * PinkTvRecyclerView and a TintTextView. inflate builds the tree and passes it to bind. bind
 * returns a binding when both children are found and otherwise throws, naming the missing id.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ViewIds;
import app.core.LayoutIds3;

import com.bilibili.basecomponent.view.PinkTvRecyclerView;
import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentCategoryDetailBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout contentLayout;

  @NonNull
  public final PinkTvRecyclerView recyclerView;

  @NonNull
  public final TintTextView emptyText;

  public FragmentCategoryDetailBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout contentLayout, @NonNull PinkTvRecyclerView recyclerView,
      @NonNull TintTextView emptyText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; attaching is a separate step taken only when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds3.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast once and used for both rootView and contentLayout, so the two fields are
      // the same object; a root of another type throws ClassCastException here before any lookup.
      BrowseFrameLayout contentLayout = (BrowseFrameLayout) rootView;

      // id is set before each lookup; if the recycler view is present but the text view is not,
      // the break leaves id at the text view's id for the message.
      id = ViewIds.u;
      PinkTvRecyclerView recyclerView = (PinkTvRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.L;
      TintTextView emptyText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new FragmentCategoryDetailBinding(contentLayout, contentLayout, recyclerView,
          emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
