/*
 * Binds the history detail layout: inflate builds the layout and hands its root to bind. bind
 * casts the root, then looks up a text view and a recycler list by id below it, and throws if
 * either is absent. The binding keeps the root and both children in final fields, so callers reach
 * them without repeated lookups.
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

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.basecomponent.view.PinkTvRecyclerView;
import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentHistoryDetailBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  /**
   * Holds the same object as rootView, under a second name.
   */
  @NonNull
  public final BrowseFrameLayout rootFrame;

  @NonNull
  public final TintTextView tintTextView;

  @NonNull
  public final PinkTvRecyclerView recyclerView;

  public FragmentHistoryDetailBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout rootFrame, @NonNull TintTextView tintTextView,
      @NonNull PinkTvRecyclerView recyclerView) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.tintTextView = tintTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater does not attach the view, so it returns the inflated root
    // rather than the parent. The parent only supplies layout params, and addView attaches the
    // root when asked, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryDetailBinding bind(@NonNull View rootView) {
    BrowseFrameLayout rootFrame = (BrowseFrameLayout) rootView;
    // id is reassigned before each lookup, so if the text is found but the list is missing, the
    // exception names history_detail_list.
    int id = ViewIds.history_detail_text;
    TintTextView tintTextView = ViewBindings.findChildViewById(rootView, id);
    if (tintTextView != null) {
      id = ViewIds.history_detail_list;
      PinkTvRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
        return new FragmentHistoryDetailBinding((BrowseFrameLayout) rootView, rootFrame, tintTextView,
            recyclerView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
