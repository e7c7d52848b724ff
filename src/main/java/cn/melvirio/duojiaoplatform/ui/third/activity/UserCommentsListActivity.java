/*
 * Lists the current user's own comments in a fragment and deletes a chosen set of them. The menu
 * label text is the only mode state. "编辑" enables selection checkboxes and turns the label into
 * "删除". "删除" confirms with a dialog and then runs deleteComments. That method joins the selected
 * comment ids and posts them with a token. On success it resets the label and the checkboxes and
 * refreshes the list.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserCommentsList;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;
import cn.melvirio.duojiaoplatform.ui.third.fragment.UserCommentsListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UserCommentsListActivity extends DuoJiaoActivity {

	/**
	 * Assigned in initViews; every use from the menu handler is guarded against null in case a
	 * click comes earlier.
	 */
	private UserCommentsListFragment fragment;
	/**
	 * Created lazily on the first confirmation and kept for reuse.
	 */
	private DefaultHintDialog dialogHint;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("我的评论").setBackImage(R.drawable.back_white).setMenuText("编辑").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

			@Override
			public void onClickMenu(View v) {
				if (v instanceof TextView) {
					String text = AtyUtils.getText((TextView) v);
					// Switching into delete mode needs the fragment to exist; without it the label
					// is left unchanged.
					if (TextUtils.equals(text, "编辑")) {
						if (fragment != null) {
							((TextView) v).setText("删除");
							fragment.setChecked(true);
						}
					} else if (TextUtils.equals(text, "删除")) {
						if (fragment != null) {
							// With nothing selected the user gets a toast and no dialog, so
							// deleteComments never runs on an empty selection.
							if (fragment.getSelectedData() != null && fragment.getSelectedData().size() > 0) {
								if (dialogHint == null) {
									dialogHint = new DefaultHintDialog(mActivity);
								}
								dialogHint.showHintDialog("确定要删除所选评论吗？", new HintDialogListener() {
									
									@Override
									public void clickConfirmButton() {
										deleteComments();
									}
								});
							} else {
								AtyUtils.showShort(mActivity, "请选择要删除的评论", false);
							}
						}
					}
				}
			}
		}).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new UserCommentsListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
		
	}
	
	private void deleteComments() {
		// An offline device skips the request entirely and no progress dialog is opened.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在删除评论，请稍后...");
			String ids = "";
			// Builds the comma-joined id list: selected ids 3, 5 and 9 become "3,5,9," and then
			// "3,5,9" after the trim below.
			for (int i = 0; i < fragment.getSelectedData().size(); i++) {
				ids += ((UserCommentsList.DataBean) fragment.getSelectedData().get(i)).id + ",";
			}
			if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
			// the token is the MD5 of the comma-separated id list
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(ids));
			params.put("ids", ids);
			ZmNetUtils.request(new ZmStringRequest("http://api.forum.example/apiService.asmx/BBS13_DelBBSEvaluate", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					dismissDialog();
					AtyUtils.i("删除评论", result);
					Bean bean = JSON.parseObject(result, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					// Success is code 200 alone; for other codes the message is shown and delete
					// mode and the checked items stay as they were.
					if (bean.code == 200) {
						((DefaultTitlebar) titlebar).tv_menu.setText("编辑");
						if (fragment != null) {
							fragment.setChecked(false);
							fragment.onRefresh(fragment.getPullToRefreshListView());
						}
						// The same static refresh flags are raised after deleting posts, so
						// comment deletion also marks the article lists for reload.
						ThirdActivity.isRefreshArticleList = true;
						ThirdBBSFragment.isRefreshArticleList = true;
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Failure closes the progress dialog and shows a generic toast; the menu label
					// is not reset.
					dismissDialog();
					AtyUtils.i("删除评论", error.toString());
					AtyUtils.showShort(mActivity, "删除评论失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
