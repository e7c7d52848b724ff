package cn.melvirio.duojiaoplatform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按尺寸采样读取图片，避免大图占用内存
 */
public class ImageSizeUtil {

	/**
	 * 默认最大480x800
	 */
	public static Bitmap getSmallBitmap(String path) {
		return getSmallBitmap(path, 480, 800);
	}

	/**
	 * 采样到不小于reqWidth x reqHeight；读取失败返回null
	 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		return inSampleSize;
	}
}
