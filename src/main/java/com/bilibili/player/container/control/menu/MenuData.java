/*
 * Gson-mapped menu payload: a page string under key "page" and its menu items under key "list",
 * with @Keep preserving the fields for reflection.
 */
package com.bilibili.player.container.control.menu;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MenuData {

  @SerializedName("page")
  public String page;

  @SerializedName("list")
  public List<MenuItem> menuList;

  @Override
  public String toString() {
    return "MenuDataV2{"
        + "page='" + page + '\''
        + ", menuList=" + menuList
        + '}';
  }

}
