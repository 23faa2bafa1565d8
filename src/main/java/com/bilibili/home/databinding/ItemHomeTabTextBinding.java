/*
 * Binds a home tab item: a LinearLayout root holding an icon image and a tint title text, both
 * found by id. inflate creates the row detached, attaches it on request, and passes it to bind,
 * which requires both children.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class ItemHomeTabTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TintTextView titleText;

  public ItemHomeTabTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull TintTextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. attachToParent true calls addView on it, so it must
    // then be non-null.
    View root = inflater.inflate(LayoutIds.item_home_tab_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabTextBinding bind(@NonNull View rootView) {
    // The icon is checked before the title and id follows along, so a missing tab_title is
    // reported only when tab_icon was found.
    int id = ViewIds.tab_icon;
    ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
    if (iconImage != null) {
      id = ViewIds.tab_title;
      TintTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText != null) {
        // The root is cast to LinearLayout only after both lookups succeed, so a missing child is
        // reported before a wrong root type.
        return new ItemHomeTabTextBinding((LinearLayout) rootView, iconImage, titleText);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
