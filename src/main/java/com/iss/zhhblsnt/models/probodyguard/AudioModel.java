/*
 * Describes one audio file on the device. duration is an int and modifiedDate a long, and all the
 * other fields are Strings. It is Serializable, so instances can be passed in a Bundle or Intent
 * extra.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;

/**
 * 名 称:AudioModel 本机音频文件<br>
 * 类 型:PUBLIC <br>
 */
public class AudioModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized data readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String fileName;// 文件名
	private String title;// 标题
	private int duration;// 时长
	private String singer;// 歌手
	private String album;// 专辑
	private String year;// 年份
	private String type;// 格式
	private String size;// 大小
	private String fileUrl;// 文件路径
	/**
	 * A long, so records can be compared or sorted by it numerically, unlike the String fields.
	 */
	private long modifiedDate;// 修改时间

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}
