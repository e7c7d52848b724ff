/*
 * Bottom sheet for entering a comment or reply: confirm passes the text to the listener and
 * closes, cancel just closes.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

/**
 * 评论,回复
 * 
 *
 */
public class BBSAddCommentsDialog extends BaseDialog implements View.OnClickListener {

	private EditText et_add_bbs_comments;

	private OnGetBBSAddCommentsListener listener;

	public BBSAddCommentsDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_bbs_add_comments, null);
		et_add_bbs_comments = (EditText) view.findViewById(R.id.et_add_bbs_comments);
		view.findViewById(R.id.tv_dialog_cencel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			// Empty input shows a toast and breaks out, keeping the dialog open so the user can
			// type.
			if (AtyUtils.isTextEmpty(et_add_bbs_comments)) {
				AtyUtils.showShort(context, "请输入内容", false);
				break;
			}
			if (listener != null) {
				listener.getBBSAddComments(AtyUtils.getText(et_add_bbs_comments));
				// Cleared only after delivery to a listener, so without a listener the text stays
				// for the next showing.
				et_add_bbs_comments.setText("");
			}
			// 提交后继续关闭弹窗
		case R.id.tv_dialog_cencel:
			// Reached by confirm after a successful submit as well as by cancel.
			dismissDialog();
			break;
		}
	}

	public void setOnGetBBSAddCommentsListener(OnGetBBSAddCommentsListener listener) {
		this.listener = listener;
	}

	public interface OnGetBBSAddCommentsListener {
		void getBBSAddComments(String comments);
	}

}
