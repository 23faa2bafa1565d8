/*
 * Binds a search flow item whose layout root is itself an AppCompatTextView, so bind only checks
 * and casts the root. inflate creates it detached and adds it to the parent when asked.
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

public final class ItemSearchFlowBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView rootTextView;

  public ItemSearchFlowBinding(@NonNull AppCompatTextView rootView,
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
  public static ItemSearchFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the text view itself, with parent giving only layout
    // params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.item_search_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFlowBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // rootView and rootTextView are the same view. A root of another type throws
    // ClassCastException here, after the null check above has passed.
    AppCompatTextView rootTextView = (AppCompatTextView) rootView;

    return new ItemSearchFlowBinding((AppCompatTextView) rootView, rootTextView);
  }
}
