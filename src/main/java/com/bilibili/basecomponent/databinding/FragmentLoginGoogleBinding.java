/*
 * Binds the Google login layout: three TintTextViews under a ConstraintLayout root. inflate
 * produces the view tree and passes it to bind. bind resolves each child by id and throws a
 * NullPointerException naming the id of the first one that is absent.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentLoginGoogleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TintTextView googleSignInText;

  @NonNull
  public final TintTextView secondaryText;

  @NonNull
  public final TintTextView footerText;

  /**
   * Assigns the views without checking them; bind reaches this constructor only once all three
   * views were found.
   */
  public FragmentLoginGoogleBinding(@NonNull ConstraintLayout root,
      @NonNull TintTextView googleSignInText, @NonNull TintTextView secondaryText,
      @NonNull TintTextView footerText) {
    this.root = root;
    this.googleSignInText = googleSignInText;
    this.secondaryText = secondaryText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is the layout root rather than the
    // parent, which only lends layout params.
    View root = inflater.inflate(LayoutIds.fragment_login_google, parent, false);
    // With the flag true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginGoogleBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = ViewIds.google_sign_in_text;
      TintTextView googleSignInText = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInText == null) {
        break missingId;
      }

      id = ViewIds.secondary_text;
      TintTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // footerText is looked up under title_text, the same id GridSeasonCardBinding uses for
      // titleText and HistoryCardBinding uses for timeText.
      id = ViewIds.title_text;
      TintTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FragmentLoginGoogleBinding((ConstraintLayout) rootView, googleSignInText,
          secondaryText, footerText);
    }
    // Converts the numeric id that failed into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
