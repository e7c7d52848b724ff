/*
 * Builds a profile page that shows the user's info header and an authentication status, and routes
 * taps to the posting, authentication and chat-setting screens. Each onResume resets the status
 * label to unauthenticated, then asks the server for the user's record and rewrites the label from
 * its two authentication flags. onClick reads the label text and the stored flags
 * user_single_oauth and user_business_oauth, and either opens a posting screen or shows a short
 * message. The isEti flag switches the labels, the service endpoint and which posting rules apply.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserInfo4;
import cn.melvirio.duojiaoplatform.dialog.AddAuthenticateTypeDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AddJobMessageActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AuthenticateEnterpriseActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AuthenticatePersonalActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatBackgroundActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatBlackListActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatCommentsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatInvisibleActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatNoticeActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDynamicActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class FourthFragment5 extends BaseFragment implements View.OnClickListener, AddAuthenticateTypeDialog.OnAuthenticateTypeListener {

	private UserInfoTopView mUserInfoTopView;
	private TextView tv_user_authenticate_name, tv_user_authenticate_state;
	/**
	 * Created on the first authenticate tap and reused afterwards; this fragment is registered
	 * once as its listener and gets the chosen type in getAuthenticateType.
	 */
	private AddAuthenticateTypeDialog dialogAuthenticate;

	private boolean isEti;

	public FourthFragment5() {}
	
	public FourthFragment5(boolean isEti) {
		this.isEti = isEti;
	}
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_fourth5, null);
	}

	@Override
	public void initViews(View view) {
		mUserInfoTopView = (UserInfoTopView) view.findViewById(R.id.mUserInfoTopView);
		view.findViewById(R.id.ll_user_authenticate).setOnClickListener(this);
		tv_user_authenticate_name = (TextView) view.findViewById(R.id.tv_user_authenticate_name);
		tv_user_authenticate_state = (TextView) view.findViewById(R.id.tv_user_authenticate_state);
		// The wanted and provided views come in two pairs that open the same posting screen with
		// the same permission checks; pair 1 passes isLocal true and pair 2 passes false.
		TextView tv_user_job_wanted1 = (TextView) view.findViewById(R.id.tv_user_job_wanted1);
		tv_user_job_wanted1.setText(isEti ? "花絮" : "求职");
		tv_user_job_wanted1.setOnClickListener(this);
		TextView tv_user_job_provided1 = (TextView) view.findViewById(R.id.tv_user_job_provided1);
		tv_user_job_provided1.setText(isEti ? "活动" : "招聘");
		tv_user_job_provided1.setOnClickListener(this);
		TextView tv_user_job_wanted2 = (TextView) view.findViewById(R.id.tv_user_job_wanted2);
		tv_user_job_wanted2.setText(isEti ? "花絮" : "求职");
		tv_user_job_wanted2.setOnClickListener(this);
		TextView tv_user_job_provided2 = (TextView) view.findViewById(R.id.tv_user_job_provided2);
		tv_user_job_provided2.setText(isEti ? "活动" : "招聘");
		tv_user_job_provided2.setOnClickListener(this);
		view.findViewById(R.id.tv_user_chat_dynamic).setOnClickListener(this);
		view.findViewById(R.id.tv_user_chat_comments).setOnClickListener(this);
		view.findViewById(R.id.tv_user_chat_invisible).setOnClickListener(this);
		view.findViewById(R.id.tv_user_chat_bg).setOnClickListener(this);
		view.findViewById(R.id.tv_user_chat_notice).setOnClickListener(this);
		view.findViewById(R.id.tv_user_chat_black).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	public void notifyData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_authenticate:
			// The decision uses the label's current text, which onResume sets from the server
			// reply; while that reply is pending the label holds the unauthenticated text, so the
			// dialog opens.
			if (TextUtils.equals("审核中", AtyUtils.getText(tv_user_authenticate_state))) {
				AtyUtils.showLong(context, "您的认证信息正在审核中，请耐心等待！", true);
			} else {
				if (dialogAuthenticate == null) {
					dialogAuthenticate = new AddAuthenticateTypeDialog(context);
					dialogAuthenticate.setOnAuthenticateTypeListener(this);
				}
				dialogAuthenticate.showDialog();
			}
			break;
		case R.id.tv_user_job_wanted1:
			// A missing stored flag reads as -1, which counts as not authenticated. In isEti mode
			// the user needs one flag equal to 1; in the other mode this first check never blocks.
			// Example: isEti with single 0 and business -1 is refused here.
			if (isEti
					&& (int) SpUtils.getData(context,
							"user_single_oauth", -1) != 1
					&& (int) SpUtils.getData(context,
							"user_business_oauth", -1) != 1) {
				AtyUtils.showShort(context, "未认证用户不能发布花絮信息", true);
			} else {
				// A business flag of 1 blocks this posting in both modes. For example, non-isEti
				// with business 1 shows the message that unit-authenticated users may only post
				// recruitment, while single 1 with business -1 opens the screen.
				if (((int) SpUtils.getData(context,
						"user_business_oauth", -1)) == 1) {
					AtyUtils.showShort(context, isEti ? "单位认证用户只能发布活动信息" : "单位认证用户只能发布招聘信息", true);
				} else {
					startActivity(new Intent(context,
							AddJobMessageActivity.class).putExtra("isEti",
							isEti).putExtra("isLocal", true).putExtra(
							"isWanted", true));
				}
			}
			break;
		case R.id.tv_user_job_provided1:
			// Rules apply only in isEti mode: a single flag of 1 is refused first, then a user
			// with neither flag at 1 is refused, so only business 1 gets through. Outside isEti
			// mode the screen always opens.
			if (isEti
					&& (int) SpUtils.getData(context,
							"user_single_oauth", -1) == 1) {
				AtyUtils.showShort(context, "个人认证用户只能发布花絮信息", true);
			} else if (isEti
					&& (int) SpUtils.getData(context,
							"user_single_oauth", -1) != 1
					&& (int) SpUtils.getData(context,
							"user_business_oauth", -1) != 1) {
				AtyUtils.showShort(context, "未认证用户不能发布活动信息", true);
			} else {
				startActivity(new Intent(context,
						AddJobMessageActivity.class).putExtra("isEti",
						isEti).putExtra("isLocal", true).putExtra(
						"isWanted", false));
			}
			break;
		case R.id.tv_user_job_wanted2:
			// Same rules as the first wanted view; only the isLocal extra differs.
			if (isEti
					&& (int) SpUtils.getData(context,
							"user_single_oauth", -1) != 1
					&& (int) SpUtils.getData(context,
							"user_business_oauth", -1) != 1) {
				AtyUtils.showShort(context, "未认证用户不能发布花絮信息", true);
			} else {
				if (((int) SpUtils.getData(context,
						"user_business_oauth", -1)) == 1) {
					AtyUtils.showShort(context, isEti ? "单位认证用户只能发布活动信息" : "单位认证用户只能发布招聘信息", true);
				} else {
					startActivity(new Intent(context,
							AddJobMessageActivity.class).putExtra("isEti",
							isEti).putExtra("isLocal", false).putExtra(
							"isWanted", true));
				}
			}
			break;
		case R.id.tv_user_job_provided2:
			// Same rules as the first provided view, with isLocal false.
			if (isEti
					&& (int) SpUtils.getData(context,
							"user_single_oauth", -1) == 1) {
				AtyUtils.showShort(context, "个人认证用户只能发布花絮信息", true);
			} else if (isEti
					&& (int) SpUtils.getData(context,
							"user_single_oauth", -1) != 1
					&& (int) SpUtils.getData(context,
							"user_business_oauth", -1) != 1) {
				AtyUtils.showShort(context, "未认证用户不能发布活动信息", true);
			} else {
				startActivity(new Intent(context,
						AddJobMessageActivity.class).putExtra("isEti",
						isEti).putExtra("isLocal", false).putExtra(
						"isWanted", false));
			}
			break;
		case R.id.tv_user_chat_dynamic:
			startActivity(new Intent(context, FriendDynamicActivity.class).putExtra("isEti", isEti).putExtra("user_id", API.getUserId()));
			break;
		case R.id.tv_user_chat_comments:
			startActivity(new Intent(context, ChatCommentsActivity.class).putExtra("isEti", isEti));
			break;
		case R.id.tv_user_chat_invisible:
			startActivity(new Intent(context, ChatInvisibleActivity.class).putExtra("isEti", isEti));
			break;
		case R.id.tv_user_chat_bg:
			startActivity(new Intent(context, ChatBackgroundActivity.class).putExtra("isEti", isEti));
			break;
		case R.id.tv_user_chat_notice:
			startActivity(new Intent(context, ChatNoticeActivity.class).putExtra("isEti", isEti));
			break;
		case R.id.tv_user_chat_black:
			startActivity(new Intent(context, ChatBlackListActivity.class).putExtra("isEti", isEti));
			break;
		}
	}

	@Override
	public void getAuthenticateType(boolean isPersonal) {
		Intent intent;
		if (isPersonal) {
			intent = new Intent(context, AuthenticatePersonalActivity.class).putExtra("isEti", isEti);
		} else {
			intent = new Intent(context, AuthenticateEnterpriseActivity.class).putExtra("isEti", isEti);
		}
		startActivity(intent);
	}

	@Override
	public void onResume() {
		mUserInfoTopView.getUserInfo();
		// Setting the unauthenticated text first means that no network, a failed request or a
		// non-200 reply leaves that text showing.
		tv_user_authenticate_state.setText("未认证");
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The token sent is the MD5 digest of the user id, paired with the plain id.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti20_GetRecruitUserInfo" : "http://api.platform.example/apiService.asmx/Job20_GetRecruitUserInfo",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户资料", response);
							UserInfo4 userInfo = JSON.parseObject(response,
									UserInfo4.class);
							if (userInfo.code == 200) {
								if (userInfo.data != null && userInfo.data.size() > 0) {
									// Only the first record in the reply is used.
									userInfo.data.get(0).saveUserInfoOauth(context);
									int single_oauth = userInfo.data.get(0).single_oauth;
									int business_oauth = userInfo.data.get(0).business_oauth;
									// Flag values map to labels: -1 none, 0 under review, 1
									// approved and 2 rejected. Because of the branch order, review
									// takes priority: single 1 with business 0 shows under review,
									// and single 2 with business 1 shows approved. Other pairs,
									// such as -1 with 3, leave the label as it was set earlier.
									if (single_oauth == -1 && business_oauth == -1) {
										tv_user_authenticate_state.setText("未认证");
									} else if (single_oauth == 0 || business_oauth == 0) {
										tv_user_authenticate_state.setText("审核中");
									} else if (single_oauth == 1 || business_oauth == 1) {
										tv_user_authenticate_state.setText("审核通过");
									} else if (single_oauth == 2 || business_oauth == 2) {
										tv_user_authenticate_state.setText("审核未通过");
									}
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Errors are only logged, so the label keeps the unauthenticated text.
							AtyUtils.i("获取用户资料", error.toString());
						}
					}));
		}
		super.onResume();
	}
}
