package cn.melvirio.duojiaoplatform.ui.second.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片与Base64互转，保存图片到缓存目录
 */
public class PotoCast {

	/**
	 * 图片转Base64（JPEG）
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64转图片，失败返回null
	 */
	public static Bitmap base64ToBitmap(String base64) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * 保存为缓存目录下的JPEG，返回路径；失败返回null
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
