/*
 * Binds the search layout: a root frame holding an edit text, two tint text views and three
 * recycler lists. inflate builds the tree without attaching it, adds it to the parent only on
 * request, and passes the root to bind. bind looks up the six children one after another by id
 * under the root. It builds the binding only if every lookup succeeds, and otherwise throws naming
 * the first missing id.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.basecomponent.view.PinkTvRecyclerView;
import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout rootFrame;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final TintTextView firstTintTextView;

  @NonNull
  public final PinkTvRecyclerView firstRecyclerView;

  @NonNull
  public final PinkTvRecyclerView secondRecyclerView;

  @NonNull
  public final PinkTvRecyclerView thirdRecyclerView;

  @NonNull
  public final TintTextView secondTintTextView;

  public FragmentSearchBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout rootFrame, @NonNull AppCompatEditText editText,
      @NonNull TintTextView firstTintTextView, @NonNull PinkTvRecyclerView firstRecyclerView,
      @NonNull PinkTvRecyclerView secondRecyclerView, @NonNull PinkTvRecyclerView thirdRecyclerView,
      @NonNull TintTextView secondTintTextView) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.editText = editText;
    this.firstTintTextView = firstTintTextView;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.thirdRecyclerView = thirdRecyclerView;
    this.secondTintTextView = secondTintTextView;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, parent supplies only layout params and the inflater returns the new
    // root. addView attaches that root when attachToParent is true, so a null parent is invalid in
    // that case.
    View root = inflater.inflate(LayoutIds.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a BrowseFrameLayout, and this cast runs before
    // any child lookup.
    BrowseFrameLayout rootFrame = (BrowseFrameLayout) rootView;
    // Each nested check reassigns id before its lookup, so on failure id holds the view that was
    // missing. If the input, first text and first list exist but search_second_list does not, the
    // exception names search_second_list and the third list is never looked up.
    int id = ViewIds.search_input;
    AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
    if (editText != null) {
      id = ViewIds.search_first_text;
      TintTextView firstTintTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTintTextView != null) {
        id = ViewIds.search_first_list;
        PinkTvRecyclerView firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (firstRecyclerView != null) {
          id = ViewIds.search_second_list;
          PinkTvRecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
          if (secondRecyclerView != null) {
            id = ViewIds.search_third_list;
            PinkTvRecyclerView thirdRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (thirdRecyclerView != null) {
              // The second text is checked last, after all three lists, so a layout missing both a
              // list and this text reports the list.
              id = ViewIds.search_second_text;
              TintTextView secondTintTextView = ViewBindings.findChildViewById(rootView, id);
              if (secondTintTextView != null) {
                return new FragmentSearchBinding((BrowseFrameLayout) rootView, rootFrame, editText,
                    firstTintTextView, firstRecyclerView, secondRecyclerView, thirdRecyclerView,
                    secondTintTextView);
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
