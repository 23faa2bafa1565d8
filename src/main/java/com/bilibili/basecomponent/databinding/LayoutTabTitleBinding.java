/*
 * Binds the tab title layout, whose single tint-aware text view is inflated directly into a
 * caller-supplied parent. inflate attaches the view to parent and then binds parent, so the
 * binding's root is that parent and not a view of its own.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class LayoutTabTitleBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TintTextView tabTitle;

  public LayoutTabTitleBinding(@NonNull View rootView, @NonNull TintTextView tabTitle) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws with the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(LayoutIds2.layout_tab_title, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutTabTitleBinding bind(@NonNull View rootView) {
    // Looks up the child view; if it is missing, it is reported by its resource name.
    int id;
    // Only tab_title is looked up, so any failure names it.
    missingId: {
      id = IdRes3.tab_title;
      TintTextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new LayoutTabTitleBinding(rootView, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
