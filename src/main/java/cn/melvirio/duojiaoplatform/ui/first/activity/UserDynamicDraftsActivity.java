/*
 * Shows the current user's locally stored dynamic drafts in a list and lets the user delete,
 * clear, edit or publish each one. Drafts are loaded from the app's draft table on a background
 * thread and shown through the adapter, whose callbacks drive the other actions. Publishing a
 * video draft first uploads the file through the presenter and posts once uploadFileSuccess
 * returns the URL. Publishing an image draft converts each image path to Base64 one at a time,
 * chaining through the handler, then joins the results and posts. A successful post removes the
 * draft from both the table and the list.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.UserDynamicDraftsAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserDynamicDrafts;
import cn.melvirio.duojiaoplatform.dao.UserDynamicDraftsDao;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.upload.AliOssPresenter;
import cn.melvirio.duojiaoplatform.upload.UploadFileView;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDynamicDraftsActivity extends DuoJiaoActivity<AliOssPresenter> implements UploadFileView, UserDynamicDraftsAdapter.OnUserDynamicDraftsListener {

    private ListView listView;
    private UserDynamicDraftsAdapter adapter;
    private List<UserDynamicDrafts> dataList;
    /**
     * Image paths of the draft being published, parsed from its JSON images string; each index
     * matches a slot in photoBase64s.
     */
    private List<String> images;
    /**
     * One Base64 result slot per image; an empty string marks an image that could not be read or
     * encoded.
     */
    private String[] photoBase64s;
    /**
     * Draft being edited and its list position, kept until onActivityResult so the old draft can
     * be removed.
     */
    private UserDynamicDrafts dataDraft;
    private int index;
    /**
     * List position and draft being published, kept across the asynchronous upload and encoding
     * steps.
     */
    private int t_position;
    private UserDynamicDrafts t_bean;
    /**
     * Receives one message per encoded image, with the image index in what and its Base64 in obj.
     * It is created with the activity, so it runs on the main thread and fills the slots in order.
     * Each message starts the next image, and the message for the last index starts the join.
     * Example with three images: message 0 starts image 1, message 1 starts image 2, and message 2
     * calls getBase64Photos.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            photoBase64s[what] = (String) msg.obj;
            if (what == (photoBase64s.length - 1)) {
                getBase64Photos();
            } else {
                pathToBase64(what + 1, images.get(what + 1));
            }
        }
    };
    /**
     * URL of the uploaded video; it stays empty for image drafts, so they send an empty video_url.
     */
    private String video_url = "";

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("草稿箱").setBackImage(R.drawable.back_white).setMenuText("清空").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
            @Override
            public void onClickMenu(View v) {
                new DefaultHintDialog(mActivity).showHintDialog("确定清空草稿箱？", new HintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Deletes each draft row by its key before clearing the shown list, so the
                        // table and the list stay in step.
                        for (int i = 0; i < dataList.size(); i++) {
                            DuoJiaoApp.mDynamicDrafts.deleteByKey(dataList.get(i).getId());
                        }
                        dataList.clear();
                        adapter.setList(dataList);
                    }
                });
            }
        }).create();
    }

    @Override
    public void initContent() {
        listView = new ListView(this);
        listView.setDividerHeight(0);
        setContent(listView);
    }

    @Override
    public void initViews() {
        // Starts with an empty list so the adapter exists before the background query in initData
        // replaces it.
        dataList = new ArrayList<UserDynamicDrafts>();
        adapter = new UserDynamicDraftsAdapter(mActivity, dataList);
        adapter.setOnUserDynamicDraftsListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 先查询表中属于我的数据
                QueryBuilder<UserDynamicDrafts> qb = DuoJiaoApp.mDynamicDrafts.queryBuilder();
                qb.where(UserDynamicDraftsDao.Properties.User_id.eq(API.getUserId()));
                // Replaces dataList with a new list from the query, so the adapter must be handed
                // it again on the UI thread.
                dataList = qb.list();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setList(dataList);
                    }
                });
            }
        }).start();
    }

    @Override
    public void delUserDynamicDrafts(int index, UserDynamicDrafts t) {
        // 删除本地草稿
        DuoJiaoApp.mDynamicDrafts.deleteByKey(t.getId());
        // index must be the draft's position in dataList, as passed by the adapter or kept from
        // publishing or editing.
        dataList.remove(index);
        adapter.setList(dataList);
    }

    @Override
    public void addUserDynamic(int position, UserDynamicDrafts t) {
        ShowDialog("正在发布...");
        // Type 1 is a video draft: the file is uploaded first, and posting continues in
        // uploadFileSuccess.
        if (t.getType() == 1) {
            t_position = position;
            t_bean = t;
            mPresenter.uploadFile(1, t.getVideo_path());
        } else {
            t_position = position;
            t_bean = t;
            // Clears any URL left from an earlier video publish so the image post sends none.
            video_url = "";
            images = JSON.parseArray(t.getImages(), String.class);
            photoBase64s = new String[images.size()];
            // Only the first image is started here; the handler starts each following image after
            // the previous one reports.
            pathToBase64(0, images.get(0));
        }
    }

    protected void getBase64Photos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String photoBase64s_str = "";
                // Joins the non-empty results with a separator and drops failed images. Example:
                // slots a, empty, b give a|b|, which the trim below turns into a|b.
                for (int i = 0; i < photoBase64s.length; i++) {
                    if (!TextUtils.isEmpty(photoBase64s[i])) {
                        photoBase64s_str += photoBase64s[i] + "|";
                    }
                }
                if (!TextUtils.isEmpty(photoBase64s_str) && photoBase64s_str.endsWith("|")) {
                    photoBase64s_str = photoBase64s_str.substring(0, photoBase64s_str.length() - 1);
                }
                final String base64Image = photoBase64s_str;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addUserDynamic(t_position, t_bean, base64Image);
                    }
                });
            }
        }).start();
    }

    private void pathToBase64(final int position, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    BufferedInputStream bis = new BufferedInputStream(
                            new FileInputStream(new File(path)));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the dimensions. The stream is then closed and
                    // reopened, because decoding has consumed it.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(bis, null, options);
                    bis.close();
                    int size = 0;
                    // Finds the smallest power of two that brings both sides to 1000 pixels or
                    // less. Example: 4000 by 3000 gives size 2, since 4000>>2 is 1000 and 3000>>2
                    // is 750, so inSampleSize is 4.
                    while (options.outWidth >> size > 1000
                            || options.outHeight >> size > 1000)
                        size++;
                    bis = new BufferedInputStream(new FileInputStream(new File(
                            path)));
                    options.inSampleSize = (int) Math.pow(2.0D, size);
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeStream(bis, null, options);
                    if (bitmap == null) {
                        // Returning here still runs the finally block, which reports an empty
                        // result for this position.
                        return;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // A failed read or decode sends an empty result for this position so the
                    // handler chain can move on to the next image.
                    if (bitmap != null) {
                        compressImageQuality(bitmap, position);
                    } else {
                        handler.sendMessage(handler.obtainMessage(position, ""));
                    }
                }
            }
        }).start();
    }

    /**
     * Compresses the bitmap to JPEG at full quality, then decodes those bytes back into a bitmap
     * for Base64 encoding; the result is passed on only if that decode succeeds.
     */
    private void compressImageQuality(Bitmap image, int position) {
        final int MAX = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            if (options <= 0 || options >= MAX)
                break;
            baos.reset();
            image.compress(Bitmap.CompressFormat.PNG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        if (bitmap != null) {
            bitmapToBase64(bitmap, position);
        }
    }

    /**
     * Encodes the bitmap as full-quality PNG, Base64-encodes the bytes and recycles the bitmap. It
     * always posts the result for this position to the handler, with an empty string if encoding
     * failed.
     */
    private void bitmapToBase64(Bitmap bitmap, int position) {
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage(position, result);
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts the draft's content, location, joined images and the current video_url as form
     * parameters. On code 200 the draft is deleted at position. Any other code shows the server
     * message, and a network error shows a generic failure; both leave the draft in place. The
     * progress dialog opened in the two-argument addUserDynamic is dismissed in both callbacks.
     */
    public void addUserDynamic(final int position, final UserDynamicDrafts t, String base64Image) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        params.put("contents", t.getContent());
        params.put("img_src", base64Image);
        params.put("video_url", video_url);
        params.put("latitude", t.getLatitude());
        params.put("longitude", t.getLongitude());
        params.put("address", t.getAddress());
        ZmNetUtils.request(new ZmStringRequest("http://api.service.example/LiveService.asmx/Live17_AddDynamic", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AtyUtils.i("发布动态", response);
                dismissDialog();
                Bean bean = JSON.parseObject(response, Bean.class);
                if (bean.code == 200) {
                    AtyUtils.showShort(mActivity, "发布成功", false);
                    delUserDynamicDrafts(position, t);
                } else {
                    AtyUtils.showShort(mActivity, bean.message, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                AtyUtils.i("发布动态", error.toString());
                AtyUtils.showShort(mActivity, "发布失败，请稍后再试", false);
            }
        }));
    }

    @Override
    public void editUserDynamic(int position, UserDynamicDrafts t) {
        // Kept so onActivityResult can remove this draft once the editor returns OK.
        index = position;
        dataDraft = t;
        Intent intent = new Intent(mActivity, AddUserDynamicActivity.class).putExtra("content", t.getContent()).putExtra("type", t.getType());
        // Type 1 passes the video path and cover, type 2 passes the JSON image list, and other
        // types pass neither.
        if (t.getType() == 1) {
            intent.putExtra("video_path", t.getVideo_path());
            intent.putExtra("video_path_img", t.getVideo_cover());
        } else if (t.getType() == 2) {
            intent.putExtra("photos", t.getImages());
        }
        intent.putExtra("isEdit", true);
        intent.putExtra("latitude", t.getLatitude());
        intent.putExtra("longitude", t.getLongitude());
        intent.putExtra("address", t.getAddress());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Removes the edited draft, then clears the list and reloads it from the table through
            // initData.
            delUserDynamicDrafts(index, dataDraft);
            dataList.clear();
            adapter.setList(dataList);
            initData();
        }
    }

    @Override
    public AliOssPresenter initPresenter() {
        return new AliOssPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void uploadFileSuccess(int type, String url) {
        // Stores the returned URL, then posts the saved draft with an empty image string.
        video_url = url;
        AtyUtils.i("视频上传成功", url);
        addUserDynamic(t_position, t_bean, "");
    }
}
