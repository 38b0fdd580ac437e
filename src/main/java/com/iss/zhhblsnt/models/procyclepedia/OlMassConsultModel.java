/*
 * Serializable record of one online consultation: question title and text, reply text, a time
 * string and a view count string, plus a UI-only flag for whether the reply is expanded.
 */
package com.iss.zhhblsnt.models.procyclepedia;

import java.io.Serializable;

/**
 * 名 称:OlMassConsultModel 网络咨询<br>
 * 类 型:PUBLIC <br>
 */
public class OlMassConsultModel implements Serializable {

	/**
	 * Java serialization compares this value on read, so keeping it fixed lets data saved before a
	 * field change still load afterwards.
	 */
	private static final long serialVersionUID = 1L;
	private String consultTitle;// 咨询标题
	private String consultContent;// 咨询内容
	private String answerContent;// 回复内容
	private String createTime;// 咨询时间
	/**
	 * Kept as a string, so any counting or sorting must parse it first.
	 */
	private String visits;// 查看次数
	private boolean lookReply;// 是否展开回复（仅界面用）

	public String getConsultTitle() {
		return consultTitle;
	}

	public void setConsultTitle(String consultTitle) {
		this.consultTitle = consultTitle;
	}

	public String getConsultContent() {
		return consultContent;
	}

	public void setConsultContent(String consultContent) {
		this.consultContent = consultContent;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getVisits() {
		return visits;
	}

	public void setVisits(String visits) {
		this.visits = visits;
	}

	public boolean isLookReply() {
		return lookReply;
	}

	public void setLookReply(boolean lookReply) {
		this.lookReply = lookReply;
	}

}
