/*
 * Binds a layout rooted at a BrowseFrameLayout that holds a PinkTvRecyclerView and five
 * TintTextViews, each kept as a required final field. inflate creates the tree and passes it to
 * bind. bind finds every child by id in a fixed order and either returns a complete binding or
 * throws, naming the first id it could not find.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ViewIds;
import app.core.LayoutIds3;

import com.bilibili.basecomponent.view.PinkTvRecyclerView;
import com.bilibili.magicasakura.widgets.TintTextView;

public final class FragmentAboutDetailBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  @NonNull
  public final PinkTvRecyclerView recyclerView;

  @NonNull
  public final TintTextView versionText;

  @NonNull
  public final TintTextView licenseText;

  @NonNull
  public final TintTextView privacyText;

  @NonNull
  public final TintTextView termsText;

  @NonNull
  public final TintTextView contactText;

  public FragmentAboutDetailBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull PinkTvRecyclerView recyclerView, @NonNull TintTextView versionText,
      @NonNull TintTextView licenseText, @NonNull TintTextView privacyText,
      @NonNull TintTextView termsText, @NonNull TintTextView contactText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.versionText = versionText;
    this.licenseText = licenseText;
    this.privacyText = privacyText;
    this.termsText = termsText;
    this.contactText = contactText;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view joins it through addView when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds3.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order: the recycler view, then the version, license, privacy, terms and
    // contact texts. id is updated before each lookup, so if the recycler view and version text
    // are found but the license text is missing, the break leaves id at the license id and the
    // message names it.
    missingId: {
      id = ViewIds.e;
      // findChildViewById looks only below the root, so a matching id on the root itself is not
      // found.
      PinkTvRecyclerView recyclerView = (PinkTvRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.H;
      TintTextView versionText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = ViewIds.I;
      TintTextView licenseText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (licenseText == null) {
        break missingId;
      }

      id = ViewIds.J;
      TintTextView privacyText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = ViewIds.K;
      TintTextView termsText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = ViewIds.O;
      TintTextView contactText = (TintTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      // The casts assume the layout's view types; a root that is not a BrowseFrameLayout fails
      // here with ClassCastException.
      return new FragmentAboutDetailBinding((BrowseFrameLayout) rootView, recyclerView, versionText,
          licenseText, privacyText, termsText, contactText);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
