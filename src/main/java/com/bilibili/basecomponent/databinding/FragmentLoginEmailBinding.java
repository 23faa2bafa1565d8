/*
 * Binds the email login layout: two EditText inputs, an ImageView and two TintTextViews under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds each child by
 * id in a fixed order and either constructs the binding or throws a NullPointerException naming
 * the first missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentLoginEmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TintTextView primaryText;

  @NonNull
  public final TintTextView secondaryText;

  public FragmentLoginEmailBinding(@NonNull ConstraintLayout root, @NonNull EditText emailInput,
      @NonNull EditText passwordInput, @NonNull ImageView clearIcon,
      @NonNull TintTextView primaryText, @NonNull TintTextView secondaryText) {
    this.root = root;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.clearIcon = clearIcon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the inflated root itself; parent only
    // supplies layout params.
    View root = inflater.inflate(LayoutIds.fragment_login_email, parent, false);
    // Attaching is done by hand; when the flag is true the parent must be non-null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginEmailBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if email_input and clear_icon are both
      // absent, the message names email_input.
      id = ViewIds.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ViewIds.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ViewIds.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      // primary_text and secondary_text are shared ids; FragmentLoginPhoneNumberBinding maps the
      // same two ids to sendCodeText and loginText.
      id = ViewIds.primary_text;
      TintTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondary_text;
      TintTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new FragmentLoginEmailBinding((ConstraintLayout) rootView, emailInput, passwordInput,
          clearIcon, primaryText, secondaryText);
    }
    // id holds the id whose lookup failed, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
