// Stand-in for the cjt2325 camera library's JCameraViewActivity (com.cjt2325.cameralibrary.ui): the camera is a
// device that cannot be had here, so the screen closes at once with no capture (RESULT_CANCELED).
package com.cjt2325.cameralibrary.ui;

import android.app.Activity;
import android.os.Bundle;

public class JCameraViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
