package cn.melvirio.duojiaoplatform.ui.seventh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.ClassRoomList;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂列表（山西）：每个课堂打开它的网页
 */
public class ClassRoomListActivity extends DuoJiaoActivity {

	private ListView mListView;
	private List<ClassRoomList> dataList;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("山西")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		mListView = new ListView(this);
		setContent(mListView);
	}

	@Override
	public void initViews() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(mActivity, SeventhWebActivity.class).putExtra("room", dataList.get(position)));
			}
		});
	}

	@Override
	public void initData() {
		dataList = new ArrayList<ClassRoomList>();
		dataList.add(new ClassRoomList(R.drawable.class_room1, "党的创新理论微讲堂", "http://wkt.tzdja.com/wap/shijiuda/duojiao/voice/list.aspx?cid=18"));
		dataList.add(new ClassRoomList(R.drawable.class_room2, "国家退役军人微课堂", "http://tyjr.tzdja.com/wap/duojiao/index.aspx?cid=1"));
		mListView.setAdapter(new ZmAdapter<ClassRoomList>(this, dataList) {

			@Override
			public int setLayout() {
				return R.layout.item_class_room_list;
			}

			@Override
			public void init(ZmHolder zmHolder, ClassRoomList t, int position) {
				ImageView iv_class_room = (ImageView) zmHolder.getView(R.id.iv_class_room);
				TextView tv_title = (TextView) zmHolder.getView(R.id.tv_title);
				iv_class_room.setImageResource(t.imageResId);
				tv_title.setText(t.name);
			}
		});
	}
}
