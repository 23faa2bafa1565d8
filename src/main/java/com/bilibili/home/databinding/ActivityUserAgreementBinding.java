/*
 * Inflates or wraps a view tree and exposes its FrameLayout root plus three required children, a
 * ScrollView and two TintTextViews, as final fields. inflate builds the tree and passes it to
 * bind. bind looks each child up by id and throws if any is absent, so it never returns a binding
 * with a null view.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ViewIds;
import app.core.LayoutIds3;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class ActivityUserAgreementBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TintTextView agreementText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TintTextView footerText;

  public ActivityUserAgreementBinding(@NonNull FrameLayout rootView,
      @NonNull TintTextView agreementText, @NonNull ScrollView scrollView,
      @NonNull TintTextView footerText) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets matching layout params; attaching
    // is done by hand afterwards when asked.
    View root = inflater.inflate(LayoutIds3.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored in id before its lookup, so a break leaves id naming the first view not
    // found; for example, if the first two views are found and the third is null, the exception
    // names the third. findChildViewById searches the root's children, not the root itself.
    missingId: {
      id = ViewIds.b;
      TintTextView agreementText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = ViewIds.y;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.F;
      TintTextView footerText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityUserAgreementBinding((FrameLayout) rootView, agreementText, scrollView,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
