/*
 * Binds the item country code layout: a root ConstraintLayout holding a country name and a country
 * code text view, both tint-aware. inflate loads the layout and delegates to bind, which looks
 * each child up by id, casts the root and returns a filled binding or throws naming the first
 * missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class ItemCountryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TintTextView countryName;

  @NonNull
  public final TintTextView countryCode;

  public ItemCountryCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TintTextView countryName,
      @NonNull TintTextView countryCode) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.countryCode = countryCode;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryCodeBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run name first, then code, so when both are missing only country_name is reported.
    missingId: {
      id = IdRes3.country_name;
      TintTextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = IdRes3.country_code;
      TintTextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemCountryCodeBinding((ConstraintLayout) rootView, countryName, countryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the root is added to parent
    // here only if the caller asked for it.
    View root = inflater.inflate(LayoutIds2.item_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
