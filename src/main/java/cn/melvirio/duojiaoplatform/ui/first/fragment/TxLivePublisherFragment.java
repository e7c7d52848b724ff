package cn.melvirio.duojiaoplatform.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.dialog.BeginLiveDialog;

/**
 * 主播推流画面。这里没有摄像头和直播推流服务，画面只显示推流地址（rtmpUrl，原样）和所用摄像头；
 * 开播倒计时（BeginLiveDialog）结束后即算开始推流。
 */
public class TxLivePublisherFragment extends Fragment implements BeginLiveDialog.OnBeginLiveListener {

	public boolean mVideoPublish;// 是否已开始推流
	private boolean mFrontCamera = true;// 前置摄像头
	private String rtmpUrl;
	private TextView tv_live_publisher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tv_live_publisher = (TextView) inflater.inflate(R.layout.fragment_tx_live_publisher, container, false);
		rtmpUrl = getArguments() == null ? null : getArguments().getString("rtmpUrl");
		showState();
		if (!mVideoPublish) {
			new BeginLiveDialog(getActivity()).showBeginLiveDialog(this);
		}
		return tv_live_publisher;
	}

	private void showState() {
		tv_live_publisher.setText((mVideoPublish ? "正在直播" : "准备直播") + "（" + (mFrontCamera ? "前置摄像头" : "后置摄像头") + "）\n" + rtmpUrl);
	}

	// 切换前后摄像头
	public void changeCamera() {
		mFrontCamera = !mFrontCamera;
		showState();
	}

	@Override
	public void beginLive() {
		mVideoPublish = true;
		showState();
	}

	@Override
	public void finishLive() {
		getActivity().finish();
	}

	@Override
	public void switchCamera() {
		changeCamera();
	}
}
