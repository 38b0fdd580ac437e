/*
 * Holds one environmental bulletin entry: title, content, image path, detail-page path and release
 * time, all as unparsed strings with plain accessors.
 */
package com.iss.zhhblsnt.models.proindex;

/**
 * 名 称:ProBulletinModel 环境质量公报<br>
 * 类 型:PUBLIC <br>
 */
public class ProBulletinModel {

	private String commName;// 标题
	private String commContent;// 内容
	private String imgpath;// 图片地址
	private String htmlPath;// 详情页地址
	private String releaseTime;// 发布时间

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getCommContent() {
		return commContent;
	}

	public void setCommContent(String commContent) {
		this.commContent = commContent;
	}

	/**
	 * The accessors spell "Imgpath" with a lower-case p, unlike getHtmlPath, so any code that
	 * binds by property name must use that spelling.
	 */
	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getHtmlPath() {
		return htmlPath;
	}

	public void setHtmlPath(String htmlPath) {
		this.htmlPath = htmlPath;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

}
