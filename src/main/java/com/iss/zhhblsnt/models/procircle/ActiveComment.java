/*
 * One comment on an environmental action: the commenter's nickname and photo, the text and the
 * time, all held as Strings with plain accessors.
 */
package com.iss.zhhblsnt.models.procircle;

/**
 * 名 称:ActiveComment 环保行动点评<br>
 * 类 型:PUBLIC <br>
 */
public class ActiveComment {

	private String nickname;// 点评人昵称
	private String photo;// 点评人头像
	private String comments;// 点评内容
	/**
	 * Kept as text, so any sorting by time needs parsing first.
	 */
	private String createTime;// 点评时间

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
