/*
 * Binds the views of the activity_google_login layout. inflate builds the view tree and hands its
 * root to bind, which looks up each field's view by id, so a binding can come from either inflate
 * or bind on a root that is already inflated. The lookups run in field order, and the first one
 * that fails ends the search. The root is cast to FrameLayout, so bind needs the layout's own root
 * view.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bilibili.basecomponent.view.LoadingImageView;
import com.bstar.intl.tv.R;

/**
 * Views of the Google sign-in screen (layout activity_google_login): the sign-in content with its
 * error line and buttons, and the loading view over it.
 */
public final class ActivityGoogleLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingImageView loadingView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView errorText;

  private ActivityGoogleLoginBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingImageView loadingView,
      @NonNull TextView loginButton,
      @NonNull TextView closeButton,
      @NonNull LinearLayout contentView,
      @NonNull TextView errorText) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.loginButton = loginButton;
    this.closeButton = closeButton;
    this.contentView = contentView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached anywhere and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so bind receives the layout
    // root itself; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_google_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds every field's view under rootView; a missing one is reported by its resource name. */
  @NonNull
  public static ActivityGoogleLoginBinding bind(@NonNull View rootView) {
    // id always holds the last id that was looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.loading_view;
      LoadingImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new ActivityGoogleLoginBinding((FrameLayout) rootView, loadingView, loginButton, closeButton, contentView, errorText);
    }
    // Reached only through a break. The error names the missing view by its full resource name
    // rather than the bare number, which keeps it readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
