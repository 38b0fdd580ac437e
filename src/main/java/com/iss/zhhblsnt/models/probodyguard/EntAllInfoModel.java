/*
 * Gathers one EntListModel with its lists of EntPunishListModel and EntRatingModel entries into a
 * single object; each part stays null until it is set.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.util.List;

/**
 * 名称: EntAllInfoModel 包含全部企业信息model<br> 
 * 类型: PUBLIC <br>
 */
public class EntAllInfoModel{

	private static final long serialVersionUID = 1L;
	
	private EntListModel entInfo;
	private List<EntPunishListModel> entPunish;
	private List<EntRatingModel> entRating;
	
	/**
	 * Accessor names differ from the fields, so mappers that read fields see entInfo, entPunish
	 * and entRating, while getter-based ones see entListModel, entPunishListModels and
	 * entRatingModels.
	 */
	public EntListModel getEntListModel() {
		return entInfo;
	}
	
	public void setEntListModel(EntListModel entListModel) {
		this.entInfo = entListModel;
	}
	
	public List<EntPunishListModel> getEntPunishListModels() {
		return entPunish;
	}
	
	public void setEntPunishListModels(
			List<EntPunishListModel> entPunishListModels) {
		this.entPunish = entPunishListModels;
	}
	
	public List<EntRatingModel> getEntRatingModels() {
		return entRating;
	}
	
	public void setEntRatingModels(List<EntRatingModel> entRatingModels) {
		this.entRating = entRatingModels;
	}
}
