/*
 * Binds the detail episode layout: a LinearLayout root holding a TvTabLayout of episode tabs and a
 * NoAnimViewPager of episode pages. inflate loads the layout and feeds its root to bind, which
 * resolves both children by id. The binding does not connect the tabs to the pager; it only holds
 * the references.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.basecomponent.view.NoAnimViewPager;
import com.bilibili.basecomponent.view.TvTabLayout;

public final class LayoutDetailEpisodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TvTabLayout episodeTabs;

  @NonNull
  public final NoAnimViewPager episodePager;

  public LayoutDetailEpisodeBinding(@NonNull LinearLayout rootView, @NonNull TvTabLayout episodeTabs,
      @NonNull NoAnimViewPager episodePager) {
    this.rootView = rootView;
    this.episodeTabs = episodeTabs;
    this.episodePager = episodePager;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailEpisodeBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Tabs are looked up before the pager, so when both are missing only episode_tabs appears in
    // the message.
    missingId: {
      id = IdRes3.episode_tabs;
      TvTabLayout episodeTabs = ViewBindings.findChildViewById(rootView, id);
      if (episodeTabs == null) {
        break missingId;
      }

      id = IdRes3.episode_pager;
      NoAnimViewPager episodePager = ViewBindings.findChildViewById(rootView, id);
      if (episodePager == null) {
        break missingId;
      }

      return new LayoutDetailEpisodeBinding((LinearLayout) rootView, episodeTabs, episodePager);
    }
    // getResourceName turns the numeric id into its package, type and entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutDetailEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with parent only as a source of layout params, then added to parent here
    // only when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.layout_detail_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
