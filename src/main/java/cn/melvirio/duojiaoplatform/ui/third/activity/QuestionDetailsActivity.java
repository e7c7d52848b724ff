/*
 * Shows one forum question with its images, like count and paged answers, and lets the user like
 * or unlike it and post an answer. The question id comes from the launching Intent in
 * initTitlebar. initData fetches the question, and setData fills the header and, when there are
 * answers, calls getAnswerList for page 1. Later pages load from onScrollToBottom, gated by
 * isMore, and a successful answer post resets paging and reloads from page 1. Like and answer
 * results set QuestionListFragment.isRefreshQuestionList so the list screen can reload.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.AnswerListAdapter;
import cn.melvirio.duojiaoplatform.adapter.QuestionImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.AnswerList;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.QuestionList;
import cn.melvirio.duojiaoplatform.dialog.BBSAddCommentsDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.QuestionListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.widget.TopBottomScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailsActivity extends DuoJiaoActivity implements View.OnClickListener,
		BBSAddCommentsDialog.OnGetBBSAddCommentsListener, TopBottomScrollView.OnScrollToListener {

	/**
	 * Stays true until the first non-empty answer page arrives after a load or reload; that page
	 * triggers a single scroll back to the top.
	 */
	private boolean isFirst = true;
	/**
	 * The 1-based page sent as page_index; only onScrollToBottom advances it, and a posted answer
	 * resets it to 1.
	 */
	private int pageindex = 1;// 当前页
	/**
	 * True only after a page returned items; it is cleared at the start of each fetch, so scroll
	 * events during a request do not advance the page again.
	 */
	private boolean isMore;// 是否有更多
	private String id;// id
	/**
	 * The question shown, or null before the details load; like and answer clicks do nothing while
	 * it is null.
	 */
	private QuestionList.DataBean data;

	private TopBottomScrollView mScrollView;
	// 标题
	private TextView tv_bbs_title, tv_bbs_title_count;
	// 发表回答
	private ImageView iv_bbs_comments_add;
	private BBSAddCommentsDialog dialogComments;
	// 问答信息
	private EaseImageView iv_bbs_avatar;
	private TextView tv_bbs_name, tv_bbs_time, tv_bbs_content;
	private NoScrollImageGridView gv_bbs_images;
	// 点赞和回答数
	private TextView tv_bbs_likes, tv_bbs_comments;
	// 回答列表
	private TextView tv_bbs_comments_list;
	private NoScrollListView lv_bbs_comments_list;
	private List<AnswerList.DataBean> itemList;
	private AnswerListAdapter adapter;

	@Override
	public BaseTitlebar initTitlebar() {
		// Reading id here makes it available to initData and every later request; a missing extra
		// leaves it null.
		id = getIntent().getStringExtra("id");
		return new DefaultTitlebar.Builder(this).setTitle("问答详情")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_bbs_article_details);
	}

	@Override
	public void initViews() {
		mScrollView = (TopBottomScrollView) findViewById(R.id.mScrollView);
		mScrollView.setOnScrollToListener(this);

		tv_bbs_title = (TextView) findViewById(R.id.tv_bbs_title);
		tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wen_da_logo, 0, 0, 0);
		tv_bbs_title_count = (TextView) findViewById(R.id.tv_bbs_title_count);
		tv_bbs_title_count.setVisibility(View.VISIBLE);

		iv_bbs_avatar = (EaseImageView) findViewById(R.id.iv_bbs_avatar);
		iv_bbs_avatar.setShapeType(1);
		tv_bbs_name = (TextView) findViewById(R.id.tv_bbs_name);
		tv_bbs_time = (TextView) findViewById(R.id.tv_bbs_time);
		tv_bbs_content = (TextView) findViewById(R.id.tv_bbs_content);
		gv_bbs_images = (NoScrollImageGridView) findViewById(R.id.gv_bbs_images);

		tv_bbs_likes = (TextView) findViewById(R.id.tv_bbs_likes);
		tv_bbs_likes.setOnClickListener(this);
		tv_bbs_likes.setVisibility(View.GONE);
		tv_bbs_comments = (TextView) findViewById(R.id.tv_bbs_comments);
		iv_bbs_comments_add = (ImageView) findViewById(R.id.iv_bbs_comments_add);
		iv_bbs_comments_add.setOnClickListener(this);

		tv_bbs_comments_list = (TextView) findViewById(R.id.tv_bbs_comments_list);
		tv_bbs_comments_list.setText("回答");
		lv_bbs_comments_list = (NoScrollListView) findViewById(R.id.lv_bbs_comments_list);
		// This is the one list the adapter shows: later pages are appended to it, it is cleared on
		// reload, and it is passed back through adapter.setList after each change.
		itemList = new ArrayList<AnswerList.DataBean>();
		adapter = new AnswerListAdapter(mActivity, itemList);
		lv_bbs_comments_list.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// Calling setData(null) first hides the scroll view, so the empty layout is not shown
		// while the details request runs.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取问答详情，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token for this call is GetMD5Code of the question id itself, which is also sent
			// as question_id.
			params.put("token", MD5.GetMD5Code(id));
			params.put("question_id", id);
			ZmNetUtils.request(new ZmStringRequest("http://api.forum.example/apiService.asmx/BBS16_GetQuestionInfo", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("问答详情", response);
							QuestionList questionList = JSON
									.parseObject(response, QuestionList.class);
							// Only the first entry of data is used; a non-200 code or an empty
							// list shows the server's message and the page stays hidden.
							if (questionList.code == 200 && questionList.data != null
									&& questionList.data.size() > 0) {
								setData(questionList.data.get(0));
							} else {
								AtyUtils.showShort(mActivity, questionList.message, false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("问答详情", error.toString());
							AtyUtils.showShort(mActivity, "获取问答详情失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(QuestionList.DataBean data) {
		this.data = data;
		// The view is hidden first and shown again only for non-null data, so setData(null) always
		// leaves the page hidden.
		mScrollView.setVisibility(View.GONE);
		if (data != null) {
			mScrollView.setVisibility(View.VISIBLE);
			tv_bbs_title.setText(data.title);
			// The answer count appears as hint text, e.g. evaluate 3 gives "3个回答".
			tv_bbs_title_count.setHint(data.evaluate + "个回答");

			DuoJiaoApp.imageLoader.loadImage(data.avatar, iv_bbs_avatar, R.drawable.ease_default_avatar);
			tv_bbs_name.setText(data.nick_name);
			tv_bbs_time.setHint(data.add_time);
			tv_bbs_content.setText(data.contents);

			if (data.imgList != null && data.imgList.size() > 0) {
				gv_bbs_images.setVisibility(View.VISIBLE);
				// Only img_path is taken from each image entry; a null or empty imgList hides the
				// grid instead.
				List<String> list = new ArrayList<>();
				for (int i = 0; i < data.imgList.size(); i++) {
					list.add(data.imgList.get(i).img_path);
				}
				QuestionImageAdapter adapter = new QuestionImageAdapter(mActivity, list, false, "");
				gv_bbs_images.setAdapter(adapter);
			} else {
				gv_bbs_images.setVisibility(View.GONE);
			}

			tv_bbs_likes.setHint(data.like + "");
			// 1 喜欢，0取消喜欢
			if (data.is_like == 1) {
				tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes_selected, 0, 0, 0);
			} else {
				tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes, 0, 0, 0);
			}
			tv_bbs_comments.setHint(data.evaluate + "");

			// Answers are requested only when the count is positive, so a question with 0 answers
			// sends no answer request and shows no "none yet" toast.
			if (data.evaluate > 0) {
				getAnswerList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bbs_likes:// 点赞
			if (data != null) {
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					Map<String, String> params = new HashMap<>();
					// The like token is GetMD5Code of the question id as a string; is_like chooses
					// "sub" to remove an existing like or "add" to add one.
					params.put("token", MD5.GetMD5Code(data.id + ""));
					params.put("user_id", API.getUserId());
					params.put("id", data.id + "");// 问答ID
					// 1 喜欢，0取消喜欢
					if (data.is_like == 1) {
						params.put("method", "sub");
						ShowDialog("正在取消点赞，请稍后...");
					} else {
						params.put("method", "add");
						ShowDialog("正在点赞，请稍后...");
					}
					ZmNetUtils.request(new ZmStringRequest("http://api.forum.example/apiService.asmx/BBS04_DoBBSLike", params,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									dismissDialog();
									AtyUtils.i("问答点赞", response);
									Bean bean = JSON.parseObject(response, Bean.class);
									AtyUtils.showShort(mActivity, bean.message, false);
									if (bean.code == 200) {
										// Local state flips only after a 200 reply: with is_like 1
										// and like 5, an accepted "sub" gives is_like 0 and like
										// 4, while a failed reply leaves both unchanged.
										if (data.is_like == 1) {
											data.is_like = 0;
											data.like--;
										} else {
											data.is_like = 1;
											data.like++;
										}
										tv_bbs_likes.setHint(data.like + "");
										// 1 喜欢，0取消喜欢
										if (data.is_like == 1) {
											tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes_selected, 0, 0, 0);
										} else {
											tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes, 0, 0, 0);
										}
										// 刷新问答列表
										QuestionListFragment.isRefreshQuestionList = true;
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dismissDialog();
									AtyUtils.i("问答点赞", error.toString());
									// 1 喜欢，0取消喜欢
									if (data.is_like == 1) {
										AtyUtils.showShort(mActivity, "取消点赞失败，请稍后再试！", false);
									} else {
										AtyUtils.showShort(mActivity, "点赞失败，请稍后再试！", false);
									}
								}
							}));
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
			break;
		case R.id.iv_bbs_comments_add:// 回答问题
			if (data != null) {
				// The dialog is created once and reused; registering this activity routes the
				// submitted text to getBBSAddComments.
				if (dialogComments == null) {
					dialogComments = new BBSAddCommentsDialog(mActivity);
					dialogComments.setOnGetBBSAddCommentsListener(this);
				}
				dialogComments.showDialog();
			}
			break;
		}
	}

	@Override
	public void getBBSAddComments(String content) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在回答提问，请稍后...");
			Map<String, String> params = new HashMap<>();
			// Here the token is GetMD5Code of the user id, unlike the question-id tokens used for
			// fetching and liking.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("question_id", id);
			params.put("contents", content);
			ZmNetUtils.request(new ZmStringRequest("http://api.forum.example/apiService.asmx/BBS19_DoAnswer", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("回答提问", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								// 回答数量加1
								data.evaluate++;
								tv_bbs_comments.setHint(data.evaluate + "");
								// 刷新问答列表
								QuestionListFragment.isRefreshQuestionList = true;
								// 回答列表
								isFirst = true;
								// Resetting isFirst, pageindex and itemList before getAnswerList
								// reloads answers from page 1. The new answer then shows without
								// duplicating rows already loaded, and the first page scrolls back
								// to the top.
								pageindex = 1;
								itemList.clear();
								adapter.setList(itemList);
								getAnswerList();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("回答提问", error.toString());
							AtyUtils.showShort(mActivity, "回答提问失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onScrollToTop() {

	}

	@Override
	public void onScrollToBottom() {
		// Each bottom reach asks for the next page only if the last fetch returned items; e.g. if
		// page 2 comes back empty, isMore stays false and later scrolls send nothing.
		if (isMore) {
			pageindex++;
			getAnswerList();
		}
	}

	private void getAnswerList() {
		// Clearing isMore before the request means a second bottom event while this request is
		// pending does not advance pageindex.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取回答，请稍后...");
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(id));
			params.put("question_id", id);
			params.put("page_index", pageindex + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.forum.example/apiService.asmx/BBS17_GetQuestionAnswer", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取回答", response);
							AnswerList answerList = JSON.parseObject(response, AnswerList.class);
							if (answerList.code == 200 && answerList.data != null && answerList.data.size() > 0) {
								isMore = true;
								itemList.addAll(answerList.data);
								adapter.setList(itemList);
								if (isFirst) {
									isFirst = false;
									// The 100 ms delayed post scrolls back to the question header
									// after the new rows are added, once per load.
									mScrollView.postDelayed(new Runnable() {
										@Override
										public void run() {
											mScrollView.scrollTo(0, 0);
										}
									}, 100);
								}
							} else {
								// An empty or failed page shows "暂无任何回答" when nothing has loaded
								// yet and "已加载全部回答" otherwise; isMore stays false, which ends
								// paging.
								if (itemList.size() == 0) {
									AtyUtils.showShort(mActivity, "暂无任何回答", false);
								} else {
									AtyUtils.showShort(mActivity, "已加载全部回答", false);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("获取回答", error.toString());
							AtyUtils.showShort(mActivity, "获取回答失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
