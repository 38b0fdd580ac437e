/*
 * Maps file suffixes to attachment categories and opens files with whatever app handles the
 * category's MIME type. checkAttachType returns the enum constant's name, and OpenFile takes that
 * same name to choose the MIME type.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 附件类型判断和打开
 */
public class FileUtils {

	/**
	 * 附件类型、打开方式和后缀
	 */
	public enum FileType {
		IMAGE("image/*", "jpg", "jpeg", "png", "gif", "bmp"),
		VIDEO("video/*", "mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb"),
		AUDIO("audio/*", "amr", "mp3", "wav", "aac", "m4a", "ogg"),
		PDF("application/pdf", "pdf"),
		DOC("application/msword", "doc", "docx");

		private final String mimeType;
		/**
		 * Suffixes are stored lowercase, and lookups compare them with the lowercased input.
		 */
		private final String[] suffixes;

		FileType(String mimeType, String... suffixes) {
			this.mimeType = mimeType;
			this.suffixes = suffixes;
		}

		public String getType() {
			return name();
		}
	}

	/**
	 * 由后缀（可带"."，不分大小写）得到类型，未知时为null
	 */
	public static String checkAttachType(String suffix) {
		if (suffix == null) {
			return null;
		}
		// Lowercases the input and drops one leading dot, so ".JPG" and "jpg" both give "IMAGE".
		String s = suffix.toLowerCase().replaceFirst("^\\.", "");
		for (FileType fileType : FileType.values()) {
			for (String item : fileType.suffixes) {
				if (item.equals(s)) {
					return fileType.getType();
				}
			}
		}
		return null;
	}

	/**
	 * 用系统中能打开该类型的应用打开文件；path可为本地路径或网络地址
	 */
	public static void OpenFile(Context context, String type, String path) {
		// Anything starting with "http", including https, is parsed as a URL. Everything else is
		// treated as a local file path.
		Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity Context start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String mimeType = "*/*";
		for (FileType fileType : FileType.values()) {
			if (fileType.getType().equals(type)) {
				mimeType = fileType.mimeType;
			}
		}
		intent.setDataAndType(uri, mimeType);
		context.startActivity(intent);
	}
}
