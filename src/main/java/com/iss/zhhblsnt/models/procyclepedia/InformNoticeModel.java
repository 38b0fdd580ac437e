/*
 * Holds a notice's title and its publish time, both as plain strings with no parsing or checking.
 */
package com.iss.zhhblsnt.models.procyclepedia;

/**
 * 名 称:InformNoticeModel 通知公告<br>
 * 类 型:PUBLIC <br>
 */
public class InformNoticeModel {

	private String docName;// 标题
	private String timeStamp;// 发布时间

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
