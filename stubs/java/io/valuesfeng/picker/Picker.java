// Small working replacement for the photo picker's Picker (io.valuesfeng.picker.Picker): it opens the system's
// image picker (ACTION_GET_CONTENT, image/*) for result with the caller's request code; the caller reads the
// result with PicturePickerUtils.obtainResult.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

import io.valuesfeng.picker.engine.GlideEngine;

public final class Picker {

	private final Activity activity;
	private int count = 1;

	private Picker(Activity activity) {
		this.activity = activity;
	}

	public static Picker from(Activity activity) {
		return new Picker(activity);
	}

	/** 可选数量：大于 1 时允许多选 */
	public Picker count(int count) {
		this.count = count;
		return this;
	}

	/** 系统选图界面是否带相机由系统决定 */
	public Picker enableCamera(boolean enable) {
		return this;
	}

	public Picker setEngine(GlideEngine engine) {
		return this;
	}

	public void forResult(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
		activity.startActivityForResult(intent, requestCode);
	}
}
