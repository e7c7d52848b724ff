/*
 * Adds to the loading contract a success callback that carries the caller's position and the
 * uploaded file's URL.
 */
package cn.melvirio.duojiaoplatform.upload;

/**
 * 上传文件View基类
 *
 */
public interface UploadFileView extends IBaseView {

    void uploadFileSuccess(int position, String fileUrl);
}
