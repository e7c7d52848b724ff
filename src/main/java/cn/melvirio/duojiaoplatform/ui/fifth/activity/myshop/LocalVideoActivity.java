/*
 * Lists videos from the device's external `MediaStore` on a background thread. It keeps only clips
 * longer than zero and no longer than the `seconds` extra (default 60), with a size above zero and
 * at most 10,000,000 bytes. The grid adapter is attached on the UI thread once the scan ends, even
 * if it fails. Tapping a clip returns its path and duration, plus the path of a JPEG file written
 * from its thumbnail when one exists.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.LocalVideoAdapter;
import cn.melvirio.duojiaoplatform.bean.LocalVideo;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频
 */
public class LocalVideoActivity extends DuoJiaoActivity {

	private GridView mGridView;

	private LocalVideoAdapter adapter;
	private List<LocalVideo> videoList;

	/**
	 * Upper duration limit in seconds for the filter in `initData`. For example, a value of 30
	 * admits clips of 30000 ms or less.
	 */
	private int seconds;
	
	@Override
	public BaseTitlebar initTitlebar() {
		seconds = getIntent().getIntExtra("seconds", 60);
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("本地视频")
				.setLineHeight(0).create();
	}

	@Override
	public void initContent() {
		mGridView = new GridView(this);
		setContent(mGridView);
	}

	@Override
	public void initViews() {
		mGridView.setNumColumns(3);
		mGridView.setBackgroundColor(getResources().getColor(R.color.colorBgLighterGray));
		int spacing = AtyUtils.dip2px(mActivity, 2);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is filled only on the background thread, so taps before the adapter
				// exists or on an empty list do nothing.
				if (videoList != null && videoList.size() > 0) {
					LocalVideo video = videoList.get(position);
					Intent intent = new Intent();
					intent.putExtra("video_path", video.file_path);
					if (video.thumbnail != null) {
						// A new JPEG file named by the current millisecond is written on every
						// tap, even for a clip chosen before.
						intent.putExtra("video_path_img", bitmapToFile(video.thumbnail).getAbsolutePath());
					}
					intent.putExtra("video_duration", video.duration);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void initData() {
		ShowDialog("正在获取本地视频，请稍后...");
		// The list is created here, before the thread starts. The thread and the final adapter
		// therefore share one instance.
		videoList = new ArrayList<LocalVideo>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = null;
				try {
					String[] mediaColumns = { "_id", "title", "_display_name", "_data", "duration", "_size" };
					cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							LocalVideo info = new LocalVideo();
							info.id = cursor.getLong(cursor.getColumnIndexOrThrow(mediaColumns[0]));
							info.title = cursor.getString(cursor.getColumnIndexOrThrow(mediaColumns[1]));
							info.display_name = cursor.getString(cursor.getColumnIndexOrThrow(mediaColumns[2]));
							info.file_path = cursor.getString(cursor.getColumnIndexOrThrow(mediaColumns[3]));
							info.duration = cursor.getLong(cursor.getColumnIndexOrThrow(mediaColumns[4]));
							info.size = cursor.getLong(cursor.getColumnIndexOrThrow(mediaColumns[5]));
							info.time = LongToHms(info.duration);
							info.fnum = LongToPoint(info.size);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inDither = false;
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;
							// A thumbnail is fetched for every cursor row, including rows the size
							// and duration filter then drops.
							info.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), info.id,
									MediaStore.Video.Thumbnails.MINI_KIND, options);
							if (info.duration > 0 && info.duration <= seconds * 1000 && info.size > 0 && info.size <= 10000000) {
								// Inserting at index 0 reverses the cursor order, so the last row
								// returned is shown first.
								videoList.add(0, info);
							}
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					// This runs in `finally`, so the progress dialog is always dismissed. After an
					// exception the grid shows whatever clips were collected before it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							adapter = new LocalVideoAdapter(mActivity, videoList);
							mGridView.setAdapter(adapter);
						}
					});
				}
			}
		}).start();
	}

	private String LongToHms(long duration) {
		// The millisecond duration is formatted as a point in time in the default time zone. For
		// 75000 ms this gives "01:15" where the zone offset is a whole number of hours. Clips of
		// an hour or more lose the hours and show only minutes and seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(duration);
	}

	private String LongToPoint(long size) {
		float f = Float.parseFloat(String.valueOf(size));
		DecimalFormat fnum = new DecimalFormat("##0.00");
		// Sizes above 500 MiB are shown in gigabytes. As a smaller example, 5242880 bytes is
		// 5242880 / 1024 / 1024 = 5, shown as "5.00 M".
		if (f / 1024 / 1024 > 500) {
			return fnum.format(f / 1024 / 1024 / 1024) + " G";
		}
		return fnum.format(f / 1024 / 1024) + " M";
	}

	private File bitmapToFile(Bitmap bitmap) {
		// The file goes into a `LocalVideo` folder under the upload directory. `mkdirs` makes sure
		// that folder exists before the stream opens.
		File file = new File(getUploadDir() + File.separator + "LocalVideo", System.currentTimeMillis() + ".jpeg");
		file.getParentFile().mkdirs();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Written at full JPEG quality. Write errors are only printed, and the `File` is
			// returned even if nothing was written.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static String getUploadDir() {
		// The path is built on the shared external storage root and created if absent. Other
		// screens can call it because it is `static`.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Duojiao/Upload";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

}
