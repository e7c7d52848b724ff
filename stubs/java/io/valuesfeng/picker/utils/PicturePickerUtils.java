// Small working replacement for the photo picker's PicturePickerUtils (io.valuesfeng.picker.utils): reads the
// images the system picker returned (the Intent's data and clip data) as file paths where the media store
// knows them, else as the uri strings.
package io.valuesfeng.picker.utils;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class PicturePickerUtils {

	private PicturePickerUtils() {
	}

	public static List<String> obtainResult(ContentResolver resolver, Intent data) {
		ArrayList<String> result = new ArrayList<String>();
		if (data == null) {
			return result;
		}
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				addUri(resolver, clip.getItemAt(i).getUri(), result);
			}
		}
		addUri(resolver, data.getData(), result);
		return result;
	}

	private static void addUri(ContentResolver resolver, Uri uri, List<String> result) {
		if (uri == null) {
			return;
		}
		String path = null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			// 媒体库里的图片取其文件路径
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} catch (RuntimeException e) {
				path = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (path == null || path.length() == 0) {
			path = uri.toString();
		}
		if (!result.contains(path)) {
			result.add(path);
		}
	}
}
