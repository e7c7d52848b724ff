package cn.melvirio.duojiaoplatform.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import cn.melvirio.duojiaoplatform.dialog.UploadImgDialog;
import cn.melvirio.duojiaoplatform.upload.BasePresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 需要上传单张图片的页面基类：uploadImg.showDialog() 让用户选拍照或相册，
 * 取到图片后回调 getImageBitmap(Uri, String, Bitmap)；相机只回了缩略图时回调 getImageBitmap(Bitmap)。
 */
public abstract class DuoJiaoImageActivity<P extends BasePresenter> extends DuoJiaoActivity<P> {

	/** 请求码与子类自用的 1~4 错开 */
	protected static final int REQUEST_CODE_CAMERA = 1001;
	protected static final int REQUEST_CODE_GALLERY = 1002;
	/** 解码时图片长边不超过这个像素 */
	private static final int MAX_SIZE = 1080;

	protected UploadImgDialog uploadImg;
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		uploadImg = new UploadImgDialog(this);
		uploadImg.setOnUploadImgListener(new UploadImgDialog.OnUploadImgListener() {
			@Override
			public void onUploadImg(int type) {
				if (type == 1) {
					openCamera();
				} else if (type == 2) {
					openGallery();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机页面在前台时本页可能被回收，照片路径要留住
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * 拍照，照片写到缓存目录的文件里
	 */
	protected void openCamera() {
		File dir = Build.VERSION.SDK_INT >= 24 ? getCacheDir() : getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		cameraFile = new File(dir, "upload_img_" + System.currentTimeMillis() + ".jpg");
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
		} else {
			uri = Uri.fromFile(cameraFile);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 从相册选一张图片
	 */
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CAMERA) {
			Bitmap bitmap = cameraFile != null && cameraFile.length() > 0
					? decodeBitmap(Uri.fromFile(cameraFile)) : null;
			if (bitmap != null) {
				getImageBitmap(Uri.fromFile(cameraFile), cameraFile.getAbsolutePath(), bitmap);
			} else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				// 有的相机不写文件，只在 data 里回一张缩略图
				getImageBitmap((Bitmap) data.getExtras().get("data"));
			}
		} else if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
			Uri uri = data.getData();
			Bitmap bitmap = decodeBitmap(uri);
			if (bitmap != null) {
				getImageBitmap(uri, getImagePath(uri), bitmap);
			}
		}
	}

	/**
	 * 读出图片，过大时按 2 的倍数缩小
	 */
	protected Bitmap decodeBitmap(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 相册图片的文件路径，取不到时为 null
	 */
	protected String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 图片转成 JPEG 的 base64 字符串（上传用）
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 拍照或相册取到了图片
	 */
	public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

	/**
	 * 相机只回了缩略图
	 */
	public abstract void getImageBitmap(Bitmap imageBitmap);
}
