/*
 * Uploads one file to Alibaba Cloud OSS with temporary STS credentials. The inherited uploadFile
 * first gets credentials and a target path from the backend, then calls asyncPutObject. That
 * method builds a client on a background thread, works out the object name, and starts a put whose
 * callbacks report to the attached view on the main thread. The latest task is kept in a field so
 * cancelUploadFile can stop it. Every view update checks for null because onDetach may clear the
 * view while an upload runs.
 */
package cn.melvirio.duojiaoplatform.upload;

import an.melvirio.appoaframework.utils.MD5;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AliOssPresenter extends UploadFilePresenter {

    private static final String END_POINT = "https://oss-cn-huhehaote.aliyuncs.com";
    private static final String BUCKET_NAME = "your-bucket-name";
    private static final String UPLOAD_URL = "";

    /**
     * Holds only the most recent put. A second upload overwrites it, so cancelUploadFile reaches
     * only the latest one.
     */
    private OSSAsyncTask task;

    /**
     * This marker is used both to split the server's FilePath and as the prefix of the object
     * name.
     */
    private static final String AliOssVideo="AliOssVideo";
    @Override
    protected String initUploadFileUrl() {
        return "http://api.service.example/LiveService.asmx/Live17_GetStsAndOssInfo";
    }

    @Override
    protected Map<String, String> initUploadFileParams() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token", MD5.GetMD5Code(API.getUserId()));
        dataMap.put("user_id", API.getUserId());
        return dataMap;
    }

    @Override
    protected void asyncPutObject(final int position, final File file, final UploadFileData data) {
        // With no view attached nothing happens at all, not even the loading hint.
        if (mUploadFileView != null) {
            mUploadFileView.showLoading("正在上传...");
            AsyncRun.runInBack(new Runnable() {

                @Override
                public void run() {
                    // A new client is built on the background thread from the STS fields of the
                    // backend reply.
                    OSSClient oss = initClient(data.AccessKeyId, data.AccessKeySecret, data.SecurityToken);
                    if (oss != null) {
                        // The fallback name is the current time in milliseconds plus the file
                        // suffix, for example 1700000000000.mp4. It is kept only if splitting
                        // FilePath fails.
                        String fileName = System.currentTimeMillis() + getFileSuffix(file);
                        try {
                            // The text between the first and second marker replaces the fallback,
                            // so "dir/AliOssVideo/a.mp4" gives "/a.mp4". With no marker, strings
                            // has one element and strings[1] throws, which is caught so the
                            // timestamp name stays. A null FilePath also lands in the catch.
                            String[] strings = data.FilePath.split(AliOssVideo);
                             fileName=strings[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            // Whichever name was chosen, the object name always begins with the
                            // marker.
                            final String fileNames = AliOssVideo + fileName;// 以AliOssVideo为前缀的对象名

                            PutObjectRequest put = new PutObjectRequest(BUCKET_NAME,fileNames, file.getAbsolutePath());

                        // The callbacks run on an SDK thread, so they post every view change to
                        // the main thread.
                        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                AtyUtils.i("PutObject", "UploadSuccess");
                                AtyUtils.i("ETag", result.getETag());
                                AtyUtils.i("RequestId", result.getRequestId());
                                AsyncRun.runInMain(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The reported URL is UPLOAD_URL followed by the object
                                        // name.
                                        String fileUrl = UPLOAD_URL + fileNames;// 上传到oss之后返回的文件地址
                                        AtyUtils.i("fileUrl", fileUrl);
                                        if (mUploadFileView != null) {
                                            mUploadFileView.dismissLoading();
                                            mUploadFileView.uploadFileSuccess(position, fileUrl);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                AtyUtils.i("PutObject", "UploadFailed");

                                // If both exceptions are present, the service exception's text
                                // overwrites the client one in info.
                                String info = "";
                                if (clientExcepion != null) {
                                    // 本地异常如网络异常等
                                    clientExcepion.printStackTrace();
                                    info = clientExcepion.toString();
                                }
                                if (serviceException != null) {
                                    // 服务异常
                                    AtyUtils.i("ErrorCode", serviceException.getErrorCode());
                                    AtyUtils.i("RequestId", serviceException.getRequestId());
                                    AtyUtils.i("HostId", serviceException.getHostId());
                                    AtyUtils.i("RawMessage", serviceException.getRawMessage());
                                    info = serviceException.toString();
                                }
                                AtyUtils.i("PutObjectException", info);

                                // On failure the view only loses its loading hint. No failure
                                // callback reaches it.
                                AsyncRun.runInMain(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (mUploadFileView != null) {
                                            mUploadFileView.dismissLoading();
                                        }
                                    }
                                });
                            }
                        });

                        // Blocks this background thread until the put finishes or is cancelled, so
                        // the runnable lives as long as the upload.
                        task.waitUntilFinished(); // 等待上传完成
                    } else {
                        AsyncRun.runInMain(new Runnable() {

                            @Override
                            public void run() {
                                if (mUploadFileView != null) {
                                    mUploadFileView.dismissLoading();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Creates a fresh client on every call from the temporary credentials. The Expiration field is
     * not consulted here.
     */
    private OSSClient initClient(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        // 使用STS临时凭证
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时
        conf.setConnectionTimeout(30 * 1000);
        // socket超时
        conf.setSocketTimeout(30 * 1000);
        // 最大并发请求
        conf.setMaxConcurrentRequest(10);
        // 失败重试次数
        conf.setMaxErrorRetry(5);
        OSSClient oss = new OSSClient(DuoJiaoApp.appContext, END_POINT, credentialProvider, conf);
        return oss;
    }

    @Override
    public void cancelUploadFile() {
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
    }
}
