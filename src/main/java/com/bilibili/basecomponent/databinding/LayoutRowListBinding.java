/*
 * Binds the row list layout: a title text view and two RecyclerViews, all added straight into a
 * parent the caller supplies. Unlike a layout with its own root, inflate puts the children into
 * parent and then binds parent itself, so getRoot returns the caller's container and bind must be
 * given a view whose children include these three ids.
 */
package com.bilibili.basecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.IdRes3;

import com.bilibili.magicasakura.widgets.TintTextView;

public final class LayoutRowListBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever container the children were inflated into.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView firstRowList;

  @NonNull
  public final RecyclerView secondRowList;

  @NonNull
  public final TintTextView rowTitle;

  public LayoutRowListBinding(@NonNull View rootView, @NonNull RecyclerView firstRowList,
      @NonNull RecyclerView secondRowList, @NonNull TintTextView rowTitle) {
    this.rootView = rootView;
    this.firstRowList = firstRowList;
    this.secondRowList = secondRowList;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required, since the children have nowhere else to go; a null parent throws here
    // with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the children to parent, so nothing is added by hand
    // afterwards.
    inflater.inflate(LayoutIds2.layout_row_list, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRowListBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = IdRes3.first_row_list;
      RecyclerView firstRowList = ViewBindings.findChildViewById(rootView, id);
      if (firstRowList == null) {
        break missingId;
      }

      id = IdRes3.second_row_list;
      RecyclerView secondRowList = ViewBindings.findChildViewById(rootView, id);
      if (secondRowList == null) {
        break missingId;
      }

      id = IdRes3.row_title;
      TintTextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new LayoutRowListBinding(rootView, firstRowList, secondRowList, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
