/*
 * Binds the view_player_menu_second layout: a FrameLayout root with two icons, a LinearLayout menu
 * container and a tint-aware title. The inflate overloads load the layout and pass its root to
 * bind, which checks the four children in a fixed order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class ViewPlayerMenuSecondBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final TintTextView menuTitle;

  public ViewPlayerMenuSecondBinding(@NonNull FrameLayout rootView, @NonNull ImageView startIcon,
      @NonNull ImageView endIcon, @NonNull LinearLayout menuContainer, @NonNull TintTextView menuTitle) {
    this.rootView = rootView;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.menuContainer = menuContainer;
    this.menuTitle = menuTitle;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerMenuSecondBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Order is start icon, end icon, container, title; with only the container and title missing,
    // the message names menu_container because the lookup stops there.
    missingId: {
      id = IdRes3.menu_start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = IdRes3.menu_end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = IdRes3.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = IdRes3.menu_title;
      TintTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; each child was already checked non-null
      // above.
      return new ViewPlayerMenuSecondBinding((FrameLayout) rootView, startIcon, endIcon, menuContainer,
          menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewPlayerMenuSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is an unattached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerMenuSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens in the following step when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds2.view_player_menu_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
