/*
 * Binds the views of the fragment_feedback layout. inflate either keeps the inflated root loose or
 * adds it to the parent, then calls bind, which finds each field's view under the root by id and
 * builds the binding only when all five are present. bind casts the root to LinearLayout, so it
 * must be given the layout's root view.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bilibili.basecomponent.view.PageTabView;
import com.bstar.intl.tv.R;

/**
 * Views of the feedback dialog (layout fragment_feedback): the app and device lines and the row of
 * feedback options.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionCodeText;

  @NonNull
  public final TextView deviceIdText;

  @NonNull
  public final TextView deviceText;

  @NonNull
  public final TextView apiText;

  @NonNull
  public final PageTabView radioOptions;

  private FragmentFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView versionCodeText,
      @NonNull TextView deviceIdText,
      @NonNull TextView deviceText,
      @NonNull TextView apiText,
      @NonNull PageTabView radioOptions) {
    this.rootView = rootView;
    this.versionCodeText = versionCodeText;
    this.deviceIdText = deviceIdText;
    this.deviceText = deviceText;
    this.apiText = apiText;
    this.radioOptions = radioOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; it is added only afterwards, so a null parent is
    // allowed only while attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds every field's view under rootView; a missing one is reported by its resource name. */
  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so a break leaves the id of the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.version_code_text;
      TextView versionCodeText = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeText == null) {
        break missingId;
      }

      id = R.id.device_id_text;
      TextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = R.id.device_text;
      TextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.api_text;
      TextView apiText = ViewBindings.findChildViewById(rootView, id);
      if (apiText == null) {
        break missingId;
      }

      id = R.id.radio_options;
      PageTabView radioOptions = ViewBindings.findChildViewById(rootView, id);
      if (radioOptions == null) {
        break missingId;
      }

      // All views were present; the LinearLayout cast fails if rootView is some other root.
      return new FragmentFeedbackBinding((LinearLayout) rootView, versionCodeText, deviceIdText, deviceText, apiText, radioOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing view in field order; later fields
    // are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
