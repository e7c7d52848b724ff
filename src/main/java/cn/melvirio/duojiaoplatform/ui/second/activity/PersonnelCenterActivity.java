/*
 * Shows a user's profile centre: a header of avatar, name, like count and review status, and a
 * paged list of posts in a non-scrolling list inside a pull-to-refresh scroll view. initViews
 * finds the widgets and wires the pull listeners. initData needs those widgets, so it must run
 * after initViews; it fills the header from locally stored values and then calls refreshdata. Each
 * getDynamicList response overwrites the header through setViewdata and appends posts to
 * dynamicLists, the list the adapter shows. The title-bar button opens a camera/album chooser, and
 * camera results are sent on to a video or photo publishing screen.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.DynamicAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.FollowDynamic;
import cn.melvirio.duojiaoplatform.bean.PeopleCenterBean;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.ui.second.AppUtils;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.model.PhotoModel;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.ui.PhotoSelectorActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoEditActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.widget.RoundImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cjt2325.cameralibrary.ui.JCameraViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼仪人才-个人中心
 */
public class PersonnelCenterActivity extends BaseActivity implements OnClickListener {
	/**
	 * Opens the registration form in edit mode; setViewdata turns its clickability off for
	 * statuses -1, 0 and 2.
	 */
	private LinearLayout ll_edit;// 编辑
	private ScrollView scrollView;
	private TextView tv_name;
	private RoundImageView iv_image;// 头像
	/**
	 * Filled first from the stored "user_likes" value, then from the server's lick_count.
	 */
	private TextView tv_parise;// 点赞
	private TextView tv_state;
    private TextView tv_edit;// 修改资料
	/**
	 * The list itself does not scroll; scrolling and paging are handled by the surrounding
	 * pull-to-refresh view.
	 */
	private NoScrollListView listview;
	private PullToRefreshScrollView mScrollView;
	
    /**
     * Set to an empty list in initViews; the album branch copies it and drops the last entry
     * before passing it to the picker.
     */
    private List<PhotoModel> selected;
	
	@Override
	public void onCreateThisActivity() {
		// The layout must be set before any findViewById call in this class or in initViews.
		setContentView(R.layout.activity_personnel_center);
		((TextView)findViewById(R.id.title)).setText("个人中心");
		((ImageView) findViewById(R.id.title_right_imgopt))
		.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.title_right_imgopt))
                .setImageResource(R.drawable.ic_job_dynamic_menu);
	}
	
    /**
     * Takes the tapped title-bar view and opens the photo source chooser for it.
     */
    public void title_right_imgopt(View view) {
        SelectPicPopwin(view);
    }
    /**
     * 照片选择
     * 
     * @param view
     */
    private void SelectPicPopwin(View view) {
        // Inflated with no parent, because the dialog from AppUtils supplies the container.
        View v = getLayoutInflater().inflate(R.layout.dialog_selectpic, null);
        final Dialog dialog = AppUtils.showDilaog(this, v, R.style.SimpleDialog, Gravity.CENTER);
        OnClickListener mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the new screen starts, so it is gone when the user
                // returns.
                dialog.dismiss();
                switch (v.getId()) {
                case R.id.ll_selectphotocamera:// 拍照
                    // Request code 2 is the only one onActivityResult handles; the "from" extra is
                    // "center".
                    startActivityForResult(new Intent(mActivity, JCameraViewActivity.class)
                    .putExtra("from", "center"), 2);
                    break;
                case R.id.tv_selectphotonative:// 相册
                    List<PhotoModel> choosed = new ArrayList<PhotoModel>();
                    // The size check stops remove(-1) on an empty copy; with 3 selected entries, 2
                    // are sent.
                    if(selected.size()>0){
                         choosed.addAll(selected);
                         choosed.remove(choosed.size()-1);
                    }
                    Intent intent = new Intent(mActivity, PhotoSelectorActivity.class);
                    // Caps the album picker at 9 images.
                    intent.putExtra("key_max", 9);
                    Bundle bundle1 = new Bundle();
                    // The unchecked cast works only because choosed was created as an ArrayList.
                    bundle1.putParcelableArrayList("selected", (ArrayList<? extends Parcelable>) choosed);
                    bundle1.putString("from", "1");
                    intent.putExtras(bundle1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Started without a request code, so the album picks never come back through
                    // onActivityResult here.
                    startActivity(intent);
                    break;
                }
            }
        };
        v.findViewById(R.id.ll_selectphotocamera).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.tv_selectphotonative).setOnClickListener(mOnClickListener);
        dialog.show();
    }
	@Override
	public void initViews() {
	    // Must be set here, before the chooser dialog can read selected.
	    selected = new ArrayList<PhotoModel>();
	    mScrollView=(PullToRefreshScrollView) findViewById(R.id.scrollview);
	    // BOTH enables pull-down (refresh from page 1) and pull-up (next page).
	    mScrollView.setMode(Mode.BOTH);
        scrollView=mScrollView.getRefreshableView();
        // Scrolls the inner ScrollView to y = 20 px.
        scrollView.smoothScrollTo(0, 20);
		iv_image = (RoundImageView) findViewById(R.id.iv_image);
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_parise = (TextView) findViewById(R.id.tv_parise);
		tv_edit=(TextView) findViewById(R.id.tv_edit);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_name = (TextView) findViewById(R.id.tv_name);
		listview = (NoScrollListView) findViewById(R.id.listview);
		tv_edit.setOnClickListener(this);
		ll_edit.setOnClickListener(this);
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks.
        mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMore();
            }
        });
	}
	
    /**
     * Moves the page forward before fetching; onError moves it back if the request fails.
     */
    protected void loadMore() {
        pageindex++;
        getDynamicList();
    }

    /**
     * Resets to page 1 and empties the shared list, so the response replaces the old posts instead
     * of being added to them.
     */
    protected void refreshdata() {
        pageindex = 1;
        dynamicLists.clear();
        getDynamicList();
    }
    /**
     * Created on the first response, in initDynamicList.
     */
    private DynamicAdapter adapter;
    /**
     * One-based page number, sent as "page_index".
     */
    private int pageindex=1;
    /**
     * The list shown by the adapter; it is only changed in place, never replaced.
     */
    private List<FollowDynamic> dynamicLists=new ArrayList<FollowDynamic>();

    private void getDynamicList() {
        // When offline, no request is made and ZmNetUtils.setNetworkConnect is called instead.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = new HashMap<String, String>();
            // The token is the MD5 of the user id and is sent with the plain id.
            map.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
            map.put("user_id", DuoJiaoApp.mID);
            map.put("page_index", pageindex+ "");
            // Every response path below closes this progress dialog.
            ShowDialog("");
            NetUtils.request("http://api.platform.example/apiService.asmx/Eti13_GetEtiquetteUserInfo",
                     map,
                     Bean.class,
                     new ResultFilter() {

                        @Override
                        public String handle(String json) {
                            L.i("礼仪人才个人中心返回json",json);
                            // The pull indicator is stopped before parsing so it ends whatever the
                            // response holds.
                            mScrollView.onRefreshComplete();
                            dismissDialog();
                            JSONObject obj = JSON.parseObject(json);
                            // Only the string "200" counts as success; any other code is handled
                            // as "no more data".
                            if (obj.getString("code").equals("200")) {
                                //动态列表
                                PeopleCenterBean personalBean= JSON.parseObject(obj.getJSONArray("data").get(0)
                                        .toString(), PeopleCenterBean.class);
                                List<FollowDynamic> dynamicList=personalBean.dynamicList;
                                // 设置页面数据
                                if(personalBean!=null){
                                    setViewdata(personalBean);
                                }
                                // A null or empty page adds nothing, so the posts already loaded
                                // stay on screen.
                                if (dynamicList != null && dynamicList.size() > 0) {
                                    dynamicLists.addAll(dynamicList);
                                }
                            } else {
                                // A non-200 reply on an empty list is silent; with posts already
                                // loaded it shows the "all loaded" toast.
                                if(dynamicLists.size()==0){
                                    mScrollView.onRefreshComplete();
                                }else {
                                    mScrollView.onRefreshComplete();
                                    ToastUtils.showToast(mActivity, "已加载全部");
                                }
                            }
                            // Runs on both branches, so the adapter is created even when the first
                            // page is empty.
                            initDynamicList();
                            return null;
                        }
                    },
                    new ResultListener<Bean>() {

                        @Override
                        public void onFilterError(String result) {
                            dismissDialog();
                            mScrollView.onRefreshComplete();
                        }

                        @Override
                        public void onSuccess(List<Bean> temp) {
                            dismissDialog();
                            mScrollView.onRefreshComplete();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            dismissDialog();
                            mScrollView.onRefreshComplete();
                            // Undoes the loadMore step so the next pull-up asks for the same page
                            // again: a failed page 3 sets pageindex to 2, and the next pull-up
                            // requests 3. Page 1 is never lowered.
                            if (pageindex > 1) {
                                pageindex--;
                            }
                        }
                    });
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * The first call binds a new adapter to dynamicLists; later calls refresh it and pass the same
     * list again.
     */
    protected void initDynamicList() {
        if(adapter==null){
            adapter = new DynamicAdapter(mActivity, dynamicLists);
            listview.setAdapter(adapter);
       }else{
           adapter.notifyDataSetChanged();
           adapter.setdata(dynamicLists);
       }
    }
	@Override
	public void initData() {
	    // Shows stored avatar, name and likes, defaulting to empty strings, until the server
	    // response replaces them.
	    DuoJiaoApp.imageLoader.loadImage((String)SpUtils.getData(mActivity, "user_avatar", ""), iv_image, R.drawable.user_info_avatar_default);
        tv_name.setText((String)SpUtils.getData(mActivity, "user_name", ""));
        tv_parise.setText((String)SpUtils.getData(mActivity, "user_likes", ""));
		iv_image.setOnClickListener(this);
		// Item taps are accepted but do nothing.
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    }
		});
		// First load of page 1.
		refreshdata();
	}

    /**
     * Writes the server's name, avatar and lick_count over the stored values in the header.
     */
    protected void setViewdata(PeopleCenterBean personalBean) {
        if(personalBean!=null){
            tv_name.setText(personalBean.nick_name);
            ImageLoader.getInstance().displayImage(personalBean.avatar, iv_image,
                    AtyUtils.getDisplayImageOptions(R.drawable.ease_default_avatar));
            tv_parise.setText(personalBean.lick_count);//点赞个数
            // -1 待认证 0 审核中 1 审核成功 2 审核失败
            String status =personalBean.status;
            // Status "1" makes tv_state clickable and leaves ll_edit as it was; any status other
            // than -1, 0, 1 or 2 leaves both the text and the clickability unchanged.
            if(status.equals("-1")){
                ll_edit.setClickable(false);
                tv_state.setText("待认证");
            }else if(status.equals("0")){
                tv_state.setText("审核中");
                ll_edit.setClickable(false);
            }else if(status.equals("1")){
                tv_state.setClickable(true);
                tv_state.setText("审核成功");
            }else if(status.equals("2")){
                ll_edit.setClickable(false);
                tv_state.setText("审核失败");
            }
        }
        
    }
    
	/**
	 * Both buttons close the dialog before their switch runs; the "ok" branch does nothing else.
	 */
	protected void showDeleteDialog() {
		View view=LayoutInflater.from(mActivity).inflate(R.layout.dialog_delete_dyanc, null);
		final Dialog dialog=AppUtils.showDilaog(PersonnelCenterActivity.this, view, R.style.SimpleDialog, Gravity.CENTER);
		TextView tv_message=(TextView) view.findViewById(R.id.message);
		tv_message.setText("确定删除该条动态吗?");
		OnClickListener listener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (v.getId()) {
				case R.id.ok:
					
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		view.findViewById(R.id.cancel).setOnClickListener(listener);
		view.findViewById(R.id.ok).setOnClickListener(listener);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍摄返回：视频去发布视频动态，照片去发布图片动态
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// type 1 sends "video_path" to PublicDynamicActivity1; type 2 wraps "image_path" in a
			// one-item list. Any other type does nothing.
			if (data.getIntExtra("type", 0) == 1) {
				startActivity(new Intent(mActivity, PublicDynamicActivity1.class).putExtra("path", data.getStringExtra("video_path")));
			} else if (data.getIntExtra("type", 0) == 2) {
				ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
				photos.add(new PhotoModel(data.getStringExtra("image_path")));
				// The ArrayList goes in as a Serializable extra, which matches
				// PublicDynamicActivity reading "photos" with getSerializable.
				startActivity(new Intent(mActivity, PublicDynamicActivity.class).putExtra("photos", photos));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// iv_image also uses this listener but has no case here, so tapping the avatar does
		// nothing.
		switch (v.getId()) {
		case R.id.tv_edit://编辑
		    startActivity(new Intent(mActivity,UserInfoEditActivity.class));
			break;
        case R.id.ll_edit://编辑
            // Opens the registration form with "edit" = "edit"; taps arrive only while setViewdata
            // leaves ll_edit clickable.
            startActivity(new Intent(mActivity, EtiquetteRegisterActivity.class).putExtra("edit", "edit"));
            break;    
        default:
            break;
		}
	}
}
