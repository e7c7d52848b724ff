/*
 * Collects a one-to-five star score and a comment in a centered dialog, then hands both to the
 * hosting VillageStoreDetailActivity through recomed. Star taps update the shared score field and
 * redraw the stars, and the confirm button dismisses the dialog, checks the text and submits.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VillageStoreDetailActivity;

public class RecommendVillageStoreDialog extends BaseDialog implements View.OnClickListener {

	public RecommendVillageStoreDialog(Context context) {
		super(context);
	}

	private EditText et_recommendcontent;
	private ImageView iv_pingfen1, iv_pingfen2, iv_pingfen3, iv_pingfen4, iv_pingfen5;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.popwin_createrecommend, null);
		iv_pingfen1 = (ImageView) view.findViewById(R.id.iv_pingfen1);
		iv_pingfen2 = (ImageView) view.findViewById(R.id.iv_pingfen2);
		iv_pingfen3 = (ImageView) view.findViewById(R.id.iv_pingfen3);
		iv_pingfen4 = (ImageView) view.findViewById(R.id.iv_pingfen4);
		iv_pingfen5 = (ImageView) view.findViewById(R.id.iv_pingfen5);
		view.findViewById(R.id.tv_sure).setOnClickListener(this);
		iv_pingfen1.setOnClickListener(this);
		iv_pingfen2.setOnClickListener(this);
		iv_pingfen3.setOnClickListener(this);
		iv_pingfen4.setOnClickListener(this);
		iv_pingfen5.setOnClickListener(this);
		et_recommendcontent = (EditText) view.findViewById(R.id.et_recommendcontent);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	/**
	 * Only calls showDialog; neither the score nor the comment text is reset here.
	 */
	public void showCallPhoneDialog() {
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pingfen1:
			setScore(1);
			break;
		case R.id.iv_pingfen2:
			setScore(2);
			break;
		case R.id.iv_pingfen3:
			setScore(3);
			break;
		case R.id.iv_pingfen4:
			setScore(4);
			break;
		case R.id.iv_pingfen5:
			setScore(5);
			break;
		case R.id.tv_sure:
			// The dialog is dismissed before validation, so for empty input the toast appears
			// after the dialog has already closed.
			dialog.dismiss();
			// The text is trimmed, so input made only of spaces counts as empty and is rejected
			// with a toast.
			String recommendText = et_recommendcontent.getText().toString().trim();
			if (TextUtils.isEmpty(recommendText)) {
				MyUtils.showToast(context, "请输入评论内容");
				break;
			}
			commit(recommendText);
			break;
		}
	}

	private void commit(String recommendText) {
		// The cast requires the dialog to be built with a VillageStoreDetailActivity context; any
		// other context throws ClassCastException on submit.
		VillageStoreDetailActivity vact = (VillageStoreDetailActivity) context;
		vact.recomed(recommendText,score);
	}

	/**
	 * Defaults to 5, so a submit with no star tapped sends a score of 5.
	 */
	private int score = 5;

	/**
	 * All five stars are cleared first and then filled up to the chosen value; for score 3 the
	 * checks >0, >1 and >2 pass, filling stars 1 to 3 and leaving 4 and 5 empty.
	 */
	private void setScore(int score1) {
		score = score1;
		iv_pingfen1.setImageResource(R.drawable.pingfen_empty);
		iv_pingfen2.setImageResource(R.drawable.pingfen_empty);
		iv_pingfen3.setImageResource(R.drawable.pingfen_empty);
		iv_pingfen4.setImageResource(R.drawable.pingfen_empty);
		iv_pingfen5.setImageResource(R.drawable.pingfen_empty);
		if (score > 0)
			iv_pingfen1.setImageResource(R.drawable.pingfen);
		if (score > 1)
			iv_pingfen2.setImageResource(R.drawable.pingfen);
		if (score > 2)
			iv_pingfen3.setImageResource(R.drawable.pingfen);
		if (score > 3)
			iv_pingfen4.setImageResource(R.drawable.pingfen);
		if (score > 4)
			iv_pingfen5.setImageResource(R.drawable.pingfen);
	}

}
