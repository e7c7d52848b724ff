package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.WatchPhotoActivityNative;

/** 查看选好的本地图片，可删除（结果 33 带回路径） */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void showsThePhotoAndDeletesIt() throws Exception {
		File f = tmp.newFile("p.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		WatchPhotoActivityNative a = Robolectric.buildActivity(WatchPhotoActivityNative.class,
				new Intent().putExtra("path", f.getPath()).putExtra("type", "1")).setup().get();
		View delete = a.findViewById(R.id.tv_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertTrue(a.isFinishing());
		assertEquals(33, shadowOf(a).getResultCode());
		assertEquals(f.getPath(), shadowOf(a).getResultIntent().getStringExtra("path"));
	}
}
