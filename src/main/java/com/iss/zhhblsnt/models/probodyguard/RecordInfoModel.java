/*
 * One of the user's complaint records: its content, time, processing state and result, plus
 * attachments. It also carries a flag used only by the screen, which shows whether the reply is
 * expanded.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.util.List;

/**
 * 名 称:RecordInfoModel 我的爆料记录<br>
 * 类 型:PUBLIC <br>
 */
public class RecordInfoModel {

	private String complainContent;// 爆料内容
	private String createTime;// 创建时间
	private String processingState;// 处理状态：0未处理，1已处理，2处理中
	private String processingResult;// 处理结果
	/**
	 * Stays null until set, so callers must check it before iterating.
	 */
	private List<AttachModel> attachList;// 附件
	private boolean lookReply;// 是否展开回复（仅界面用）

	public String getComplainContent() {
		return complainContent;
	}

	public void setComplainContent(String complainContent) {
		this.complainContent = complainContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProcessingState() {
		return processingState;
	}

	public void setProcessingState(String processingState) {
		this.processingState = processingState;
	}

	public String getProcessingResult() {
		return processingResult;
	}

	public void setProcessingResult(String processingResult) {
		this.processingResult = processingResult;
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

	/**
	 * A boolean field defaults to false, so a new record starts with the reply collapsed.
	 */
	public boolean isLookReply() {
		return lookReply;
	}

	public void setLookReply(boolean lookReply) {
		this.lookReply = lookReply;
	}

}
