/*
 * Plain holder for one live-update entry: text content, a time string, a user id, and two lists of
 * AttachModel, one for images and one for videos.
 */
package com.iss.zhhblsnt.models.procircle;

import com.iss.zhhblsnt.models.probodyguard.AttachModel;

import java.util.List;

/**
 * 名 称:DirectBroadcastModel 环保行动现场直播<br>
 * 类 型:PUBLIC <br>
 */
public class DirectBroadcastModel {

	private String content;// 直播内容
	private String playTime;// 发布时间
	private String principalUserId;// 负责人ID
	/**
	 * The setters store the caller's list itself, so later changes to that list show through the
	 * getters; either list stays null until set.
	 */
	private List<AttachModel> imgList;// 图片
	private List<AttachModel> videoList;// 视频

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getPrincipalUserId() {
		return principalUserId;
	}

	public void setPrincipalUserId(String principalUserId) {
		this.principalUserId = principalUserId;
	}

	public List<AttachModel> getImgList() {
		return imgList;
	}

	public void setImgList(List<AttachModel> imgList) {
		this.imgList = imgList;
	}

	public List<AttachModel> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<AttachModel> videoList) {
		this.videoList = videoList;
	}

}
