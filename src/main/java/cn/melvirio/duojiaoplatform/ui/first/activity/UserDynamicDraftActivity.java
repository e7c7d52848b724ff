/*
 * Lists the user's saved post drafts in a ListView built in code. UserDynamicDraftAdapter calls
 * back here to delete, publish or edit an entry. Publishing sends the draft's text, base64 image
 * and video data, coordinates and address, and on code 200 passes the same position and draft to
 * delUserDynamicDraft. Editing stores the position and draft, opens AddUserDynamicActivity with
 * the draft's fields, and on an OK result passes the stored draft to delUserDynamicDraft, empties
 * the list and runs initData again.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.UserDynamicDraftAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserDynamicDraft;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱列表
 */

public class UserDynamicDraftActivity extends DuoJiaoActivity implements UserDynamicDraftAdapter.OnUserDynamicDraftListener {
    private ListView listView;
    private UserDynamicDraftAdapter adapter;
    private List<UserDynamicDraft> dataList;
    /**
     * index and dataDraft are written by editUserDynamic and read in onActivityResult. They hold
     * only the most recent edit.
     */
    private int index;
    private UserDynamicDraft dataDraft;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("草稿箱")
                .setBackImage(R.drawable.back_white)
                .setMenuText("清空")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        new DefaultHintDialog(mActivity).showHintDialog("确定清空草稿箱？", new HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {

                            }
                        });
                    }
                }).create();
    }

    @Override
    public void initContent() {
        // The list view is created in code rather than inflated from a layout. A divider height of
        // 0 removes the gaps between rows.
        listView = new ListView(this);
        listView.setDividerHeight(0);
        setContent(listView);
    }

    @Override
    public void initViews() {
        dataList = new ArrayList<>();
        // The adapter is given dataList, so clearing that list and calling setList changes what is
        // shown.
        adapter = new UserDynamicDraftAdapter(mActivity, dataList);
        adapter.setOnUserDynamicDraftListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void delUserDynamicDraft(int position, UserDynamicDraft t) {

    }

    @Override
    public void addUserDynamic(final int position, final UserDynamicDraft t) {
        ShowDialog("正在发布...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        params.put("contents", t.content);
        params.put("img_src", t.image_base64);
        params.put("video_url", t.video_base64);
        // Appending "" turns the numeric coordinates into strings, since the parameter map holds
        // only strings.
        params.put("latitude", t.latitude + "");
        params.put("longitude", t.longitude + "");
        params.put("address", t.address);
        ZmStringRequest request = new ZmStringRequest(
                "http://api.host.example/LiveService.asmx/Live17_AddDynamic",
                params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        AtyUtils.i("发布动态", response);
                        dismissDialog();
                        Bean bean = JSON.parseObject(response, Bean.class);
                        // Only code 200 counts as success. Any other code shows the server's
                        // message and leaves the draft untouched.
                        if (bean.code == 200) {
                            AtyUtils.showShort(mActivity, "发布成功", false);
                            delUserDynamicDraft(position, t);
                        } else {
                            AtyUtils.showShort(mActivity, bean.message, false);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure dismisses the dialog and leaves the draft in the list.
                        dismissDialog();
                        AtyUtils.i("发布动态", error.toString());
                        AtyUtils.showShort(mActivity, "发布失败，请稍后再试", false);
                    }
                });
        ZmNetUtils.request(request);
    }

    @Override
    public void editUserDynamic(int position, UserDynamicDraft t) {
        index = position;
        dataDraft = t;
        Intent intent = new Intent(mActivity, AddUserDynamicActivity.class)
                .putExtra("content", t.content)
                .putExtra("type", t.type);
        // Type 1 drafts send their video path and cover, and type 2 drafts send their images.
        // Drafts of any other type send only the text and location.
        if (t.type == 1) {
            intent.putExtra("video_path", t.video_path);
            intent.putExtra("video_path_img", t.video_cover);
        } else if (t.type == 2) {
            intent.putExtra("photos", t.images);
        }
        // isEdit is sent as true for every edit started from this list.
        intent.putExtra("isEdit", true);
        intent.putExtra("latitude", t.latitude);
        intent.putExtra("longitude", t.longitude);
        intent.putExtra("address", t.address);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are checked here; the returned intent is neither
        // null-checked nor read. The draft removed is the one stored by the last editUserDynamic
        // call.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            delUserDynamicDraft(index, dataDraft);
            dataList.clear();
            adapter.setList(dataList);
            initData();
        }
    }
}
