/*
 * Binds the phone-number login layout: two EditTexts, an AppCompatTextView and three TintTextViews
 * under a ConstraintLayout root. inflate passes the new tree to bind. bind resolves the six
 * children in a fixed order and either builds the binding or throws a NullPointerException naming
 * the first missing id.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentLoginPhoneNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final AppCompatTextView countryCodeText;

  @NonNull
  public final TintTextView sendCodeText;

  @NonNull
  public final TintTextView loginText;

  @NonNull
  public final TintTextView helpText;

  public FragmentLoginPhoneNumberBinding(@NonNull ConstraintLayout root,
      @NonNull EditText phoneInput, @NonNull EditText codeInput,
      @NonNull AppCompatTextView countryCodeText, @NonNull TintTextView sendCodeText,
      @NonNull TintTextView loginText, @NonNull TintTextView helpText) {
    this.root = root;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.countryCodeText = countryCodeText;
    this.sendCodeText = sendCodeText;
    this.loginText = loginText;
    this.helpText = helpText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload with no parent, so the root gets no container layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root; a non-null parent only provides
    // layout params.
    View root = inflater.inflate(LayoutIds.fragment_login_phone_number, parent, false);
    // Attaching happens by hand; when the flag is true, a null parent throws NullPointerException
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPhoneNumberBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // If phone_input is present but code_input is not, id is code_input when the block is left,
      // so that is the name reported.
      id = ViewIds.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ViewIds.code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = ViewIds.country_code_text;
      // The generic lookup is cast to the declared local type at this assignment, so a child of
      // another view class under country_code_text throws ClassCastException here.
      AppCompatTextView countryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeText == null) {
        break missingId;
      }

      // sendCodeText and loginText use the shared primary_text and secondary_text ids, the same
      // two ids FragmentLoginEmailBinding maps to primaryText and secondaryText.
      id = ViewIds.primary_text;
      TintTextView sendCodeText = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeText == null) {
        break missingId;
      }

      id = ViewIds.secondary_text;
      TintTextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = ViewIds.help_text;
      TintTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentLoginPhoneNumberBinding((ConstraintLayout) rootView, phoneInput,
          codeInput, countryCodeText, sendCodeText, loginText, helpText);
    }
    // id holds the failed lookup's id, which is rendered as its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
