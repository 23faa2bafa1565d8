/*
 * Binds the right detail dialog layout: a ScrollView root wrapping one tint-aware text view for
 * the detail text. inflate loads the layout and calls bind, which finds that text view by id and
 * returns the binding, or throws naming detail_text if it is absent.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class LayoutRightDetailDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TintTextView detailText;

  public LayoutRightDetailDialogBinding(@NonNull ScrollView rootView, @NonNull TintTextView detailText) {
    this.rootView = rootView;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRightDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRightDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching; the addView below attaches only when asked.
    View root = inflater.inflate(LayoutIds2.layout_right_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRightDetailDialogBinding bind(@NonNull View rootView) {
    // Looks up the child view; if it is missing, it is reported by its resource name.
    int id;
    // With a single lookup, reaching the throw always means detail_text was not found under
    // rootView.
    missingId: {
      id = IdRes3.detail_text;
      TintTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root has to be a ScrollView for this cast to succeed.
      return new LayoutRightDetailDialogBinding((ScrollView) rootView, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
