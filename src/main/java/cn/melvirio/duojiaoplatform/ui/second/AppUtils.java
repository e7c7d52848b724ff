package cn.melvirio.duojiaoplatform.ui.second;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import cn.melvirio.duojiaoplatform.utils.AtyUtils;

/**
 * 礼仪模块的工具：对话框、图片和文件转Base64
 */
public class AppUtils {

	/**
	 * 用给定样式和位置包一个对话框（由调用者show）
	 */
	public static Dialog showDilaog(Context context, View view, int style, int gravity) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(gravity);
		}
		return dialog;
	}

	/**
	 * 图片转Base64（JPEG）
	 */
	public static String imgToBase64(Bitmap bitmap) {
		return AtyUtils.imgToBase64(bitmap);
	}

	/**
	 * 整个文件转Base64（如上传视频）
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}
}
