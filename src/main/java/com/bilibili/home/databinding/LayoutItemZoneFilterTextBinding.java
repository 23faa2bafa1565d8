/*
 * Binds a zone filter text item whose layout root is an AppCompatTextView, so the binding holds
 * the root under two names and looks nothing up. inflate builds it detached, adds it to the parent
 * when asked, and calls bind.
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

public final class LayoutItemZoneFilterTextBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView rootTextView;

  public LayoutItemZoneFilterTextBinding(@NonNull AppCompatTextView rootView,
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
  public static LayoutItemZoneFilterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemZoneFilterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the text view itself. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.layout_item_zone_filter_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemZoneFilterTextBinding bind(@NonNull View rootView) {
    // A null root fails here with message rootView, and a root of another view type fails at the
    // cast below.
    Objects.requireNonNull(rootView, "rootView");

    AppCompatTextView rootTextView = (AppCompatTextView) rootView;

    return new LayoutItemZoneFilterTextBinding((AppCompatTextView) rootView, rootTextView);
  }
}
