/*
 * Shows one dynamic post, loaded by the "id" intent extra, and lets the user like or unlike it,
 * comment on it or reply to a comment, and page through its comments. isEti is read in
 * initTitlebar and chooses between two endpoint families; it must already be set when initViews
 * builds the comments adapter. initData first blanks the screen with setData(null), then requests
 * the details. On success setData fills the views and, if the post has comments, starts
 * getDynamicComments. Several pieces of state are shared across the requests: data, the reply
 * target touid/did/replyid, and the paging flags pageindex/isMore/isFirst. A layout-change
 * listener watches for the soft keyboard closing and resets the reply target when it does.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.DynamicCommentsAdapter;
import cn.melvirio.duojiaoplatform.adapter.DynamicImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.DynamicComments;
import cn.melvirio.duojiaoplatform.bean.MessageDynamicDetails;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendDynamicFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.JobDynamicFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.SelfDynamicFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.widget.TopBottomScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, scroll-edge and layout-change listener, so all three callbacks read and
 * write the same fields.
 */
public class MessageDynamicDetailsActivity extends DuoJiaoActivity implements View.OnClickListener, TopBottomScrollView.OnScrollToListener, View.OnLayoutChangeListener {

	private TopBottomScrollView mScrollView;
	private EaseImageView iv_dynamic_avatar;
	private ImageView iv_dynamic_tag;
	private TextView tv_dynamic_name,tv_dynamic_time,tv_dynamic_content;
	private NoScrollImageGridView gv_dynamic_images;
	private TextView tv_dynamic_address;
	private TextView tv_dynamic_distance;
	private ImageView iv_dynamic_likes,iv_dynamic_comments;
	private EditText et_dynamic_comments;
	private TextView tv_dynamic_comments;
	private FrameLayout fl_dynamic_comments_sanjiao;
	private NoScrollListView lv_dynamic_comments;
	private DynamicCommentsAdapter adapter;
	
	/**
	 * Chooses between the two endpoint families for details, likes and comment paging, and is
	 * passed on to the adapters and to FriendDetailsActivity.
	 */
	private boolean isEti;
	/**
	 * While true, the next non-empty comments page scrolls the view back to the top once; posting
	 * a comment sets it true again.
	 */
	private boolean isFirst = true;
	private String id;
	/**
	 * The target of the next comment. A did of 0 sends a top-level comment (type 1), anything else
	 * sends a reply (type 2). onLayoutChange returns these to the post's author when the keyboard
	 * closes.
	 */
	private int touid,did,replyid;//用于评论
	/**
	 * Stays null until the details request succeeds, and every action handler checks for null
	 * before using it.
	 */
	private MessageDynamicDetails.DataBean data;
	
	private List<DynamicComments.DataBean> commentsList;
	/**
	 * Page numbers start at 1. isMore becomes true only after a page comes back with data, and it
	 * is false while a request is in flight.
	 */
	private int pageindex = 1;
	private boolean isMore;
	
	private View activityRootView;//最外层布局
	//屏幕高度
	private int screenHeight = 0;
	//判定软键盘弹起的高度阈值
	private int keyHeight = 0;
	
	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this)
				.setTitle("\u52a8\u6001\u8be6\u60c5")
				.setBackImage(R.drawable.back_white)
				.setMenuImage(R.drawable.ic_share)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						new ShareDialog(mActivity).showDialog();
					}
				}).create();
	}

	@Override
	public void initContent() {
		id = getIntent().getStringExtra("id");
		setContent(R.layout.activity_message_dynamic_details);
	}

	@Override
	public void initViews() {
		// keyHeight is a third of the screen height; on a 1920-pixel screen that is 640, so the
		// root's bottom must move more than 640 pixels to count as the keyboard opening or
		// closing.
		activityRootView = findViewById(R.id.root_layout);
		//获取屏幕的高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight/3;
        //添加layout大小发生改变监听器
        activityRootView.addOnLayoutChangeListener(this);
		
        // Reaching the bottom of this scroll view triggers onScrollToBottom, which loads the next
        // comments page.
        mScrollView = (TopBottomScrollView) findViewById(R.id.mScrollView);
        mScrollView.setOnScrollToListener(this);
        
        iv_dynamic_avatar = (EaseImageView) findViewById(R.id.iv_dynamic_avatar);
        iv_dynamic_avatar.setShapeType(2);
        iv_dynamic_avatar.setRadius(10);
        iv_dynamic_avatar.setOnClickListener(this);
        iv_dynamic_tag = (ImageView) findViewById(R.id.iv_dynamic_tag);
        tv_dynamic_name = (TextView) findViewById(R.id.tv_dynamic_name);
        tv_dynamic_time = (TextView) findViewById(R.id.tv_dynamic_time);
        tv_dynamic_content = (TextView) findViewById(R.id.tv_dynamic_content);
        gv_dynamic_images = (NoScrollImageGridView) findViewById(R.id.gv_dynamic_images);
        tv_dynamic_address = (TextView) findViewById(R.id.tv_dynamic_address);
        tv_dynamic_distance = (TextView) findViewById(R.id.tv_dynamic_distance);
        iv_dynamic_likes = (ImageView) findViewById(R.id.iv_dynamic_likes);
        iv_dynamic_likes.setOnClickListener(this);
        iv_dynamic_comments = (ImageView) findViewById(R.id.iv_dynamic_comments);
        et_dynamic_comments = (EditText) findViewById(R.id.et_dynamic_comments);
        tv_dynamic_comments = (TextView) findViewById(R.id.tv_dynamic_comments);
        tv_dynamic_comments.setOnClickListener(this);
        
        fl_dynamic_comments_sanjiao = (FrameLayout) findViewById(R.id.fl_dynamic_comments_sanjiao);
        lv_dynamic_comments = (NoScrollListView) findViewById(R.id.lv_dynamic_comments);
        // The same list instance is shared with the adapter; it is filled by addAll and emptied by
        // clear, then handed back through setList.
        commentsList = new ArrayList<DynamicComments.DataBean>();
        adapter = new DynamicCommentsAdapter(mActivity, commentsList, isEti);
        lv_dynamic_comments.setAdapter(adapter);
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
      
      //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软件盘已经弹起
      if((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))){
          //软键盘弹起，不做处理
      }else if((oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight))){
          //软键盘关闭，恢复为评论动态本身
          if(did > 0){
        	  did = 0;
          }
          if(replyid > 0){
        	  replyid = 0;
          }
          if(data != null){
        	  touid = data.user_id;
          }
      }
	}
	
	/**
	 * Sets the reply target and raises the keyboard. Because closing the keyboard resets the
	 * target, it only lasts while the keyboard stays open.
	 */
	public void toReply(int touid,int did,int replyid){
		this.touid = touid;
		this.did = did;
		this.replyid = replyid;
		AtyUtils.showSoftInput(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dynamic_avatar:// 头像
			if (data != null) {
				FriendDetailsActivity.startFriendActivity(this, String.valueOf(data.user_id), isEti);
			}
			break;
		case R.id.iv_dynamic_likes:// 点赞
			addLikes();
			break;
		case R.id.tv_dynamic_comments:// 发布评论
			addComments();
			break;
		}
	}
	
	// 点赞
	private void addLikes() {
		// Likes and unlikes do nothing until the details have loaded. The current is_like chooses
		// the direction, and the local state changes only after the server answers with code 200.
		if (data != null) {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = new HashMap<String, String>();
				// The token here is the MD5 of the post id.
				params.put("token", MD5.GetMD5Code(data.id + ""));
				params.put("user_id", API.getUserId());
				params.put("id", data.id + "");
				if (data.is_like == 1) {
					params.put("method", "sub");
					ShowDialog("\u6b63\u5728\u53d6\u6d88\u70b9\u8d5e\uff0c\u8bf7\u7a0d\u540e...");
				} else {
					params.put("method", "add");
					ShowDialog("\u6b63\u5728\u70b9\u8d5e\uff0c\u8bf7\u7a0d\u540e...");
				}
				
				ZmStringRequest request = new ZmStringRequest(isEti ? "http://api.service.example/etiService.asmx/Eti08_DoRecruitLike" : 
					"http://api.service.example/apiService.asmx/Job08_DoRecruitLike", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						AtyUtils.i("\u52a8\u6001\u70b9\u8d5e", response);
						Bean bean = JSON.parseObject(response, Bean.class);
						AtyUtils.showShort(mActivity, bean.message, false);
						if (bean.code == 200) {
							// Flips the like state and count locally instead of fetching the
							// details again, so the numbers on screen track the server only as
							// long as each call succeeds.
							if (data.is_like == 1) {
								data.is_like = 0;
								data.like--;
							} else {
								data.is_like = 1;
								data.like++;
							}
							// distance is in metres and is divided by 1000 before formatting, so
							// "1500" becomes 1.5 km; an empty distance becomes 0.
							tv_dynamic_distance.setHint(MyUtils.get2Point(TextUtils.isEmpty(data.distance) ? 0 : Double.parseDouble(data.distance) / 1000)
									+"km \u00b7 "+data.like+"\u8d5e \u00b7 "+data.eval_count+"\u8bc4\u8bba");
							if (data.is_like == 1) {
								iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes_selected);
							} else {
								iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes);
							}
							// These static flags tell the three dynamic list fragments to reload,
							// so their like counts match this screen.
							FriendDynamicFragment.isRefresh = true;
							JobDynamicFragment.isRefresh = true;
							SelfDynamicFragment.isRefresh = true;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("\u52a8\u6001\u70b9\u8d5e", error.toString());
						// is_like is still unchanged on failure, so it tells which action failed.
						if (data.is_like == 1) {
							AtyUtils.showShort(mActivity, "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", false);
						} else {
							AtyUtils.showShort(mActivity, "\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", false);
						}
					}
				});
				ZmNetUtils.request(request);
			} else {
				// Without a network no request is sent; setNetworkConnect is called instead.
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}
	
	// 添加评论
	private void addComments() {
		if (data != null) {
			// Empty input stops here with a prompt, and nothing is sent.
			if (AtyUtils.isTextEmpty(et_dynamic_comments)) {
				AtyUtils.showShort(mActivity, "\u8bf7\u8f93\u5165\u8bc4\u8bba", false);
			} else {
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					ShowDialog("\u6b63\u5728\u53d1\u8868\u8bc4\u8bba\uff0c\u8bf7\u7a0d\u540e...");
					// Declared final so the response callback can read back which comment type was
					// sent.
					final Map<String, String> params = new HashMap<String, String>();
					// Unlike the other requests, this token is the MD5 of the user id rather than
					// of the post id.
					params.put("token", MD5.GetMD5Code(API.getUserId()));
					params.put("user_id", API.getUserId());
					// The group is 6 for eti posts and 2 otherwise. This one endpoint serves both.
					params.put("group", String.valueOf(isEti ? 6 : 2));
					params.put("touid", touid+"");
					params.put("pid", data.id+"");
					params.put("did", did+"");
					// did 0 means a top-level comment (type 1); any other did makes it a reply
					// (type 2).
					if (did == 0) {
						params.put("type", "1");
					} else {
						params.put("type", "2");
					}
					params.put("start", "0");
					params.put("contents", AtyUtils.getText(et_dynamic_comments));
					params.put("replyid", replyid+"");
					
					ZmStringRequest request = new ZmStringRequest("http://api.service.example/apiService.asmx/Common15_DoEvaluate",
							params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("\u52a8\u6001\u53d1\u8868\u8bc4\u8bba", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								et_dynamic_comments.setText("");
								// Only top-level comments raise eval_count and the summary line,
								// and only they flag the list fragments for a reload.
								if (TextUtils.equals("1", params.get("type"))) {
									data.eval_count++;
									tv_dynamic_distance.setHint(MyUtils.get2Point(TextUtils.isEmpty(data.distance) ? 0 : Double.parseDouble(data.distance) / 1000)
											+"km \u00b7 "+data.like+"\u8d5e \u00b7 "+data.eval_count+"\u8bc4\u8bba");
									FriendDynamicFragment.isRefresh = true;
									JobDynamicFragment.isRefresh = true;
									SelfDynamicFragment.isRefresh = true;
								}
								// Resets paging and reloads from page 1, so the new comment shows
								// up in the list; isFirst makes the view scroll to the top again
								// afterwards.
								pageindex = 1;
								isFirst = true;
								commentsList.clear();
								adapter.setList(commentsList);
								getDynamicComments();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("\u52a8\u6001\u53d1\u8868\u8bc4\u8bba", error.toString());
							AtyUtils.showShort(mActivity, "\u53d1\u8868\u8bc4\u8bba\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", false);
						}
					});
					ZmNetUtils.request(request);
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
		}
	}

	@Override
	public void initData() {
		// Clears everything on screen to placeholders and sets data to null, so no stale post can
		// be liked or commented on while the request runs.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("\u6b63\u5728\u83b7\u53d6\u52a8\u6001\u8be6\u60c5\uff0c\u8bf7\u7a0d\u540e...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the post id; the app's stored longitude and latitude go
			// along with it.
			params.put("token", MD5.GetMD5Code(id));
			params.put("id", id);
			params.put("user_id", API.getUserId());
			params.put("longitude", DuoJiaoApp.longitude+"");
			params.put("latitude", DuoJiaoApp.latitude+"");

			ZmStringRequest request = new ZmStringRequest(isEti ? "http://api.service.example/etiService.asmx/Eti06_GetRecruitmentInfo" : 
				"http://api.service.example/apiService.asmx/Job06_GetRecruitmentInfo", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("\u52a8\u6001\u8be6\u60c5", response);
					MessageDynamicDetails messageDynamicDetails = JSON.parseObject(response, MessageDynamicDetails.class);
					// Only the first element of data is shown. A non-200 code or an empty list
					// shows the server's message and leaves the placeholders in place.
					if (messageDynamicDetails.code == 200
							&& messageDynamicDetails.data != null && messageDynamicDetails.data.size() > 0) {
						setData(messageDynamicDetails.data.get(0));
					} else {
						AtyUtils.showShort(mActivity, messageDynamicDetails.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("\u52a8\u6001\u8be6\u60c5", error.toString());
					AtyUtils.showShort(mActivity, "\u83b7\u53d6\u52a8\u6001\u8be6\u60c5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", false);
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	/**
	 * With null it resets every view to its placeholder and hides the images and comments;
	 * otherwise it fills every view from the bean and sets the default reply target.
	 */
	private void setData(MessageDynamicDetails.DataBean data) {
		this.data = data;
		if (data == null) {
			iv_dynamic_avatar.setImageResource(R.drawable.ease_default_avatar);
			iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_default);
			tv_dynamic_name.setText("");
			tv_dynamic_time.setHint("");
			tv_dynamic_content.setHint("");
			gv_dynamic_images.setVisibility(View.GONE);
			tv_dynamic_address.setHint("");
			tv_dynamic_distance.setHint("0.0km \u00b7 0\u8d5e \u00b7 0\u8bc4\u8bba");
			
			iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes);
			
			fl_dynamic_comments_sanjiao.setVisibility(View.GONE);
			lv_dynamic_comments.setVisibility(View.GONE);
			
		} else {
			// The reply target defaults to the post's author.
			touid = data.user_id;
			DuoJiaoApp.imageLoader.loadImage(data.avatar, 
					iv_dynamic_avatar, R.drawable.ease_default_avatar);
			
			// Types 1 and 4 show a verification tag, with personal checked before enterprise.
			// Types 2 and 3 show a sex tag. Any other value leaves the default tag set by
			// setData(null).
			switch (data.type) {
			case 1:
			case 4:
				if (data.single_oauth == 1) {
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_personal);
				} else if (data.business_oauth == 1) {
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_enterprise);
				}
				break;
			case 2:
			case 3:// 性别：1是男，2是女
				switch (data.sex) {
				case 1:
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_man);
					break;
				case 2:
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_woman);
					break;
				}
				break;
			}
			
			tv_dynamic_name.setText(data.nick_name);
			
			// add_time must match yyyy-MM-dd HH:mm:ss; if it does not, the exception is printed
			// and the time hint stays empty.
			try {
				tv_dynamic_time.setHint(DateUtils.getTimestampString(
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.add_time)));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			tv_dynamic_content.setHint(data.contents);
			
			// Only the image paths go to the grid adapter; an empty or null list hides the grid.
			if (data.imgList != null && data.imgList.size() > 0) {
				gv_dynamic_images.setVisibility(View.VISIBLE);
				List<String> list = new ArrayList<String>();
				for (int j = 0; j < data.imgList.size(); j++) {
					list.add(data.imgList.get(j).img_path);
				}
				DynamicImageAdapter adapter = new DynamicImageAdapter(mActivity, list, false, "", isEti);
				gv_dynamic_images.setAdapter(adapter);
			} else {
				gv_dynamic_images.setVisibility(View.GONE);
			}
			
			tv_dynamic_address.setHint(data.address);
			tv_dynamic_distance.setHint(MyUtils.get2Point(TextUtils.isEmpty(data.distance) ? 0 : Double.parseDouble(data.distance) / 1000)
					+"km \u00b7 "+data.like+"\u8d5e \u00b7 "+data.eval_count+"\u8bc4\u8bba");
			
			if (data.is_like == 1) {
				iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes_selected);
			} else {
				iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes);
			}
			
			// Comments are fetched only when the count is positive; otherwise the comment area
			// stays hidden.
			if (data.eval_count > 0) {
				fl_dynamic_comments_sanjiao.setVisibility(View.VISIBLE);
				lv_dynamic_comments.setVisibility(View.VISIBLE);
				getDynamicComments();
			}
		}
	}

	@Override
	public void onScrollToTop() {
		
	}

	@Override
	public void onScrollToBottom() {
		// isMore is false while a page request runs, so repeated bottom hits cannot request the
		// same page twice.
		if (isMore) {
			pageindex++;
			getDynamicComments();
		}
	}
	
	//分页获取动态评论
	private void getDynamicComments() {
		// Set before the request so that a failed or empty page ends paging until a successful
		// comment post resets it.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("\u6b63\u5728\u83b7\u53d6\u52a8\u6001\u8bc4\u8bba\uff0c\u8bf7\u7a0d\u540e...");
			Map<String, String> params = new HashMap<String, String>();
			// Paging uses the post id passed in through the intent, not data.id.
			params.put("token", MD5.GetMD5Code(id));
			params.put("id", id);
			params.put("page_index", pageindex+"");
			
			ZmStringRequest request = new ZmStringRequest(isEti ? "http://api.service.example/etiService.asmx/Eti07_GetRecruitmentEval" :
				"http://api.service.example/apiService.asmx/Job07_GetRecruitmentEval", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i(id+"\u52a8\u6001\u8bc4\u8bba", response);
					DynamicComments dynamicComments = JSON.parseObject(response, DynamicComments.class);
					if (dynamicComments.code == 200
							&& dynamicComments.data != null && dynamicComments.data.size() > 0) {
						fl_dynamic_comments_sanjiao.setVisibility(View.VISIBLE);
						lv_dynamic_comments.setVisibility(View.VISIBLE);
						// Any non-empty page allows another load, so the end of the list is found
						// only when the next page comes back empty.
						isMore = true;
						commentsList.addAll(dynamicComments.data);
						adapter.setList(commentsList);
						if (isFirst) {
							isFirst = false;
							// Runs once, 500 ms later, after the appended rows have had time to
							// lay out, then returns the scroll view to the top.
							mScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mScrollView.scrollTo(0, 0);
								}
							}, 500);
						}
					} else {
						// An empty first page reports that there are no comments yet; an empty
						// later page reports that all of them are loaded.
						if (commentsList.size() == 0) {
							AtyUtils.showShort(mActivity, "\u6682\u65e0\u4efb\u4f55\u8bc4\u4ef7", false);
						} else {
							AtyUtils.showShort(mActivity, "\u5df2\u52a0\u8f7d\u5168\u90e8\u8bc4\u4ef7", false);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i(id+"\u52a8\u6001\u8bc4\u8bba", error.toString());
					// Paging stays stopped after a failure, because isMore is still false.
					AtyUtils.showShort(mActivity, "\u83b7\u53d6\u52a8\u6001\u8bc4\u8bba\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", false);
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
