/*
 * Describes one grid menu entry: a display name, an int drawable resource id for its icon, and a
 * menu code string carried with the entry.
 */
package com.iss.zhhblsnt.models.procyclepedia;

/**
 * 名 称:GridViewItemModel 九宫格菜单项<br>
 * 类 型:PUBLIC <br>
 */
public class GridViewItemModel {

	private String itemName;// 名称
	private int iconRes;// 图标资源
	private String menuCode;// 菜单编码

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

}
