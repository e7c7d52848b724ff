/*
 * Runs a live-room screen that shows a streaming fragment with a group chat, like counter, report
 * and share controls laid over it. The type extra picks the fragment: type 1 gets a
 * TxLivePublisherFragment, and types 2 and 3 get a TxLivePlayerFragment. initContent reads the
 * intent extras, initViews wires the listeners, and initData loads the live info over HTTP and
 * joins the IM group. Once the join attempt finishes, the conversation and message list are built.
 * Sent and received messages are appended to the shared itemList behind the adapter. A Handler
 * polls the like count while the screen is between onResume and onStop, and leaving always goes
 * through a confirmation dialog.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.LiveIngConversationAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.GetLiveInfo;
import cn.melvirio.duojiaoplatform.chat.MessageAttr;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog2;
import cn.melvirio.duojiaoplatform.dialog.FinishLiveDialog;
import cn.melvirio.duojiaoplatform.dialog.ReportReasonDialog;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.popwin.LiveCommentsPop;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.first.fragment.TxLivePlayerFragment;
import cn.melvirio.duojiaoplatform.ui.first.fragment.TxLivePublisherFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.TopBottomListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, text, scroll, touch, IM message and comment-popup listener, so all of
 * these callbacks read and write the same fields below.
 */
public class WatchLiveIngActivity extends DuoJiaoActivity implements View.OnClickListener, TextWatcher, TopBottomListView.OnScrollToListener, TIMMessageListener, LiveCommentsPop.OnLiveCommentsListener, View.OnTouchListener {

    /**
     * Drives most branching: 1 shows the camera switch, builds a publisher fragment and may end
     * the live on exit; 2 and 3 build a player and allow reporting; 2 and 3 also differ in the
     * avatar click.
     */
    private int type;// 1我的直播
    private String user_id;
    /**
     * Cleared at the start of every getLiveInfo call and set again from the first data entry of a
     * successful response.
     */
    private String goods_id;

    private EaseImageView iv_live_ing_avatar,iv_live_over_avatar;
    private TextView tv_live_over_name;
    private TextView tv_live_ing_count;
    private TextView tv_live_people_count;
    private TextView tv_live_ing_content;
    private EditText et_live_ing_content;
    private RelativeLayout rl_live_over;
    private RelativeLayout rl_live_ing;

    private ImageView iv_live_camera_change;

    private Fragment fragment;
    /**
     * First entry of the live-info response; it stays null until that response arrives, and while
     * it is null setLiveOver shows nothing.
     */
    private GetLiveInfo.DataBean info;

    /**
     * Created on the thread that builds the activity, so the poll runnable runs on that thread's
     * looper and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Self-rescheduling poll: onResume posts it with a 30000 ms delay, each run re-posts itself,
     * and onStop removes it to break the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getLiveLikeCount();
            handler.postDelayed(this, 30000);
        }
    };
    @Override
    public void initContent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮
        // Defaults to 1 when the extra is missing, so a launch without a type behaves as the
        // host's own live.
        type = getIntent().getIntExtra("type", 1);
        // Group id used to join the chat, fetch the conversation, filter incoming messages and
        // delete the conversation on exit.
        toChatUsername = getIntent().getStringExtra("chatroom_id");
        room_id = getIntent().getStringExtra("room_id");
        user_id = getIntent().getStringExtra("user_id");
        // The views looked up in initViews come from this layout, so it has to be set before they
        // are found.
        setContent(R.layout.activity_watch_live_ing);
    }

    @Override
    public void initViews() {
        rl_live_ing = (RelativeLayout) findViewById(R.id.rl_live_ing);
        // Touches on the overlay and on the message list go to onTouch, which hides the keyboard
        // and lets the touch carry on.
        rl_live_ing.setOnTouchListener(this);
        iv_live_ing_avatar = (EaseImageView) findViewById(R.id.iv_live_ing_avatar);
        iv_live_ing_avatar.setShapeType(1);
        iv_live_ing_avatar.setOnClickListener(this);

        iv_live_camera_change = (ImageView) findViewById(R.id.iv_live_camera_change);
        iv_live_camera_change.setOnClickListener(this);
        // Only the host's own live (type 1) shows the camera-switch button; INVISIBLE keeps its
        // layout space.
        if (type == 1) {
            iv_live_camera_change.setVisibility(View.VISIBLE);
        } else {
            iv_live_camera_change.setVisibility(View.INVISIBLE);
        }

        tv_live_ing_count = (TextView) findViewById(R.id.tv_live_ing_count);
        tv_live_people_count = (TextView) findViewById(R.id.tv_live_people_count);
        et_live_ing_content = (EditText) findViewById(R.id.et_live_ing_content);
        // The text watcher shows the send label only while the input has text.
        et_live_ing_content.addTextChangedListener(this);
        tv_live_ing_content = (TextView) findViewById(R.id.tv_live_ing_content);
        tv_live_ing_content.setOnClickListener(this);
        // Its click opens the report-reason dialog, and only for types 2 and 3.
        iv_live_ing_buy = (ImageView) findViewById(R.id.iv_live_ing_buy);
        iv_live_ing_buy.setOnClickListener(this);
        iv_live_ing_likes = (ImageView) findViewById(R.id.iv_live_ing_likes);
        iv_live_ing_likes.setOnClickListener(this);

        rl_live_over = (RelativeLayout) findViewById(R.id.rl_live_over);
        iv_live_over_avatar = (EaseImageView) findViewById(R.id.iv_live_over_avatar);
        iv_live_over_avatar.setShapeType(1);
        tv_live_over_name = (TextView) findViewById(R.id.tv_live_over_name);

        listView = (TopBottomListView) findViewById(R.id.mListView);
        listView.setOnScrollToListener(this);
        listView.setOnTouchListener(this);
        line_bottom = findViewById(R.id.line_bottom);

        // The popup reports a finished comment back through getLiveComments, which sends it like a
        // typed message.
        pop = new LiveCommentsPop(mActivity);
        pop.setOnLiveCommentsListener(this);

        dialogReort = new ReportReasonDialog(mActivity);

        // Share gets its own anonymous listener, so it has no case in onClick.
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(mActivity).showDialog();
            }
        });
    }

    /**
     * Called from onNewMessages when another sender's message carries liveStatus "2". The dialog
     * needs the streamer's avatar and nickname from info, so nothing is shown before live info has
     * loaded.
     */
    public void setLiveOver(boolean over) {
        if (over && info != null) {
            FinishLiveDialog finishLiveDialog = new FinishLiveDialog(mActivity);
            finishLiveDialog.showFinishLiveDialog(info.avatar, info.nick_name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * An empty input, including one just cleared by setText(null) after sending, hides the send
     * label.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            tv_live_ing_content.setVisibility(View.INVISIBLE);
        } else {
            tv_live_ing_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type 2 opens the streamer's profile with isFromLiving set and closes this screen,
            // type 3 only closes it, and type 1 ignores the tap.
            case R.id.iv_live_ing_avatar:
                switch (type) {
                    case 2:
                        startActivity(new Intent(mActivity, UserInfoActivity1.class).putExtra("isFromLiving",true).putExtra("user_id", user_id));
                        finish();
                        break;
                    case 3:
                        finish();
                        break;
                }
                break;
            case R.id.iv_live_camera_change:
                // The instanceof check also rules out a null fragment, so a tap before initData
                // has created the fragment does nothing.
                if (type == 1 && fragment != null && fragment instanceof TxLivePublisherFragment) {
                    ((TxLivePublisherFragment) fragment).changeCamera();
                }
                break;
            case R.id.et_live_ing_content:
                // Shows the comment popup anchored at line_bottom.
                pop.showAsUp(line_bottom);
                break;
            case R.id.tv_live_ing_content:
                // Sends the typed text as an ordinary comment, marked by status "1".
                String content = AtyUtils.getText(et_live_ing_content);
                sendText(content, "1");
                break;
            case R.id.iv_live_ing_buy:
                // Reporting needs a room_id from the intent; without one the tap is ignored.
                if ((type == 2 || type == 3) && !TextUtils.isEmpty(room_id)) {
                    dialogReort.showReportReasonDialog(room_id);
                }
                break;
            case R.id.iv_live_ing_likes:
                doLike();
                break;
        }
    }

    /**
     * Silently does nothing without a conversation, a group id or non-empty content. The message
     * is built from three elements in a fixed order: the text, a JSON "message_attr" with the
     * sender profile, and a "liveStatus" string. onNewMessages looks up the custom elements by
     * their description, while onMessageListInit filters on the type of element 0 only, which here
     * is always the text.
     */
    private void sendText(String content, String status) {
        if (conversation != null && !TextUtils.isEmpty(toChatUsername) && !TextUtils.isEmpty(content)) {
            final TIMMessage message = new TIMMessage();
            TIMTextElem e = new TIMTextElem();
            e.setText(content);
            message.addElement(e);
            // 设置自定义消息体（ message_attr）
            String userID = (String) SpUtils.getData(mActivity, "user_id", "0");
            String userAvtar = (String) SpUtils.getData(mActivity, "user_avatar", "");
            String userName = (String) SpUtils.getData(mActivity, "user_name", "");
            EaseUser user = DuoJiaoApp.userProvider.getUser(TIMManager.getInstance().getLoginUser());

            MessageAttr attr = new MessageAttr();
            attr.user_id = user != null ? user.getId() : userID;
            attr.user_avatar = user != null ? user.getAvatar() : userAvtar;
            attr.user_nick = user != null ? user.getNick() : userName;
            // Group fields are sent empty with group_type "0", so receivers get only the sender's
            // own profile.
            attr.group_id = "";
            attr.group_avatar = "";
            attr.group_nick = "";
            attr.group_type = "0";

            TIMCustomElem e1 = new TIMCustomElem();
            e1.setDesc("message_attr");
            // Serialized with fastjson; onNewMessages parses the same bytes back into MessageAttr
            // and caches the sender in DuoJiaoApp.userProvider.
            String mAttr = JSON.toJSONString(attr);
            e1.setData(mAttr.getBytes());
            message.addElement(e1);
            // 设置自定义消息体（直播状态）
            TIMCustomElem e2 = new TIMCustomElem();
            e2.setDesc("liveStatus");
            // "1" marks a normal comment and "2" the end of the live, which makes other members'
            // screens show the finish dialog.
            e2.setData(status.getBytes());
            message.addElement(e2);

            // Both outcomes clear the input and hide the keyboard, so text that failed to send is
            // not kept for a retry.
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

                @Override
                public void onError(int code, String msg) {
                    AtyUtils.showShort(mActivity, msg, false);
                    et_live_ing_content.setText(null);
                    hideSoftKeyboard();
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    // The sent message is appended here; if the message list has not been loaded
                    // yet there is no adapter and nothing is appended.
                    if (adapter != null) {
                        // 确保显示到列表
                        itemList.add(message);
                        adapter.refreshSelectLast();
                    }
                    et_live_ing_content.setText(null);
                    hideSoftKeyboard();
                }
            });
        }
    }

    /**
     * Posts token, user_id and room_id. On code 200 it bumps the shown count by one instead of
     * fetching it again; the next 30-second poll replaces it with the server value. Without a
     * network it hands off to ZmNetUtils.setNetworkConnect and sends nothing.
     */
    private void doLike() {
        //判断网络
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在点赞，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the logged-in user's id, which is also sent in plain as
            // user_id.
            params.put("token", MD5.GetMD5Code(API.getUserId()));
            params.put("user_id", API.getUserId());
            params.put("room_id", room_id);
            String url = "http://api.livehost.example/LiveService.asmx/Live10_DoLike";
            ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The progress dialog opened above is dismissed on both the response and the
                    // error path.
                    dismissDialog();
                    AtyUtils.i("点赞", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    // The server's message is shown whatever the code, so refusals are reported as
                    // well.
                    AtyUtils.showShort(mActivity, bean.message, false);
                    // Skips the local bump when the count text is empty; getLiveInfo presets it to
                    // "0" so this normally holds.
                    if (bean.code == 200 && !AtyUtils.isTextEmpty(tv_live_ing_count)) {
                        // Example: the label reads "12", the server answers code 200, so the label
                        // becomes "13".
                        int count = Integer.parseInt(AtyUtils.getText(tv_live_ing_count));
                        tv_live_ing_count.setText(String.valueOf(count + 1));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissDialog();
                    AtyUtils.i("点赞", volleyError.toString());
                    AtyUtils.showShort(mActivity, "点赞失败，请稍后再试！", false);
                }
            });
            ZmNetUtils.request(request);
        } else {
            //跳转到设置界面
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    @Override
    public void initData() {
        // getLiveInfo resets the header and fetches it, onChatRoomViewCreation joins the group,
        // and then the fragment is chosen. A type other than 1, 2 or 3 leaves fragment null and
        // adds nothing.
        getLiveInfo();
        onChatRoomViewCreation(toChatUsername);
        switch (type) {
            case 1:
                fragment = new TxLivePublisherFragment();
                break;
            case 2:
                fragment = new TxLivePlayerFragment();
                break;
            case 3:
                fragment = new TxLivePlayerFragment();
                break;
        }
        if (fragment != null) {
            // The fragment receives every intent extra as its arguments, so it sees the same type,
            // room and user values as this screen.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_live_content, fragment).commit();
        }
    }

    // 获取直播详情信息
    private void getLiveInfo() {
        // Defaults are written first, so a failed request, a non-200 answer or no network leaves a
        // blank header and a count of "0".
        iv_live_ing_avatar.setImageResource(R.drawable.ease_default_avatar);
        iv_live_over_avatar.setImageResource(R.drawable.ease_default_avatar);
        tv_live_over_name.setText(null);
        tv_live_ing_count.setText("0");
        goods_id = null;
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            // Unlike doLike, the token and user_id here are those of the streamer passed in the
            // intent.
            params.put("token", MD5.GetMD5Code(user_id));
            params.put("user_id", user_id);
            String url = "http://api.livehost.example/LiveService.asmx/Live12_GetLiveInfo";
            ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("直播详情", response);
                    GetLiveInfo liveInfo = JSON.parseObject(response, GetLiveInfo.class);
                    // Only the first data entry is used; a non-200 code or an empty list keeps the
                    // defaults set above.
                    if (liveInfo.code == 200 && liveInfo.data != null && liveInfo.data.size() > 0) {
                        info = liveInfo.data.get(0);
                        goods_id = info.goods_id;
                        DuoJiaoApp.imageLoader.loadImage(info.avatar, iv_live_ing_avatar, R.drawable.ease_default_avatar);
                        DuoJiaoApp.imageLoader.loadImage(info.avatar, iv_live_over_avatar, R.drawable.ease_default_avatar);
                        tv_live_over_name.setText(info.nick_name);
                        tv_live_ing_count.setText(info.like_count);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AtyUtils.i("直播详情", volleyError.toString());
                }
            });
            ZmNetUtils.request(request);
        }
    }

    /**
     * Asks for confirmation first. A type-1 host whose fragment reports mVideoPublish asks the
     * server to end the live, and only on code 200 or an unparsable reply does it broadcast the
     * end, delete the conversation, set RESULT_OK and finish. Any other code, a network error or
     * no network keeps the screen open. Everyone else just deletes the conversation and finishes.
     */
    public void outLive(View view) {
        new DefaultHintDialog2(mActivity).showHintDialog("您真的要离开吗？", new HintDialogListener() {

            @Override
            public void clickConfirmButton() {
                // 主播
                if (type == 1 && ((TxLivePublisherFragment) fragment).mVideoPublish) {
                    // 判断网络
                    if (ZmNetUtils.isNetworkConnect(mActivity)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", MD5.GetMD5Code(API.getUserId()));
                        params.put("user_id", API.getUserId());
                        String url = "http://api.livehost.example/LiveService.asmx/Live07_EndLive";
                        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                AtyUtils.i("退出直播", s);
                                try {
                                    JSONObject object = new JSONObject(s);
                                    int code = object.getInt("code");
                                    if (code == 200) {
                                        // Status "2" tells other members' screens to show the
                                        // finish dialog before this host leaves.
                                        sendText("直播结束", "2");
                                        deleteConversation(conversation, true);
                                        setResult(RESULT_OK, new Intent());
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    // An unparsable reply is treated like success, so the host can
                                    // still leave when the body is not JSON.
                                    e.printStackTrace();
                                    sendText("直播结束", "2");
                                    deleteConversation(conversation, true);
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On a network error the failure is only logged and the dialog
                                // closes with the screen still open.
                                AtyUtils.i("退出直播", volleyError.toString());
                            }
                        });
                        ZmNetUtils.request(request);
                    }
                } else {
                    // Viewers, and hosts who are not publishing, leave without a server call.
                    deleteConversation(conversation, true);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监测到用户按下返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The back key press is consumed and sent to the same confirmation dialog as the exit
            // button.
            outLive(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the poll runnable; it refreshes only the like count for the streamer's user_id.
     * Errors are only logged and no network skips the request, so the last value stays on screen.
     */
    private void getLiveLikeCount() {
        //判断网络
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", MD5.GetMD5Code(user_id));
            params.put("user_id", user_id);
            String url = "http://api.livehost.example/LiveService.asmx/Live11_GetLiveLikeCount";
            ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("直播点赞人数", response);
                    GetLiveInfo liveInfo = JSON.parseObject(response, GetLiveInfo.class);
                    if (liveInfo.code == 200 && liveInfo.data != null && liveInfo.data.size() > 0) {
                        GetLiveInfo.DataBean info = liveInfo.data.get(0);
                        tv_live_ing_count.setText(info.like_count);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AtyUtils.i("直播点赞人数", volleyError.toString());
                }
            });
            ZmNetUtils.request(request);
        }
    }

    private String toChatUsername;// 聊天室id
    /**
     * Created in onConversationInit and set as the SDK's group assistant listener.
     */
    private ChatRoomListener chatRoomListener;
    private View line_bottom;

    private ImageView iv_live_ing_buy;
    private ImageView iv_live_ing_likes;
    private ReportReasonDialog dialogReort;

    private LiveCommentsPop pop;

    protected boolean isloading;
    protected boolean haveMoreData = true;
    protected int pagesize = 20;

    /**
     * Set to true after the join attempt whether it succeeded or failed.
     */
    private boolean isInChatRoom;// 是否已经在聊天室内

    /**
     * Set once the conversation exists and loading has started; onResume checks it before
     * registering the message listener again.
     */
    private boolean isMessageListInited;

    private TopBottomListView listView;
    private LiveIngConversationAdapter adapter;

    private String room_id;
    /**
     * Taken from the member list fetch, then changed by exactly one for each join or quit
     * callback, however many members the callback lists.
     */
    private int memberCount;

    @Override
    public void onScrollToTop(AbsListView view) {
    }

    @Override
    public void onScrollToBottom(AbsListView view) {

    }

    /**
     * Joins the group named by toChatUsername with an empty reason. The conversation and message
     * list are set up on both success and error, so the chat is built even when the join call
     * fails.
     */
    public void onChatRoomViewCreation(String chatRoom) {
        if (!isInChatRoom) {
            isInChatRoom = false;
            TIMGroupManager.getInstance().applyJoinGroup(toChatUsername, "", new TIMCallBack() {
                @Override
                public void onSuccess() {
                    onConversationInit();
                    onMessageListInit();
                    isInChatRoom = true;
                }

                @Override
                public void onError(int i, String s) {
                    // 加入失败时同样初始化会话
                    onConversationInit();
                    onMessageListInit();
                    isInChatRoom = true;
                }
            });
        }
    }

    /**
     * Does nothing without a conversation. It replaces itemList with a new list, loads history
     * into it, and separately fetches the member count.
     */
    protected void onMessageListInit() {
        if (conversation != null) {
            // 获取此会话的所有消息
            // 初始化消息列表
            itemList = new ArrayList<>();
            // Because itemList was just replaced, the anchor argument is always null, so the fetch
            // starts from the latest messages, up to a count of 99999999.
            conversation.getMessage(99999999, itemList.size() > 0 ? itemList.get(0) : null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e("getMessage", s);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessage) {
                    boolean isFirst = false;// 第一次，定位最底部
                    // True unless live messages have already reached itemList before this fetch
                    // returns; only then does the list jump to the bottom.
                    if (itemList.size() == 0) {
                        isFirst = true;
                    }
                    for (int i = 0; i < timMessage.size(); i++) {
                        // 屏蔽透传消息
                        TIMMessage message = timMessage.get(i);
                        // Only element 0 decides whether a message is kept, and kept messages are
                        // inserted at index 0. For example, returned [m0, m1, m2] ends up as [m2,
                        // m1, m0], placed ahead of anything already in itemList.
                        TIMElemType type = message.getElement(0).getType();
                        if (type == TIMElemType.Custom || type == TIMElemType.Face || type == TIMElemType.File || type == TIMElemType.Image || type == TIMElemType.Location || type == TIMElemType.Sound || type == TIMElemType.Text || type == TIMElemType.Video) {
                            itemList.add(0, message);
                        }
                    }

                    // The adapter is created once around itemList; later loads hand it the new
                    // list instead.
                    if (adapter == null) {
                        adapter = new LiveIngConversationAdapter(mActivity, itemList, toChatUsername, listView);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setList(itemList);
                    }
                    if (isFirst) {// 第一次，定位最底部
                        listView.setSelection(itemList.size() - 1);
                    }
                }
            });

            // 获取在线人数
            TIMGroupManager.getInstance().getGroupMembers(toChatUsername, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onSuccess(List<TIMGroupMemberInfo> rooms) {
                    memberCount = rooms == null ? 0 : rooms.size();
                    tv_live_people_count.setText(memberCount + "人在线");
                }

                @Override
                public void onError(int i, String s) {
                    Log.e("getMessage", s);
                    memberCount = 0;
                    tv_live_people_count.setText(memberCount + "人在线");
                }
            });
            // Set as soon as both requests are issued, before either callback has run.
            isMessageListInited = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The poll starts again on every resume, and its first like-count refresh comes 30 s
        // later.
        handler.postDelayed(runnable, 30000);

        // Before the first message-list init the listener is not added here, because
        // onConversationInit adds it then.
        if (isMessageListInited && adapter != null) {
            TIMManager.getInstance().addMessageListener(this);// onStop 中移除了，回到前台时重新注册
            adapter.refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling and message delivery stop while the screen is not visible; messages arriving in
        // that time are not appended to the list.
        handler.removeCallbacks(runnable);

        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Also runs after outLive has already deleted the conversation, and returns early if the
        // conversation never existed.
        deleteConversation(conversation, true);
    }

    /**
     * Only uses the conversation argument for its null check; the deletions always target the
     * group named by toChatUsername. With deleteMessages, each message in itemList is removed
     * before the conversation and its local messages are deleted. Without it, only the
     * conversation is dropped.
     */
    public void deleteConversation(TIMConversation conversation, boolean deleteMessages) {
        if (conversation == null) {
            return;
        }

        if (deleteMessages) {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).remove();
            }
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, toChatUsername);
        } else {
            TIMManager.getInstance().deleteConversation(TIMConversationType.Group, toChatUsername);
        }
    }

    /**
     * Callbacks from the SDK are filtered by group id, and the UI updates are moved to the main
     * thread with runOnUiThread.
     */
    class ChatRoomListener implements TIMGroupAssistantListener {

        @Override
        public void onGroupDelete(final String roomId) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Other groups' deletions are ignored; this room's deletion shows a toast and
                    // closes the screen unless it is already finishing.
                    if (roomId.equals(toChatUsername)) {
                        Toast.makeText(mActivity, R.string.the_current_chat_room_destroyed, Toast.LENGTH_LONG).show();
                        Activity activity = mActivity;
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {

        }

        @Override
        public void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo) {

        }

        @Override
        public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberInfos) {
            if (groupId.equals(toChatUsername)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Adds one per callback, even when memberInfos holds several members.
                        memberCount++;
                        tv_live_people_count.setText(memberCount + "人在线");
                    }
                });
            }
        }

        @Override
        public void onMemberQuit(String groupId, List<String> members) {
            if (groupId.equals(toChatUsername)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Subtracts one per callback, even when several member ids are listed.
                        memberCount--;
                        tv_live_people_count.setText(memberCount + "人在线");
                    }
                });
            }
        }

        @Override
        public void onMemberUpdate(String s, List<TIMGroupMemberInfo> list) {

        }
    }

    @Override
    public void getLiveComments(String content) {
        sendText(content, "1");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideSoftKeyboard();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only a player fragment is stopped before the default back handling; a publisher fragment
        // is left as is.
        if (fragment != null && fragment instanceof TxLivePlayerFragment) {
            ((TxLivePlayerFragment) fragment).stopPlay();
        }
        super.onBackPressed();
    }

    /**
     * Shared by history loading, sending and receiving; it stays null until onMessageListInit
     * runs.
     */
    private List<TIMMessage> itemList;
    private TIMConversation conversation;

    /**
     * Registers the message listener before the conversation is fetched and replaces any group
     * assistant listener set before. It must run before onMessageListInit, which needs
     * conversation.
     */
    protected void onConversationInit() {
        // 注册消息监听器
        TIMManager.getInstance().addMessageListener(this);

        // 监听聊天室的成员变化和聊天室销毁等事件
        chatRoomListener = new ChatRoomListener();
        TIMManager.getInstance().setGroupAssistantListener(chatRoomListener);

        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, toChatUsername);
        if (conversation == null) {
        }
    }

    /**
     * Skips messages from other peers. For other senders it caches the profile carried in
     * "message_attr", and a "liveStatus" of "2" shows the finish dialog and returns at once, so
     * that message and the rest of the batch are neither listed nor refreshed. The user's own
     * messages skip both steps and are appended directly.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            // This local variable shadows the field; after the loop, conversation again means the
            // room's own conversation.
            TIMConversation conversation = message.getConversation();
            String username = conversation.getPeer();
            if (!TextUtils.equals(username, toChatUsername)) {// 只收本直播间的消息
                continue;
            }
            if (!message.isSelf()) {
                TIMCustomElem e1 = EaseCommonUtils.getTIMCustomElem(message, "message_attr");
                if (e1 != null) {
                    String mAttr = new String(e1.getData());
                    if (!TextUtils.isEmpty(mAttr)) {
                        MessageAttr messageAttr = JSON.parseObject(mAttr, MessageAttr.class);
                        DuoJiaoApp.userProvider.setUser(message.getSender(), messageAttr.user_id, messageAttr.user_avatar, messageAttr.user_nick);
                    }
                }

                // live over
                TIMCustomElem e2 = EaseCommonUtils.getTIMCustomElem(message, "liveStatus");
                if (e2 != null) {
                    String status = new String(e2.getData());
                    if (TextUtils.equals(status, "2")) {
                        setLiveOver(true);
                        return false;
                    }
                }
            }
            itemList.add(message);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.refreshSelectLast();
        }

        // Marks the room as read after each batch, even when every message in it was for another
        // peer.
        if (conversation != null) {
            conversation.setReadMessage();
        }
        return false;
    }
}
