/*
 * Static bitmap helpers that decode from a file path or content URI, read EXIF rotation, rotate,
 * clip to rounded corners and write images to disk. The angle from readPictureDegree can be passed
 * straight to rotaingImage to turn a photo upright. getBitmapfromSdcardDepressed limits memory use
 * when decoding large files by measuring first and then subsampling. No method keeps any state
 * between calls.
 */
package com.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取、旋转、圆角和保存
 */
public class BitmapUtil {

	/**
	 * 保存图片，isPng为false时存为JPEG
	 * 
	 * @return 是否保存成功
	 */
	public static boolean saveImage(Bitmap bitmap, String path, boolean isPng) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		// Parent directories are created first. The result of mkdirs is not checked, so a failed
		// creation shows up as the IOException from FileOutputStream, which returns false.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG ignores the quality value of 90, and JPEG uses it. The boolean comes straight
			// from compress.
			return bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, including when compress returns false.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按采样率缩小读取，使像素数不超过maxNumOfPixels
	 */
	public static Bitmap getBitmapfromSdcardDepressed(String path, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the subsampled pixel count fits. For 4000×3000 (12M
		// pixels) with a 1M limit it goes 1, then 2 (3M), then 4 (750K), so sampleSize is 4. The
		// long casts keep both products from overflowing int.
		while ((long) options.outWidth * options.outHeight / ((long) sampleSize * sampleSize) > maxNumOfPixels) {
			sampleSize *= 2;
		}
		// The same options object is reused for the real decode, with bounds-only mode switched
		// off and the chosen sample size set.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getBitmapFromUri(Uri uri, Context context) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decodeStream throws.
			in.close();
		}
	}

	/**
	 * 读取照片EXIF中的旋转角度
	 * 
	 * @return 0、90、180或270
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flipped or transposed orientations and a missing tag all map to 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable file also gives 0, the same as an upright image.
			return 0;
		}
	}

	/**
	 * 顺时针旋转angle度
	 */
	public static Bitmap rotaingImage(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// createBitmap places the rotated image in its bounding box, so a 90 or 270 degree turn
		// swaps width and height. Filtering smooths the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 圆角图片，角半径pixels
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 carries an alpha channel, so the clipped corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source pixels only
		// where the mask is opaque, so the order of these two draws matters.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
