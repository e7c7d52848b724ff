/*
 * Shows the signed-in user's avatar, nickname, member number and likes count in a header, and
 * opens the profile edit screen when the edit label is tapped. Unless the first styleable
 * attribute is set to false, construction starts a profile request for the logged-in user. Every
 * outcome of that request (success, error, not logged in or offline) ends in setUserInfo, which
 * fills the views from values kept in SpUtils. On success the bean is kept in user and passed to
 * saveUserInfoData first, so setUserInfo then reads what that call stored.
 */
package cn.melvirio.duojiaoplatform.widget;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.UserInfo;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoEditActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户系统的顶部信息的
 */
public class UserInfoTopView extends FrameLayout {

    /**
     * Public and assigned once in init, so host screens can reach the child views directly after
     * construction.
     */
    public EaseImageView iv_user_avatar;//用户头像
    public TextView tv_user_nickname;//用户昵称
    public TextView tv_user_platformname;//用户会员号
    public TextView tv_user_likes;//获赞数量
    public TextView tv_user_edit;//个人资料编辑
    //获赞与个人资料的分割线
    public View line_user_info;

    public UserInfoTopView(Context context) {
        super(context);
        init(context,null);
    }

    public UserInfoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public UserInfoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    /**
     * Inflation uses this as the root, so the layout's children are attached to this FrameLayout;
     * context is only used to read styled attributes.
     */
    private void init(Context context,AttributeSet attrs){
        View view = View.inflate(getContext(), R.layout.user_info_top_view, this);
        iv_user_avatar = (EaseImageView) view.findViewById(R.id.iv_user_avatar);
        iv_user_avatar.setShapeType(2);
        iv_user_avatar.setRadius(10);

        tv_user_nickname = (TextView) view.findViewById(R.id.tv_user_nickname);
        tv_user_platformname =(TextView) view.findViewById(R.id.tv_user_platformname);
        tv_user_likes = (TextView) view.findViewById(R.id.tv_user_likes);
        tv_user_edit = (TextView) view.findViewById(R.id.tv_user_edit);
        line_user_info = view.findViewById(R.id.line_user_info);

        //个人资料编辑
        tv_user_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), UserInfoEditActivity.class));
            }
        });

        //设置当前用户布局
        boolean isShowUser = true;
        // attrs is null only from the one-argument constructor, so a view built in code always
        // fetches, as isShowUser keeps its default of true.
        if(attrs != null){
            TypedArray userTypeArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoTopView);
            // Index 0 is the first attribute in R.styleable.UserInfoTopView; a missing attribute
            // also yields true.
            isShowUser = userTypeArray.getBoolean(0,true);
        }
        if(isShowUser){
            getUserInfo();  //获取用户资料
        }

    }

    /**
     * Stays null until a profile request succeeds; the overload taking a user id never assigns it.
     */
    private UserInfo.DataBean.UserBean user;//用户信息

    /**
     * Returns null when the fetch was skipped, failed or has not answered yet.
     */
    public UserInfo.DataBean.UserBean getUser() {
        return user;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Requests only when logged in and connected; otherwise the views are filled from stored
        // values at once.
        if (API.isLogin() && ZmNetUtils.isNetworkConnect(getContext())) {
            Map<String, String> params = new HashMap<>();
            // The token is the MD5 hash of the same user id sent as user_id.
            params.put("token", MD5.GetMD5Code(API.getUserId()));
            params.put("user_id", API.getUserId());
            ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/apiService.asmx/Common06_GetUserInfo", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AtyUtils.i("获取用户资料", response);
                            UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                            // The checks reject a non-200 code, an absent or empty data list and a
                            // missing user, so data.get(0).user is read only when present.
                            if (userInfo.code == 200 && userInfo.data != null && userInfo.data.size()>0 && userInfo.data.get(0).user != null) {
                                user = userInfo.data.get(0).user;
                                user.saveUserInfoData(getContext());
                                // Only set here, as setUserInfo never touches this label, so it
                                // stays as inflated until a fetch succeeds.
                                tv_user_platformname.setText("会员号："+user.platform_id);
                            }
                            // Runs whether or not the checks passed, so a rejected response still
                            // shows the stored values.
                            setUserInfo();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("获取用户资料", error.toString());
                    setUserInfo();
                }
            }));
        } else {
            setUserInfo();
        }
    }

    /**
     * Loads the profile of the given id and fills the views straight from the response, without
     * saving it or changing the user field; it still requires a local login.
     */
    public void getUserInfo(String user_id) {
        if (API.isLogin() && ZmNetUtils.isNetworkConnect(getContext())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", MD5.GetMD5Code(user_id));
            params.put("user_id", user_id);
            ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/apiService.asmx/Common06_GetUserInfo", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AtyUtils.i("获取用户资料", response);
                            UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                            if (userInfo.code == 200 && userInfo.data != null && userInfo.data.size()>0 && userInfo.data.get(0).user != null) {
                                // This local shadows the field, so getUser() is unaffected by this
                                // overload.
                                UserInfo.DataBean.UserBean user = userInfo.data.get(0).user;
                                DuoJiaoApp.imageLoader.loadImage(user.avatar,iv_user_avatar,R.drawable.ease_default_avatar);
                                tv_user_nickname.setText(user.nick_name);
                                tv_user_platformname.setText("会员号："+user.platform_id);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only logs; the views keep whatever they showed before.
                    AtyUtils.i("获取用户资料", error.toString());
                }
            }));
        }
    }
    /**
     * 是否显示获赞数量
     */
    public void showUserLikes(boolean isShow){
        if(isShow){
            tv_user_likes.setVisibility(VISIBLE);
        }else{
            tv_user_likes.setVisibility(GONE);
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // Missing keys fall back to "" for avatar and name and "0" for likes, so with nothing
        // stored the name is blank and likes read 0.
        DuoJiaoApp.imageLoader.loadImage((String) SpUtils.getData(getContext(), "user_avatar", ""), iv_user_avatar, R.drawable.ease_default_avatar);
        tv_user_nickname.setText((String) SpUtils.getData(getContext(), "user_name", ""));
        tv_user_likes.setText((String) SpUtils.getData(getContext(), "user_likes", "0"));
    }

}
