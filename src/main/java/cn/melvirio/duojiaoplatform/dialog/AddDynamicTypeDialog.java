/*
 * Offers ways to add media to a post (a recording row, photo and local video) and forwards the tap
 * to AddDynamicTypeListener before closing. showTypeDialog switches it into a video-only layout
 * and shows it, while setAddDynamicTypeListener only sets the listener.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

/**
 * 添加动态
 * 
 *
 */
public class AddDynamicTypeDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * The recording row and its divider, hidden together by showTypeDialog.
	 */
	private View rl_add_dynamic_video, line_add_dynamic_video;
	private TextView tv_add_dynamic_photo, tv_add_dynamic_video;

	private AddDynamicTypeListener listener;

	public AddDynamicTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_dynamic_type, null);
		rl_add_dynamic_video = view.findViewById(R.id.rl_add_dynamic_video);
		rl_add_dynamic_video.setOnClickListener(this);
		line_add_dynamic_video = view.findViewById(R.id.line_add_dynamic_video);
		tv_add_dynamic_photo = (TextView) view.findViewById(R.id.tv_add_dynamic_photo);
		tv_add_dynamic_photo.setOnClickListener(this);
		tv_add_dynamic_video = (TextView) view.findViewById(R.id.tv_add_dynamic_video);
		tv_add_dynamic_video.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// Each option maps to one callback: the row to getVideo, the photo text to getPhoto, the
		// video text to getLocalVideo; any tap closes the dialog, with or without a listener.
		switch (v.getId()) {
		case R.id.rl_add_dynamic_video:
			if (listener != null) {
				listener.getVideo();
			}
			break;
		case R.id.tv_add_dynamic_photo:
			if (listener != null) {
				listener.getPhoto();
			}
			break;
		case R.id.tv_add_dynamic_video:
			if (listener != null) {
				listener.getLocalVideo();
			}
			break;
		}
		dismissDialog();
	}

	/**
	 * 隐藏录像项，显示拍摄视频和本地视频
	 * 
	 * @param listener
	 */
	public void showTypeDialog(AddDynamicTypeListener listener) {
		this.listener = listener;
		// Nothing in this class makes these views visible again or restores the photo label, so
		// after this call the instance stays in the video-only layout; the relabelled photo option
		// still calls getPhoto.
		rl_add_dynamic_video.setVisibility(View.GONE);
		line_add_dynamic_video.setVisibility(View.GONE);
		tv_add_dynamic_photo.setText("拍摄视频");
		showDialog();
	}

	/**
	 * 设置类型选择监听
	 * 
	 * @param listener
	 */
	public void setAddDynamicTypeListener(AddDynamicTypeListener listener) {
		this.listener = listener;
	}

	public interface AddDynamicTypeListener {
		void getPhoto();

		void getVideo();

		void getLocalVideo();
	}

}
