package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.EtiquetteRecommend;

import java.util.List;

/**
 * 推荐礼仪人才：头像、昵称、城市、点赞数
 */
public class RecommendAdapter extends ZmAdapter<EtiquetteRecommend> {

	public RecommendAdapter(Context mContext, List<EtiquetteRecommend> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void init(ZmHolder holder, EtiquetteRecommend t, int position) {
		DuoJiaoApp.imageLoader.loadImage(t.avatar, (ImageView) holder.getView(R.id.image), R.drawable.user_info_avatar_default);
		((TextView) holder.getView(R.id.tv_name)).setText(t.nick_name);
		((TextView) holder.getView(R.id.tv_address)).setText(t.city_name);
		((TextView) holder.getView(R.id.tv_parise)).setText(t.upvote);
	}

	@Override
	public int setLayout() {
		return R.layout.item_recommend;
	}
}
