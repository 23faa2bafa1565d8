/*
 * Holds typed references to the login screen's views: a ConstraintLayout root with a FrameLayout,
 * a LinearLayout, a PageTabView and six TintTextViews. The inflate overloads build the view tree
 * from the layout resource and pass it to bind. bind looks up each required child by id and builds
 * the binding, or throws an exception naming the first id it could not find. Callers reach the
 * views through the final public fields and reach the tree through getRoot.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.basecomponent.view.PageTabView;
import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TintTextView firstText;

  @NonNull
  public final PageTabView pageTabs;

  @NonNull
  public final TintTextView secondText;

  @NonNull
  public final TintTextView thirdText;

  @NonNull
  public final TintTextView fourthText;

  @NonNull
  public final TintTextView fifthText;

  @NonNull
  public final TintTextView sixthText;

  public FragmentLoginBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout linearLayout, @NonNull TintTextView firstText,
      @NonNull PageTabView pageTabs, @NonNull TintTextView secondText,
      @NonNull TintTextView thirdText, @NonNull TintTextView fourthText,
      @NonNull TintTextView fifthText, @NonNull TintTextView sixthText) {
    this.root = root;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.firstText = firstText;
    this.pageTabs = pageTabs;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater returns the layout's own root
    // rather than the parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(LayoutIds.fragment_login, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first miss, so if both login_frame and
      // page_tabs are absent, only login_frame is reported.
      id = ViewIds.login_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.login_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewIds.login_first_text;
      TintTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.page_tabs;
      PageTabView pageTabs = ViewBindings.findChildViewById(rootView, id);
      if (pageTabs == null) {
        break missingId;
      }

      id = ViewIds.login_second_text;
      TintTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.login_third_text;
      TintTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.login_fourth_text;
      TintTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // fifthText is looked up under cancel_text, the same id FragmentLoginScanBinding uses for
      // cancelText.
      id = ViewIds.cancel_text;
      TintTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ViewIds.login_sixth_text;
      TintTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentLoginBinding((ConstraintLayout) rootView, frameLayout, linearLayout,
          firstText, pageTabs, secondText, thirdText, fourthText, fifthText, sixthText);
    }
    // id still holds the last id tried, which is the one that failed; getResourceName turns it
    // into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller never receives a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
