/*
 * Shows the current user's directed-stealth list page by page and lets the user remove selected
 * entries. initData posts the page number to one of two list endpoints chosen by the isEti intent
 * flag. It appends each non-empty page to itemList and sets isMore, so reaching the list bottom
 * fetches the next page. The text view toggles between "编辑" and "移出": the first press shows
 * checkmarks in the adapter, the second confirms and sends the selected ids to the removal
 * endpoint. After a successful removal, or when the contact picker returns a result, the page
 * counter resets to 1, the list is cleared and reloaded from the first page.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.InvisibleFriends;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog2;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.TopBottomListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定向隐身好友
 */
public class ChatInvisibleFriendsActivity extends DuoJiaoActivity implements TopBottomListView.OnScrollToListener {

	/**
	 * True only after the last reply carried a non-empty page; onScrollToBottom checks it before
	 * asking for another page.
	 */
	private boolean isMore;// 是否有更多数据
	/**
	 * Incremented in onScrollToBottom before initData runs; reset to 1 whenever the list is
	 * rebuilt.
	 */
	private int page_index = 1;// 当前页码，第一页从1开始
	private InvisibleFriendsAdapter adapter;
	/**
	 * The same list instance is handed to the adapter and passed again to setList, so clearing or
	 * appending here changes what the adapter shows.
	 */
	private List<InvisibleFriends.DataBean> itemList;// 已加载的数据集合
	private TopBottomListView lv_invisible_friend;
	private TextView tv_invisible_friend;
	private DefaultHintDialog2 dialogHint;
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		// Read here because initViews, when it builds the adapter, and initData, when it picks an
		// endpoint, both use this flag, so it must be set before either runs.
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("定向隐身").setBackImage(R.drawable.back_white)
				.setMenuImage(R.drawable.chat_invisible_menu).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// Request code 1 is matched in onActivityResult to reload the list when
						// the picker returns.
						startActivityForResult(new Intent(mActivity, ChatInvisibleContactActivity.class).putExtra("isEti", isEti), 1);
					}
				}).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_chat_invisible_friends);
	}

	@Override
	public void initViews() {
		tv_invisible_friend = (TextView) findViewById(R.id.tv_invisible_friend);
		tv_invisible_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = AtyUtils.getText(tv_invisible_friend);
				// The label also holds the mode: "编辑" means browsing, "移出" means selection mode,
				// where the next press removes.
				if (TextUtils.equals(text, "编辑")) {
					tv_invisible_friend.setText("移出");
					adapter.setShowSelected(true);
				} else if (TextUtils.equals(text, "移出")) {
					// getSelectedData builds a fresh list on each call by scanning for isSelected
					// items; when nothing is selected a hint is shown instead of the dialog.
					if (adapter.getSelectedData() != null && adapter.getSelectedData().size() > 0) {
						// The dialog is created once on first use and reused for later removals.
						if (dialogHint == null) {
							dialogHint = new DefaultHintDialog2(mActivity);
						}
						dialogHint.showHintDialog("您确定要移出所选项，不在对其隐身吗？", new HintDialogListener() {
							@Override
							public void clickConfirmButton() {
								visibleFriends();
							}
						});
					} else {
						AtyUtils.showShort(mActivity, "请选择要移出的好友", false);
					}
				}
			}
		});
		lv_invisible_friend = (TopBottomListView) findViewById(R.id.lv_invisible_friend);
		itemList = new ArrayList<>();
		// Starts with checkmarks hidden; isEti is passed so avatar taps open friend details with
		// the same flag.
		adapter = new InvisibleFriendsAdapter(mActivity, itemList, false, isEti);
		lv_invisible_friend.setAdapter(adapter);
		lv_invisible_friend.setOnScrollToListener(this);
	}

	@Override
	public void onScrollToTop(AbsListView view) {

	}

	@Override
	public void onScrollToBottom(AbsListView view) {
		if (isMore) {
			page_index++;
			initData();
		}
	}

	@Override
	public void initData() {
		// Cleared before the request, so while it is pending, or when offline, a bottom scroll
		// does not ask for the same page again.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取定向隐身好友，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 of the user id, which is also sent in plain form.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("page_index", page_index + "");
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://www.sample-platform.example/etiService.asmx/Eti27_GetStealthList" : "http://www.sample-platform.example/apiService.asmx/Job27_GetStealthList", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取定向隐身好友", response);
					InvisibleFriends invisibleFriends = JSON.parseObject(response, InvisibleFriends.class);
					// Only code 200 with a non-empty data list counts as a page; anything else
					// ends paging. The toast depends on earlier pages: an empty first page gives
					// "暂无定向隐身好友", an empty third page gives "已加载全部定向隐身好友".
					if (invisibleFriends.code == 200 && invisibleFriends.data != null && invisibleFriends.data.size() > 0) {
						isMore = true;
						itemList.addAll(invisibleFriends.data);
						adapter.setList(itemList);
					} else {
						if (itemList.size() == 0) {
							AtyUtils.showShort(mActivity, "暂无定向隐身好友", false);
						} else {
							AtyUtils.showShort(mActivity, "已加载全部定向隐身好友", false);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取定向隐身好友", error.toString());
					AtyUtils.showShort(mActivity, "获取定向隐身好友失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the picker returns RESULT_OK with a non-null intent; the list is shown
		// empty before page 1 is requested again.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				page_index = 1;
				itemList.clear();
				adapter.setList(itemList);
				initData();
			}
		}
	}

	// 移除定向隐身
	private void visibleFriends() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			String ids = "";
			// Joins the selected ids with commas. For example, ids 3 and 7 give "3,7,", and the
			// trailing comma is then cut to give "3,7".
			for (int i = 0; i < adapter.getSelectedData().size(); i++) {
				ids += adapter.getSelectedData().get(i).id + ",";
			}
			if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
			ShowDialog("正在移出定向隐身，请稍后...");
			Map<String, String> params = new HashMap<>();
			// Unlike the list request, the token here is the MD5 of the joined id string, not of
			// the user id.
			params.put("token", MD5.GetMD5Code(ids));
			params.put("ids", ids);
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://www.sample-platform.example/etiService.asmx/Eti30_RemoveStealth" : "http://www.sample-platform.example/apiService.asmx/Job30_RemoveStealth", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("移出定向隐身", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					// The server message is shown whatever the code.
					AtyUtils.showShort(mActivity, bean.message, false);
					// On success the screen leaves selection mode and reloads from page 1, because
					// the removed rows are still in itemList until it is cleared.
					if (bean.code == 200) {
						tv_invisible_friend.setText("编辑");
						page_index = 1;
						itemList.clear();
						adapter.setShowSelected(false);
						adapter.setList(itemList);
						initData();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("移出定向隐身", error.toString());
					AtyUtils.showShort(mActivity, "移出定向隐身失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Selection state lives in each DataBean's isSelected field and not in the row views, so init
	 * redraws it correctly for recycled rows and getSelectedData reads it back.
	 */
	public class InvisibleFriendsAdapter extends ZmAdapter<InvisibleFriends.DataBean> {

		private boolean isShowSelected;// 是否显示多选条目
		private boolean isEti;

		public InvisibleFriendsAdapter(Context mContext, List<InvisibleFriends.DataBean> itemList, boolean isShowSelected, boolean isEti) {
			super(mContext, itemList);
			this.isShowSelected = isShowSelected;
			this.isEti = isEti;
		}

		@Override
		public void setList(List<InvisibleFriends.DataBean> itemList) {
			// Also calls notifyDataSetChanged, so every list change redraws at once.
			super.setList(itemList);
			notifyDataSetChanged();
		}

		public void setShowSelected(boolean isShowSelected) {
			this.isShowSelected = isShowSelected;
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final InvisibleFriends.DataBean t, int position) {
			// The shared row layout has a letter header, which this screen hides on every row.
			zmHolder.getView(R.id.tv_sort_letter).setVisibility(View.GONE);
			final EaseImageView iv_sort_avatar = (EaseImageView) zmHolder.getView(R.id.iv_sort_avatar);
			iv_sort_avatar.setShapeType(2);
			iv_sort_avatar.setRadius(10);
			TextView tv_sort_name = (TextView) zmHolder.getView(R.id.tv_sort_name);
			ImageView iv_sort_selected = (ImageView) zmHolder.getView(R.id.iv_sort_selected);
			if (t != null) {
				DuoJiaoApp.imageLoader.loadImage(t.to_avatar, iv_sort_avatar, R.drawable.ease_default_avatar);
				tv_sort_name.setText(t.to_nick_name);
				// The checkmark shows only in selection mode; when hidden it is also reset to the
				// normal image, so a recycled row carries no checked look.
				if (isShowSelected) {
					iv_sort_selected.setVisibility(View.VISIBLE);
					if (t.isSelected) {
						iv_sort_selected.setImageResource(R.drawable.sort_user_selected);
					} else {
						iv_sort_selected.setImageResource(R.drawable.sort_user_normal);
					}
				} else {
					iv_sort_selected.setVisibility(View.GONE);
					iv_sort_selected.setImageResource(R.drawable.sort_user_normal);
				}
				zmHolder.getView(R.id.ll_sort_user).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Row taps toggle selection only in selection mode and do nothing
						// otherwise, while avatar taps always open friend details; the setList
						// call redraws the new checkmark.
						if (isShowSelected) {
							t.isSelected = !t.isSelected;
							setList(itemList);
						}
					}
				});
				iv_sort_avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FriendDetailsActivity.startFriendActivity(mActivity, t.to_user_id + "", isEti);
					}
				});
			}
		}

		@Override
		public int setLayout() {
			return R.layout.zm_studio_item_sort;
		}

		/**
		 * Returns a new list in item order, and an empty list, never null, when nothing is
		 * selected.
		 */
		public List<InvisibleFriends.DataBean> getSelectedData() {
			List<InvisibleFriends.DataBean> selectedList = new ArrayList<>();
			for (int i = 0; i < itemList.size(); i++) {
				InvisibleFriends.DataBean data = itemList.get(i);
				if (data.isSelected) {
					selectedList.add(data);
				}
			}
			return selectedList;
		}
	}
}
