// Small working replacement for the photo picker's PhotoPickerGridView (io.valuesfeng.picker.widget): a GridView
// of the chosen photos (each with a delete mark) and, unless turned off, an add cell that opens the system's
// image picker for result with the loader's request code. Each photo is turned into Base64 (the bitmap scaled
// to at most 1000 px and compressed as JPEG) in the background, for the callers to send joined by a separator.
package io.valuesfeng.picker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.ShowBigImageListActivity;
import io.valuesfeng.picker.listener.GetBase64PhotosListener;

public class PhotoPickerGridView extends GridView {

	private final ArrayList<String> photos = new ArrayList<String>();
	/** 路径 -> Base64（转换失败为 ""） */
	private final Map<String, String> base64s = new HashMap<String, String>();
	private int max = 9;
	private int addRes;
	private boolean uploadByGridView = true;
	private PhotoPickerImageLoader imageLoader;
	private final PhotoAdapter adapter = new PhotoAdapter();

	public PhotoPickerGridView(Context context) {
		this(context, null);
	}

	public PhotoPickerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
			setNumColumns(4);
		}
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在 ScrollView 里时展开全部行
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMax(int max) {
		this.max = max;
		adapter.notifyDataSetChanged();
	}

	public void setDefaultAddRes(int resId) {
		this.addRes = resId;
		adapter.notifyDataSetChanged();
	}

	/** false：不显示添加格，由调用者调用 uploadPics() 选图 */
	public void setUploadByGridView(boolean uploadByGridView) {
		this.uploadByGridView = uploadByGridView;
		adapter.notifyDataSetChanged();
	}

	public void setImageLoader(PhotoPickerImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		adapter.notifyDataSetChanged();
	}

	/** 打开系统选图，结果回到调用的 Activity 的 onActivityResult（请求码取自 imageLoader） */
	public void uploadPics() {
		if (imageLoader == null) {
			return;
		}
		if (photos.size() >= max) {
			Toast.makeText(getContext(), "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Activity activity = findActivity(getContext());
		if (activity != null) {
			Picker.from(activity).count(max - photos.size()).forResult(imageLoader.getRequestCode());
		}
	}

	public void addPhotos(ArrayList<String> list) {
		if (list == null) {
			return;
		}
		final List<String> added = new ArrayList<String>();
		for (String path : list) {
			if (photos.size() >= max) {
				break;
			}
			if (path != null && path.length() > 0 && !photos.contains(path)) {
				photos.add(path);
				added.add(path);
			}
		}
		adapter.notifyDataSetChanged();
		if (!added.isEmpty()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					for (String path : added) {
						base64Of(path, true);
					}
				}
			}).start();
		}
	}

	public int getPhotoSize() {
		return photos.size();
	}

	public List<String> getPhotoPath() {
		return new ArrayList<String>(photos);
	}

	/** 所有照片是否已转换成 Base64 */
	public boolean isBase64Complete() {
		synchronized (base64s) {
			for (String path : photos) {
				if (!base64s.containsKey(path)) {
					return false;
				}
			}
		}
		return true;
	}

	/** 已选照片的 Base64，以 separator 连接（本地图片未转换完的当场转换，网络图片未下载完的略过） */
	public String getBase64Photos(String separator) {
		return join(new ArrayList<String>(photos), separator, false);
	}

	/** 在后台转换全部照片，完成后在主线程回调（已全部转换时立即回调） */
	public void getBase64Photos(final Activity activity, final String separator, final GetBase64PhotosListener listener) {
		final List<String> paths = new ArrayList<String>(photos);
		if (isBase64Complete()) {
			listener.getBase64Photos(join(paths, separator, false));
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String result = join(paths, separator, true);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						listener.getBase64Photos(result);
					}
				});
			}
		}).start();
	}

	private String join(List<String> paths, String separator, boolean network) {
		StringBuilder sb = new StringBuilder();
		for (String path : paths) {
			String b = base64Of(path, network || !isNetwork(path));
			if (b != null && b.length() > 0) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(b);
			}
		}
		return sb.toString();
	}

	private static boolean isNetwork(String path) {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	/** 取缓存的 Base64；没有且 convert 时当场转换 */
	private String base64Of(String path, boolean convert) {
		synchronized (base64s) {
			if (base64s.containsKey(path) || !convert) {
				return base64s.get(path);
			}
		}
		String b = encode(path);
		synchronized (base64s) {
			base64s.put(path, b);
		}
		return b;
	}

	private String encode(String path) {
		try {
			byte[] bytes = read(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int size = 0;
			while (options.outWidth >> size > 1000 || options.outHeight >> size > 1000) {
				size++;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1 << size;
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			if (bitmap == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			bitmap.recycle();
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			return "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	private byte[] read(String path) throws IOException {
		InputStream in;
		if (isNetwork(path)) {
			in = new URL(path).openStream();
		} else if (path.startsWith("file://")) {
			in = new FileInputStream(Uri.parse(path).getPath());
		} else if (path.contains("://")) {
			in = getContext().getContentResolver().openInputStream(Uri.parse(path));
		} else {
			in = new FileInputStream(path);
		}
		if (in == null) {
			throw new IOException("cannot open " + path);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void removePhoto(String path) {
		photos.remove(path);
		synchronized (base64s) {
			base64s.remove(path);
		}
		adapter.notifyDataSetChanged();
		if (imageLoader != null) {
			imageLoader.deletePic();
		}
	}

	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class PhotoAdapter extends BaseAdapter {

		private boolean showAdd() {
			return uploadByGridView && photos.size() < max;
		}

		@Override
		public int getCount() {
			return photos.size() + (showAdd() ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			int size = getColumnWidth() > 0 ? getColumnWidth() : dp(80);
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			if (position >= photos.size()) {
				// 添加格
				image.setImageResource(addRes != 0 ? addRes : android.R.drawable.ic_input_add);
				image.setContentDescription("添加图片");
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						uploadPics();
					}
				});
				return cell;
			}
			final String path = photos.get(position);
			if (imageLoader != null) {
				imageLoader.loadImage(path, image);
			}
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(getContext(), ShowBigImageListActivity.class)
							.putExtra("page", position).putExtra("ImageList", JSON.toJSONString(photos)));
				}
			});
			ImageView delete = new ImageView(context);
			delete.setImageResource(android.R.drawable.ic_delete);
			delete.setContentDescription("删除");
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					removePhoto(path);
				}
			});
			cell.addView(delete, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT));
			return cell;
		}
	}

	/** 调用者提供的图片加载与选图请求码 */
	public interface PhotoPickerImageLoader extends Serializable {

		void loadImage(String path, ImageView imageView);

		int getRequestCode();

		/** 格子的布局（调用者都给 0，用这里的默认格子） */
		int getLayoutId();

		/** 删除一张照片之后 */
		void deletePic();
	}
}
