/*
 * Shows one forum post, found by the "id" intent extra, and lets the user like it, comment on it
 * and page through its comments. initTitlebar reads the id that initData sends to fetch the post.
 * setData then fills the views and, when the post has comments, loads the first comment page. The
 * like and comment handlers change the shared post bean in data only after a 200 reply, and set
 * the static refresh flags on ThirdActivity and ThirdBBSFragment. getBBSCommentsList,
 * onScrollToBottom and the post-comment callback share the paging state in pageindex, isMore,
 * isFirst and itemList.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.BBSCommentsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.BBSImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.BBSArticleList;
import cn.melvirio.duojiaoplatform.bean.BBSCommentsList;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.dialog.BBSAddCommentsDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;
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

/**
 * Listens for view clicks, for text entered in the add-comment dialog, and for the scroll view
 * reaching its top or bottom edge.
 */
public class BBSArticleDetailsActivity extends DuoJiaoActivity implements View.OnClickListener, BBSAddCommentsDialog.OnGetBBSAddCommentsListener, TopBottomScrollView.OnScrollToListener {

	/**
	 * Post id from the intent extra; sent as is, and as its MD5 token, in the detail and comments
	 * requests.
	 */
	private String id;
	private TopBottomScrollView mScrollView;
	private TextView tv_bbs_title;
	private EaseImageView iv_bbs_avatar;//用户头像
	private TextView tv_bbs_name;//名字
	private TextView tv_bbs_time;//时间
	private TextView tv_bbs_content;//内容
	private NoScrollImageGridView gv_bbs_images;
	private TextView tv_bbs_likes;//点赞
	private TextView tv_bbs_comments;//评论
	private ImageView iv_bbs_comments_add;//添加评论
	private TextView tv_bbs_comments_list;
	private NoScrollListView lv_bbs_comments_list;
	
	/**
	 * True until the first non-empty comment page arrives; set back to true after a new comment is
	 * posted, so the reload scrolls back to the top.
	 */
	private boolean isFirst = true;
	/**
	 * Post currently shown; null until the detail request succeeds, and the click handlers do
	 * nothing while it is null.
	 */
	private BBSArticleList.DataBean data;
	
	@Override
	public BaseTitlebar initTitlebar() {
		// The id has to be set here, before initData builds its request.
		id = getIntent().getStringExtra("id");
		return new DefaultTitlebar.Builder(this).setTitle("").setBackImage(R.drawable.back_white).create();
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
		iv_bbs_avatar = (EaseImageView) findViewById(R.id.iv_bbs_avatar);
		iv_bbs_avatar.setShapeType(1);
		tv_bbs_name = (TextView) findViewById(R.id.tv_bbs_name);
		tv_bbs_time = (TextView) findViewById(R.id.tv_bbs_time);
		tv_bbs_content = (TextView) findViewById(R.id.tv_bbs_content);
		gv_bbs_images = (NoScrollImageGridView) findViewById(R.id.gv_bbs_images);
		tv_bbs_likes = (TextView) findViewById(R.id.tv_bbs_likes);
		tv_bbs_likes.setOnClickListener(this);
		tv_bbs_comments = (TextView) findViewById(R.id.tv_bbs_comments);
		iv_bbs_comments_add = (ImageView) findViewById(R.id.iv_bbs_comments_add);
		iv_bbs_comments_add.setOnClickListener(this);
		tv_bbs_comments_list = (TextView) findViewById(R.id.tv_bbs_comments_list);
		lv_bbs_comments_list = (NoScrollListView) findViewById(R.id.lv_bbs_comments_list);
		// The comment list and its adapter are created once; later pages are appended to itemList
		// and passed back to the adapter.
		itemList = new ArrayList<BBSCommentsList.DataBean>();
		adapter = new BBSCommentsListAdapter(mActivity, itemList);
		lv_bbs_comments_list.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// Hides the content while loading, and it stays hidden if the request fails.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取帖子详情，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(id));
			params.put("id", id);
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.bbs-service.example/apiService.asmx/BBS05_GetBBSArticleInfo", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("帖子详情", response);
					BBSArticleList articleList = JSON.parseObject(response, BBSArticleList.class);
					// Only the first element of data is used; a 200 code with an empty list falls
					// through to the message toast.
					if (articleList.code == 200 && articleList.data != null && articleList.data.size() > 0) {
						setData(articleList.data.get(0));
					} else {
						AtyUtils.showShort(mActivity, articleList.message, false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("帖子详情", error.toString());
					AtyUtils.showShort(mActivity, "获取帖子详情失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	/**
	 * Binds a post to the views, or hides the scroll view when given null. Counts and the time are
	 * set as hint text. The image grid gets a new BBSImageAdapter over each image's img_path, so
	 * three images give a three-entry list; with no images the grid is hidden.
	 */
	private void setData(BBSArticleList.DataBean data) {
		this.data = data;
		mScrollView.setVisibility(View.GONE);
		if (data != null) {
			mScrollView.setVisibility(View.VISIBLE);
			((DefaultTitlebar) titlebar).tv_title.setText(data.title);
			tv_bbs_title.setText(data.title);
			DuoJiaoApp.imageLoader.loadImage(data.avatar, iv_bbs_avatar, R.drawable.ease_default_avatar);
			tv_bbs_name.setText(data.nick_name);
			tv_bbs_time.setHint(data.add_time);
			tv_bbs_content.setText(data.contents);
			if (data.imgList != null && data.imgList.size() > 0) {
				gv_bbs_images.setVisibility(View.VISIBLE);
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < data.imgList.size(); i++) {
					list.add(data.imgList.get(i).img_path);
				}
				BBSImageAdapter adapter = new BBSImageAdapter(mActivity, list, false, "");
				gv_bbs_images.setAdapter(adapter);
			} else {
				gv_bbs_images.setVisibility(View.GONE);
			}
			tv_bbs_likes.setHint(data.like + "");
			// is_like of 1 means the current user already likes the post, which selects the
			// highlighted icon.
			if (data.is_like == 1) {
				tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes_selected, 0, 0, 0);
			} else {
				tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes, 0, 0, 0);
			}
			tv_bbs_comments.setHint(data.evaluate + "");
			// Comments are only requested when the post reports at least one, so a post with zero
			// comments never calls the comments service.
			if (data.evaluate > 0) {
				getBBSCommentsList();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bbs_likes:
			if (data != null) {
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					Map<String, String> params = new HashMap<String, String>();
					// The token is the MD5 of the post id, as in the detail request.
					params.put("token", MD5.GetMD5Code(data.id + ""));
					params.put("user_id", API.getUserId());
					params.put("id", data.id + "");
					// The current is_like picks the method: 1 sends sub to remove the like, and
					// any other value sends add.
					if (data.is_like == 1) {// 取消点赞
						params.put("method", "sub");
						ShowDialog("正在取消点赞，请稍后...");
					} else {// 赞
						params.put("method", "add");
						ShowDialog("正在点赞，请稍后...");
					}
					ZmNetUtils.request(new ZmStringRequest("http://api.bbs-service.example/apiService.asmx/BBS04_DoBBSLike", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("评论点赞", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							// State changes only on a 200 reply. The flag and count are flipped to
							// match the request, so like 5 with is_like 0 becomes 6 with is_like
							// 1.
							if (bean.code == 200) {
								if (data.is_like == 1) {
									data.is_like = 0;
									data.like--;
								} else {
									data.is_like = 1;
									data.like++;
								}
								tv_bbs_likes.setHint(data.like + "");
								if (data.is_like == 1) {
									tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes_selected, 0, 0, 0);
								} else {
									tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes, 0, 0, 0);
								}
								// Static flags that tell the list screens to reload so they show
								// the new counts.
								ThirdActivity.isRefreshArticleList = true;
								ThirdBBSFragment.isRefreshArticleList = true;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("评论点赞", error.toString());
							// On failure is_like has not changed yet, so it still shows which
							// action was tried.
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
		case R.id.iv_bbs_comments_add:
			if (data != null) {
				// The dialog is built once and reused; it hands the entered text to
				// getBBSAddComments.
				if (dialogComments == null) {
					dialogComments = new BBSAddCommentsDialog(mActivity);
					dialogComments.setOnGetBBSAddCommentsListener(this);
				}
				dialogComments.showDialog();
			}
			break;
		}
	}
	
	private BBSAddCommentsDialog dialogComments;
	@Override
	public void getBBSAddComments(String content) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在留言，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// Here the token is the MD5 of the user id, not of the post id.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("group", "1");
			params.put("touid", data.user_id + "");
			params.put("pid", data.id + "");
			params.put("type", "1");
			params.put("did", "0");
			params.put("start", "0");
			params.put("contents", content);
			params.put("replyid", "0");
			ZmNetUtils.request(new ZmStringRequest("http://api.bbs-service.example/apiService.asmx/Common15_DoEvaluate", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("留言", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					if (bean.code == 200) {
						// On success the comment count goes up by one. isFirst, pageindex and
						// itemList are reset before the reload, so the list is rebuilt from page 1
						// instead of appending to the pages already shown.
						data.evaluate++;
						tv_bbs_comments.setHint(data.evaluate + "");
						ThirdActivity.isRefreshArticleList = true;
						ThirdBBSFragment.isRefreshArticleList = true;
						isFirst = true;
						pageindex = 1;
						itemList.clear();
						adapter.setList(itemList);
						getBBSCommentsList();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("留言", error.toString());
					AtyUtils.showShort(mActivity, "留言失败，请稍后再试！", false);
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
		// isMore is true only after the last request returned a non-empty page. For example, if
		// page 2 had items, scrolling down asks for page 3; if page 3 is empty, isMore stays false
		// and further scrolls do nothing.
		if (isMore) {
			pageindex++;
			getBBSCommentsList();
		}
	}
	
	private boolean isMore;
	private int pageindex = 1;
	private List<BBSCommentsList.DataBean> itemList;
	private BBSCommentsListAdapter adapter;
	/**
	 * Fetches comment page pageindex for the post and appends any returned comments to itemList.
	 */
	private void getBBSCommentsList() {
		// Cleared before sending, so onScrollToBottom cannot start another page until this one
		// returns items.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取帖子评论，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(id));
			params.put("id", id);
			params.put("uid", API.getUserId());
			params.put("page_index", pageindex + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.bbs-service.example/apiService.asmx/BBS06_GetBBSArticleEvaluate", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取帖子评论", response);
					BBSCommentsList commentsList = JSON.parseObject(response, BBSCommentsList.class);
					if (commentsList.code == 200 && commentsList.data != null && commentsList.data.size() > 0) {
						isMore = true;
						itemList.addAll(commentsList.data);
						adapter.setList(itemList);
						// Runs only after the first page: it scrolls back to the top after a 100
						// ms delay, once the appended rows have had time to lay out.
						if (isFirst) {
							isFirst = false;
							mScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mScrollView.scrollTo(0, 0);
								}
							}, 100);
						}
					} else if (itemList.size() == 0) {
						AtyUtils.showShort(mActivity, "暂无任何评论", false);
					} else {
						AtyUtils.showShort(mActivity, "已加载全部评论", false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取帖子评论", error.toString());
					AtyUtils.showShort(mActivity, "获取帖子评论失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
