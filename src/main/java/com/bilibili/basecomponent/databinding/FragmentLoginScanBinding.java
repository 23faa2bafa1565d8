/*
 * Binds the QR-scan login layout: two ImageViews, two LinearLayouts, an AppCompatTextView and five
 * TintTextViews under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind
 * resolves the ten children in a fixed order. The binding is built only when all ten are found;
 * otherwise a NullPointerException names the first missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentLoginScanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TintTextView titleText;

  @NonNull
  public final TintTextView subtitleText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final TintTextView actionText;

  @NonNull
  public final TintTextView cancelText;

  @NonNull
  public final TintTextView confirmText;

  public FragmentLoginScanBinding(@NonNull ConstraintLayout root, @NonNull ImageView qrImage,
      @NonNull ImageView avatarImage, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull TintTextView titleText,
      @NonNull TintTextView subtitleText, @NonNull AppCompatTextView hintText,
      @NonNull TintTextView actionText, @NonNull TintTextView cancelText,
      @NonNull TintTextView confirmText) {
    this.root = root;
    this.qrImage = qrImage;
    this.avatarImage = avatarImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.actionText = actionText;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout's own root and parent
    // only lends layout params.
    View root = inflater.inflate(LayoutIds.fragment_login_scan, parent, false);
    // Manual attach: a true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginScanBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups stop at the first miss, so with both qr_image and scan_hint_text absent the
      // message names qr_image, and the later ids are never tried.
      id = ViewIds.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = ViewIds.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.scan_first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIds.scan_second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.scan_title_text;
      TintTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.scan_subtitle_text;
      TintTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // hintText is read as an AppCompatTextView; the generic result is cast at this assignment,
      // so a child of an unrelated type throws ClassCastException here.
      id = ViewIds.scan_hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.scan_action_text;
      TintTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // cancel_text is shared with FragmentLoginBinding, where the same id fills fifthText.
      id = ViewIds.cancel_text;
      TintTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = ViewIds.scan_confirm_text;
      TintTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // The cast runs only after all ten children were found and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentLoginScanBinding((ConstraintLayout) rootView, qrImage, avatarImage,
          firstLayout, secondLayout, titleText, subtitleText, hintText, actionText, cancelText,
          confirmText);
    }
    // id still holds the id that failed, and getResourceName expands it to its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
