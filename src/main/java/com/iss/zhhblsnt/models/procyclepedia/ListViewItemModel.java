/*
 * Holds one encyclopedia document record: an id, title, content, source label, image and
 * detail-page paths, menu code, several time strings, a delete flag, a new-record flag and
 * remarks. Every value is stored exactly as given, with no parsing. Only the title, label, image
 * path, detail path and release time have getters.
 */
package com.iss.zhhblsnt.models.procyclepedia;

/**
 * 名 称:ListViewItemModel 百科文档<br>
 * 类 型:PUBLIC <br>
 */
public class ListViewItemModel {

	private String id;// 文档ID
	private String docName;// 标题
	private String docContent;// 内容
	private String label;// 来源
	private String imgPath;// 图片地址
	private String htmlPath;// 详情页地址
	private String menuCode;// 菜单编码
	/**
	 * Release time, create time, create date and timestamp are separate strings, and none is ever
	 * derived from another.
	 */
	private String releaseTime;// 发布时间
	private String createTime;// 创建时间
	private String createDate;// 创建日期
	private String timeStamp;// 时间戳
	private String isDel;// 删除标志
	/**
	 * The only non-string field; it stays false until setNewRecord is called.
	 */
	private boolean newRecord;// 是否新记录
	private String remarks;// 备注

	public void setId(String id) {
		this.id = id;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDocContent(String docContent) {
		this.docContent = docContent;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getHtmlPath() {
		return htmlPath;
	}

	public void setHtmlPath(String htmlPath) {
		this.htmlPath = htmlPath;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
