package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.FollowDynamic;

import java.util.List;

/**
 * 某个礼仪人才自己的动态（不显示头像昵称）
 */
public class MyDynamicAdapter extends DynamicAdapter {

	public MyDynamicAdapter(Context mContext) {
		super(mContext, null);
	}

	public MyDynamicAdapter(Context mContext, List<FollowDynamic> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_my_dynamic;
	}
}
