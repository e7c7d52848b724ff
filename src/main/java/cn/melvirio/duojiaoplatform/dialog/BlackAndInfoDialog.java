/*
 * Actions on one blacklisted contact: view details or remove from the blacklist.
 * showBlackAndInfoDialog stores the contact and shows the dialog, and the tapped action receives
 * that same contact.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.ChatBlackList;

/**
 * 移出黑名单 和 个人详情
 * 
 *
 */
public class BlackAndInfoDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Contact from the latest showBlackAndInfoDialog call, reused until replaced.
	 */
	private ChatBlackList.DataBean data;

	private OnBlackAndInfoListener listener;

	public BlackAndInfoDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_black_and_info, null);
		view.findViewById(R.id.tv_dialog_info).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_remove).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// Both a listener and a contact are required; if either is null the tap only closes the
		// dialog.
		if (listener != null && data != null) {
			switch (v.getId()) {
			case R.id.tv_dialog_info:
				listener.toInfoDetailsFriend(data);
				break;
			case R.id.tv_dialog_remove:
				listener.toRemoveBlackFriend(data);
				break;
			}
		}
		dismissDialog();
	}

	/**
	 * Call this rather than showDialog directly, or taps have no contact to pass.
	 */
	public void showBlackAndInfoDialog(ChatBlackList.DataBean data) {
		this.data = data;
		showDialog();
	}

	public void setOnBlackAndInfoListener(OnBlackAndInfoListener listener) {
		this.listener = listener;
	}

	public interface OnBlackAndInfoListener {
		void toInfoDetailsFriend(ChatBlackList.DataBean data);

		void toRemoveBlackFriend(ChatBlackList.DataBean data);
	}

}
