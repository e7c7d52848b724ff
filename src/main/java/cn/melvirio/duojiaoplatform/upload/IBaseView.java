/*
 * A minimal view contract that lets a presenter show a loading hint with text and hide it again.
 */
package cn.melvirio.duojiaoplatform.upload;

/**
 * View基类
 *
 */
public interface IBaseView {

    void showLoading(CharSequence hint);

    void dismissLoading();
}
