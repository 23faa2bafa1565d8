/*
 * Binds the loading view layout: a LinearLayout root holding an icon image, a loading image and a
 * message text, all found by id below the root. inflate builds it detached, adds it to the parent
 * when asked, and passes it to bind. bind checks the three children in order before building the
 * binding.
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

public final class LayoutLoadingViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Not a separate child: bind fills this field with the root itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TintTextView messageText;

  public LayoutLoadingViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull LinearLayout loadingLayout, @NonNull ImageView loadingImage,
      @NonNull TintTextView messageText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.loadingLayout = loadingLayout;
    this.loadingImage = loadingImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. addView runs on it when attachToParent is true, so
    // it must then be non-null.
    View root = inflater.inflate(LayoutIds.layout_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingViewBinding bind(@NonNull View rootView) {
    int id = ViewIds.loading_icon;
    ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
    if (iconImage != null) {
      // The root is cast only after the icon is found, so a layout lacking loading_icon reports
      // that id rather than a ClassCastException.
      LinearLayout loadingLayout = (LinearLayout) rootView;

      id = ViewIds.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage != null) {
        // id advances with each lookup, so if both images exist but the message text does not, the
        // exception names loading_message.
        id = ViewIds.loading_message;
        TintTextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
          return new LayoutLoadingViewBinding((LinearLayout) rootView, iconImage, loadingLayout, loadingImage, messageText);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
