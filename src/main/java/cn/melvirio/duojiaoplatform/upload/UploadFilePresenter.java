/*
 * Shared upload flow. A view attaches, then uploadFile checks the file and requests credentials
 * using the URL and parameters the subclass supplies. The first returned record goes to the
 * subclass's asyncPutObject. Loading hints and toasts go through the attached view, which is cast
 * to Context, so the view must be one. After detaching, the view is null and any late reply is
 * dropped.
 */
package cn.melvirio.duojiaoplatform.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 上传文件Presenter基类
 *
 */
public abstract class UploadFilePresenter extends BasePresenter {

    /**
     * Set only when the attached view implements UploadFileView. Any other view leaves this null,
     * and uploads then do nothing.
     */
    protected UploadFileView mUploadFileView;

    @Override
    public void onAttach(IBaseView mView) {
        if (mView instanceof UploadFileView) {
            mUploadFileView = (UploadFileView) mView;
        }
    }

    @Override
    public void onDetach() {
        if (mUploadFileView != null) {
            mUploadFileView = null;
        }
    }

    /**
     * Takes the text from the last dot, so "clip.final.mp4" gives ".mp4". A missing file or a name
     * without a dot gives "".
     */
    protected String getFileSuffix(File file) {
        String fileSuffix = "";
        if (file != null && file.exists()) {
            String name = file.getName();
            if (!TextUtils.isEmpty(name) && name.contains(".")) {
                fileSuffix = name.substring(name.lastIndexOf("."));
            }
        }
        return fileSuffix;
    }

    /**
     * An empty path or a nonexistent file is ignored with no message.
     */
    public void uploadFile(int position, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                uploadFile(position, file);
            }
        }
    }

    public void uploadFile(final int position, final File file) {
        if (file != null && file.exists() && mUploadFileView != null) {
            mUploadFileView.showLoading("正在上传...");
            String url = initUploadFileUrl();
            Map<String, String> dataMap = initUploadFileParams();
            ZmNetUtils.request(new ZmStringRequest(url, dataMap, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    if (mUploadFileView == null) {
                        return;// 页面已关闭
                    }
                    mUploadFileView.dismissLoading();
                    JSONObject obj = JSON.parseObject(response);
                    // Only the first element of the "data" array is used. An empty array ends with
                    // no upload and no message.
                    if (obj.getIntValue("code") == 200) {
                        List<UploadFileData> datas = JSON.parseArray(obj.getJSONArray("data").toJSONString(), UploadFileData.class);
                        if (datas != null && datas.size() > 0) {
                            UploadFileData data = datas.get(0);
                            asyncPutObject(position, file, data);
                        }
                    } else {
                        // Any code other than 200 shows the server's "message" text as a toast.
                        AtyUtils.showShort((Context) mUploadFileView, obj.getString("message"), false);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mUploadFileView == null) {
                        return;// 页面已关闭
                    }
                    mUploadFileView.dismissLoading();
                    AtyUtils.i("初始化上传", error.toString());
                    // Network errors log the details and show a fixed try-again-later toast.
                    AtyUtils.showShort((Context) mUploadFileView, "上传失败，请稍后再试！", false);
                }
            }));
        }
    }

    protected abstract String initUploadFileUrl();

    protected abstract Map<String, String> initUploadFileParams();

    protected abstract void asyncPutObject(int position, File file, UploadFileData data);

    public abstract void cancelUploadFile();
}
