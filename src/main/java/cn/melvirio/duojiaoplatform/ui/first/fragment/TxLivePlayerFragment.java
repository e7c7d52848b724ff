package cn.melvirio.duojiaoplatform.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

/**
 * 观众看直播的画面。这里没有直播播放服务，画面只显示播放地址（playUrl）。
 */
public class TxLivePlayerFragment extends Fragment {

	private TextView tv_live_player;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tv_live_player = (TextView) inflater.inflate(R.layout.fragment_tx_live_player, container, false);
		tv_live_player.setText("正在播放\n" + (getArguments() == null ? null : getArguments().getString("playUrl")));
		return tv_live_player;
	}

	public void stopPlay() {
		if (tv_live_player != null) {
			tv_live_player.setText("已停止播放");
		}
	}
}
