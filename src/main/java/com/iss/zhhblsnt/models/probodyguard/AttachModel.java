/*
 * An attachment record that can describe a local file, through its path and thumbnail path, or a
 * server file, through its image and download addresses. It is Serializable, so single instances
 * and lists of them can go into a Bundle or Intent extra.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;

/**
 * 名 称:AttachModel 附件（本地文件或服务器附件）<br>
 * 类 型:PUBLIC <br>
 */
public class AttachModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized data readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 附件ID
	private String attFilename;// 文件名
	private String attSuffix;// 后缀
	/**
	 * The local path and the server addresses are separate fields, so callers must check which
	 * ones are set for a given attachment.
	 */
	private String attPath;// 本地路径
	private String thumbnailParh;// 缩略图路径
	private String setUpImageUrl;// 显示用图片地址
	private String setUpDownloadUrl;// 下载地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAttFilename(String attFilename) {
		this.attFilename = attFilename;
	}

	public String getAttSuffix() {
		return attSuffix;
	}

	public void setAttSuffix(String attSuffix) {
		this.attSuffix = attSuffix;
	}

	public String getAttPath() {
		return attPath;
	}

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	public String getThumbnailParh() {
		return thumbnailParh;
	}

	public void setThumbnailParh(String thumbnailParh) {
		this.thumbnailParh = thumbnailParh;
	}

	public String getSetUpImageUrl() {
		return setUpImageUrl;
	}

	public void setSetUpImageUrl(String setUpImageUrl) {
		this.setUpImageUrl = setUpImageUrl;
	}

	public String getSetUpDownloadUrl() {
		return setUpDownloadUrl;
	}

	public void setSetUpDownloadUrl(String setUpDownloadUrl) {
		this.setUpDownloadUrl = setUpDownloadUrl;
	}

}
