/*
 * Shows user messages as list rows, copying each message's title, time and contents into the three
 * text views of item_user_message_list.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserMessageList;

import java.util.List;

public class UserMessageListAdapter extends ZmAdapter<UserMessageList.DataBean> {
	public UserMessageListAdapter(Context mContext, List<UserMessageList.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<UserMessageList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, UserMessageList.DataBean t, int position) {
		TextView tv_message_title = (TextView) zmHolder.getView(R.id.tv_message_title);
		TextView tv_message_time = (TextView) zmHolder.getView(R.id.tv_message_time);
		TextView tv_message_content = (TextView) zmHolder.getView(R.id.tv_message_content);

		// A null item leaves the row's text views holding whatever they showed before.
		if (t != null) {
			tv_message_title.setText(t.title);
			tv_message_time.setText(t.add_time);
			tv_message_content.setText(t.contents);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_message_list;
	}
}
