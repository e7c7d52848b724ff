/*
 * Bottom sheet asking whether to take an image from the camera or the gallery. It reports the
 * choice as a number to a listener set by the caller and does no picking itself.
 * OnUploadImgListener receives 1 for camera and 2 for gallery.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.melvirio.duojiaoplatform.R;

public class UploadImgDialog extends BaseDialog implements OnClickListener {

	public UploadImgDialog(Context context) {
		super(context);
	}
	
	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_upload_img, null);
		view.findViewById(R.id.tv_upload_from_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_upload_from_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		// With no listener registered, every tap does nothing and the dialog stays open, cancel
		// included.
		if (onUploadImgListener != null) {
			if (v.getId() == R.id.tv_upload_from_camera) {
				onUploadImgListener.onUploadImg(1);
			}
			if (v.getId() == R.id.tv_upload_from_gallery) {
				onUploadImgListener.onUploadImg(2);
			}
			// Cancel reaches here with no callback, so only the two pick options report a type.
			dismissDialog();
		}
	}
	
	/**
	 * Null until setOnUploadImgListener is called; a later call replaces the previous listener.
	 */
	private OnUploadImgListener onUploadImgListener;

	public void setOnUploadImgListener(OnUploadImgListener onUploadImgListener) {
		this.onUploadImgListener = onUploadImgListener;
	}

	public interface OnUploadImgListener {
		
		/**
		 * @param type  1：相机  2：相册
		 */
		void onUploadImg(int type);
		
	}

}
