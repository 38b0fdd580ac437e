/*
 * Lists audio files known to Android's media store and refreshes that store from external storage.
 * getAllReportModels queries MediaStore for three MIME types and maps each row to an AudioModel.
 * RefreshData walks external storage for .amr, .mp3 and .wma files and passes their paths to the
 * media scanner, so new recordings can appear in later queries. The scan runs asynchronously, so a
 * query made right after RefreshData may not include the new files yet.
 */
package com.iss.zhhblsnt.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.iss.zhhblsnt.models.probodyguard.AudioModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 音频帮助类
 *
 */
public class AudioHelper {

	/**
	 * 获取所有的音频举报列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<AudioModel> getAllReportModels(Context context) {
		ContentResolver cr = context.getContentResolver();
		// 查询外存储卡中多媒体数据
		Cursor cursor = cr.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.YEAR,
						MediaStore.Audio.Media.MIME_TYPE,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DATE_MODIFIED, },
				"mime_type=? or mime_type=? or mime_type=?", new String[] {
						"audio/amr", "audio/ext-mpeg", "audio/x-ms-wma" },
				null);
		// The column indexes below follow the order of the projection; index 0 (_ID) is queried
		// but never read.
		AudioModel ReportModel;
		ArrayList<AudioModel> ReportModels = new ArrayList<AudioModel>();
		if (cursor.moveToFirst()) {
			do {
				// 用于存储信息以后读取
				ReportModel = new AudioModel();
				ReportModel.setFileName(cursor.getString(1));
				ReportModel.setTitle(cursor.getString(2));
				ReportModel.setDuration(cursor.getInt(3));
				ReportModel.setSinger(cursor.getString(4));
				ReportModel.setAlbum(cursor.getString(5));
				if (cursor.getString(6) != null) {
					ReportModel.setYear(cursor.getString(6));
				} else {
					ReportModel.setYear("未知");
				}
				// Each MIME type is turned into a short type name; audio/ext-mpeg is labelled mp3.
				if ("audio/amr".equals(cursor.getString(7).trim())) {
					ReportModel.setType("amr");
				} else if ("audio/ext-mpeg".equals(cursor.getString(7).trim())) {
					ReportModel.setType("mp3");
				} else if ("audio/x-ms-wma".equals(cursor.getString(7).trim())) {
					ReportModel.setType("wma");
				}
				if (cursor.getString(8) != null) {
					// Bytes are converted to megabytes and the text is cut to four characters.
					// Example: 1,500,000 bytes gives 1.4305115, shown as "1.43M", and 3,145,728
					// bytes gives "3.0M".
					float size = cursor.getInt(8) / 1024f / 1024f;
					String sizeText = size + "";
					ReportModel.setSize(sizeText.substring(0, Math.min(4, sizeText.length())) + "M");
				} else {
					ReportModel.setSize("未知");
				}
				if (cursor.getString(9) != null) {
					ReportModel.setFileUrl(cursor.getString(9));
				}
				if (cursor.getString(10) != null) {
					ReportModel.setModifiedDate(cursor.getLong(10));
				}
				ReportModels.add(ReportModel);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ReportModels;
	}
	
	/**
	 * 刷新音频列表：扫描存储卡中的amr、mp3、wma文件，类型由扫描器按文件识别
	 * @param context
	 */
	public static void RefreshData(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		addAudioFiles(Environment.getExternalStorageDirectory(), paths);
		// Passing null MIME types lets the scanner detect each file's type. No completion listener
		// is given, so nothing here observes when the scan finishes.
		MediaScannerConnection.scanFile(
				context,
				paths.toArray(new String[paths.size()]), null, null);
	}

	/**
	 * 收集目录及其子目录下的音频文件路径
	 */
	private static void addAudioFiles(File dir, ArrayList<String> paths) {
		File[] files = dir.listFiles();
		// listFiles returns null for a path that is not a directory or cannot be read, which
		// quietly ends that branch.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Names are compared in lower case, so NAME.MP3 also matches; subdirectories are
			// searched recursively.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				addAudioFiles(file, paths);
			} else if (name.endsWith(".amr") || name.endsWith(".mp3") || name.endsWith(".wma")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}
}
