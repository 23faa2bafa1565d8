/*
 * Binds the main layout: a root frame plus a container frame, an image and a HomeTabView, each
 * found by id under the root. inflate creates the view tree detached, attaches it only on request,
 * and hands it to bind. bind checks the three children in order and returns the binding only when
 * all of them exist.
 */
package com.bilibili.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.bilibili.home.view.HomeTabView;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final BrowseFrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout rootFrame;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final HomeTabView homeTabView;

  public FragmentMainBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout rootFrame, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageView, @NonNull HomeTabView homeTabView) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.homeTabView = homeTabView;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params here. attachToParent true calls addView on it, so it must
    // then be non-null.
    View root = inflater.inflate(LayoutIds.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    BrowseFrameLayout rootFrame = (BrowseFrameLayout) rootView;
    // id tracks the lookup in progress, so the exception reports the first missing view: with
    // main_container and main_image present but main_tab_view absent, the message names
    // main_tab_view.
    int id = ViewIds.main_container;
    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
    if (frameLayout != null) {
      id = ViewIds.main_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView != null) {
        id = ViewIds.main_tab_view;
        HomeTabView homeTabView = ViewBindings.findChildViewById(rootView, id);
        if (homeTabView != null) {
          return new FragmentMainBinding((BrowseFrameLayout) rootView, rootFrame, frameLayout, imageView,
              homeTabView);
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns the numeric id into its
    // resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
