/*
 * Serializable holder for one participant's user id and photo string, read and written through
 * plain accessors; the fixed serialVersionUID keeps serialized forms matching across edits.
 */
package com.iss.zhhblsnt.models.procircle;

import java.io.Serializable;

/**
 * 名 称:ActivePeoleEntity 环保行动参加人员<br>
 * 类 型:PUBLIC <br>
 */
public class ActivePeoleEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;// 用户ID
	private String photo;// 头像

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
