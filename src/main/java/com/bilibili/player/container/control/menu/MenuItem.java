/*
 * Gson-mapped menu entry holding tab configs under JSON key "tab" and sub-menus under key
 * "button".
 */
package com.bilibili.player.container.control.menu;

import androidx.annotation.Keep;

import app.core.MenuItemConfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
class MenuItem {

  @SerializedName("tab")
  public List<MenuItemConfig> primaryMenu;

  @SerializedName("button")
  public List<SubMenu> subMenus;

  public MenuItem() {}

}
