/*
 * One environmental action: its details, the counts of people taking part, whether the current
 * user has joined, the list of participants and the image attachments. It is Serializable, so it
 * can be passed whole in a Bundle or Intent extra. For that to work, the objects in both lists
 * must also be serializable; AttachModel is.
 */
package com.iss.zhhblsnt.models.procircle;

import com.iss.zhhblsnt.models.probodyguard.AttachModel;

import java.io.Serializable;
import java.util.List;

/**
 * 名 称:ActiveModel 环保行动<br>
 * 类 型:PUBLIC <br>
 */
public class ActiveModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized data readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 活动ID
	private String activityName;// 活动名称
	private String organization;// 主办方
	private String address;// 地点
	private String startTime;// 开始时间
	private String activityContent;// 活动内容
	private String activityState;// 活动状态
	/**
	 * Both counts are Strings, so checking whether an action is full means parsing
	 * activityPeopleNum and peopleMax first.
	 */
	private String activityPeopleNum;// 已参加人数
	private String peopleMax;// 最大人数
	private String isJoin;// 当前用户是否已参加，"1"为已参加
	/**
	 * Also a String, so it must be parsed before any counting.
	 */
	private String visits;// 浏览次数
	private String principalUserId;// 负责人ID
	private List<ActivePeoleEntity> activityPeople;// 参加人员
	/**
	 * Stays null until set, so callers must check it before iterating.
	 */
	private List<AttachModel> attachList;// 图片附件

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getActivityState() {
		return activityState;
	}

	public void setActivityState(String activityState) {
		this.activityState = activityState;
	}

	public String getActivityPeopleNum() {
		return activityPeopleNum;
	}

	public void setActivityPeopleNum(String activityPeopleNum) {
		this.activityPeopleNum = activityPeopleNum;
	}

	public String getPeopleMax() {
		return peopleMax;
	}

	public void setPeopleMax(String peopleMax) {
		this.peopleMax = peopleMax;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public String getVisits() {
		return visits;
	}

	public void setVisits(String visits) {
		this.visits = visits;
	}

	public String getPrincipalUserId() {
		return principalUserId;
	}

	public void setPrincipalUserId(String principalUserId) {
		this.principalUserId = principalUserId;
	}

	/**
	 * Returns the stored list itself, so changes made through it also change this record.
	 */
	public List<ActivePeoleEntity> getActivityPeople() {
		return activityPeople;
	}

	public void setActivityPeople(List<ActivePeoleEntity> activityPeople) {
		this.activityPeople = activityPeople;
	}

	/**
	 * Returns the stored list itself, so changes made through it also change this record.
	 */
	public List<AttachModel> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<AttachModel> attachList) {
		this.attachList = attachList;
	}

}
