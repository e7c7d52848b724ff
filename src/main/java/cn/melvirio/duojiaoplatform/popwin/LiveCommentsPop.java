/*
 * Builds a 48dp comment input bar for a live stream on top of BasePopWin. The send text appears
 * only while the input holds text; clicking it passes the text to the OnLiveCommentsListener and
 * closes the popup. Closing clears the input, which through the watcher hides the send text again
 * for the next opening.
 */
package cn.melvirio.duojiaoplatform.popwin;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

public class LiveCommentsPop extends BasePopWin {

	private EditText et_live_ing_content;
	private TextView tv_live_ing_content;
	
	public LiveCommentsPop(Context context) {
		super(context);
	}
	
	@Override
	public PopupWindow initPop(final Context context) {
		View view = View.inflate(context, R.layout.dialog_live_comments, null);
		et_live_ing_content = (EditText) view.findViewById(R.id.et_live_ing_content);
		// The watcher reads tv_live_ing_content only when text changes, which happens after that
		// field is assigned below.
		et_live_ing_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					tv_live_ing_content.setVisibility(View.INVISIBLE);
				} else {
					tv_live_ing_content.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		tv_live_ing_content = (TextView) view.findViewById(R.id.tv_live_ing_content);
		tv_live_ing_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, clicking send does nothing and the popup stays open.
				if (listener != null) {
					listener.getLiveComments(AtyUtils.getText(et_live_ing_content));
					dismissPop();
				}
			}
		});
		// The base class builds the window at full width and a height of 48dp converted to pixels.
		PopupWindow pop = initPop(view, LayoutParams.MATCH_PARENT,
				AtyUtils.dip2px(context, 48));
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Clearing the text on dismiss also fires the watcher, which hides the send text.
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				et_live_ing_content.setText(null);
			}
		});
		return pop;
	}
	
	/**
	 * Set through setOnLiveCommentsListener; it may remain null.
	 */
	private OnLiveCommentsListener listener;
	
	public void setOnLiveCommentsListener(OnLiveCommentsListener listener) {
		this.listener = listener;
	}
	
	public interface OnLiveCommentsListener {
		public void getLiveComments(String comments);
	}
}
