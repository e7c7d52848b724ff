/*
 * Builds a fixed two-level menu of lecture categories for one of two course types, chosen by the
 * "type" Intent extra. A ListView holds titled sections, and each section holds a GridView of
 * entries whose links are a per-type base URL plus a numeric id. Tapping an entry opens
 * SeventhWebActivity with that title and link wrapped in a ClassRoomList. initTitlebar sets type,
 * title and url, so it must run before initData and initFooterView, which read them.
 */
package cn.melvirio.duojiaoplatform.ui.seventh.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.ClassRoomInfo;
import cn.melvirio.duojiaoplatform.bean.ClassRoomInfoList;
import cn.melvirio.duojiaoplatform.bean.ClassRoomList;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomInfoActivity extends DuoJiaoActivity {

	private ListView mListView;
	/**
	 * Values 1 and 2 select both a menu and a base address; it defaults to 1 when the extra is
	 * absent.
	 */
	private int type;// 类型
	private String title, url;
	/**
	 * Indexed by type - 1, so entry 0 serves type 1 and entry 1 serves type 2.
	 */
	private String[] urls = new String[] { "http://wkt.tzdja.com/wap/shijiuda/duojiao/voice/list.aspx?cid=",
			"http://tyjr.tzdja.com/wap/duojiao/index.aspx?cid=", };
	private List<ClassRoomInfo> dataList;

	@Override
	public BaseTitlebar initTitlebar() {
		this.type = getIntent().getIntExtra("type", 1);
		this.title = type == 1 ? "党的创新理论微讲堂" : (type == 2 ? "国家退役军人微课堂" : "微课堂");
		this.url = urls[type - 1];
		return new DefaultTitlebar.Builder(this).setTitle(title)
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		// The list is created in code and used as the whole content view, so initViews can style
		// it directly.
		mListView = new ListView(this);
		setContent(mListView);
	}

	@Override
	public void initViews() {
		mListView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBgLighterGray));
		// Removes the default dividers between section rows and, with the transparent selector,
		// the default pressed highlight of whole rows.
		mListView.setDividerHeight(0);
		mListView.setSelector(R.color.colorTransparent);
	}

	@Override
	public void initData() {
		dataList = new ArrayList<ClassRoomInfo>();
		// Each entry's link is the base URL with an id appended after its trailing cid=. For
		// example, type 2 with 服务指南 gives urls[1] followed by 31.
		if (type == 1) {
			List<ClassRoomInfoList> list = new ArrayList<ClassRoomInfoList>();
			list.add(new ClassRoomInfoList("十九大报告", url + "18"));
			list.add(new ClassRoomInfoList("治国理政", url + "1"));
			list.add(new ClassRoomInfoList("党章条例", url + "22"));
			list.add(new ClassRoomInfoList("主题教育", url + "70"));
			dataList.add(new ClassRoomInfo("原文原著", list));

			// A new list per section keeps each ClassRoomInfo's entries separate, even if its
			// constructor keeps the list it is given.
			list = new ArrayList<ClassRoomInfoList>();
			list.add(new ClassRoomInfoList("今日关注", url + "19"));
			list.add(new ClassRoomInfoList("新华社论", url + "66"));
			list.add(new ClassRoomInfoList("人民日报社论", url + "67"));
			list.add(new ClassRoomInfoList("三十讲 平语近人", url + "20"));
			list.add(new ClassRoomInfoList("系列问答", url + "65"));
			dataList.add(new ClassRoomInfo("权威解读", list));

			list = new ArrayList<ClassRoomInfoList>();
			list.add(new ClassRoomInfoList("三晋之声", url + "25"));
			list.add(new ClassRoomInfoList("学习体会", url + "26"));
			list.add(new ClassRoomInfoList("科协党建", url + "27"));
			dataList.add(new ClassRoomInfo("山西学习", list));
		} else if (type == 2) {
			List<ClassRoomInfoList> list = new ArrayList<ClassRoomInfoList>();
			list.add(new ClassRoomInfoList("今日关注", url + "1"));
			list.add(new ClassRoomInfoList("重要讲话", url + "34"));
			dataList.add(new ClassRoomInfo("政治引领", list));

			list = new ArrayList<ClassRoomInfoList>();
			list.add(new ClassRoomInfoList("典型风采", url + "5"));
			list.add(new ClassRoomInfoList("工作标杆", url + "19"));
			list.add(new ClassRoomInfoList("本色英姿", url + "20"));
			dataList.add(new ClassRoomInfo("先进典型", list));

			list = new ArrayList<ClassRoomInfoList>();
			list.add(new ClassRoomInfoList("政策与解读", url + "6"));
			list.add(new ClassRoomInfoList("服务指南", url + "31"));
			list.add(new ClassRoomInfoList("心灵e站", url + "30"));
			dataList.add(new ClassRoomInfo("服务导航", list));
		}
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView to take effect.
		mListView.addFooterView(initFooterView());
		mListView.setAdapter(new ZmAdapter<ClassRoomInfo>(this, dataList) {

			@Override
			public int setLayout() {
				return R.layout.item_class_room_info;
			}

			@Override
			public void init(ZmHolder zmHolder, ClassRoomInfo t, final int position) {
				TextView tv_title = (TextView) zmHolder.getView(R.id.tv_title);
				GridView mGridView = (GridView) zmHolder.getView(R.id.mGridView);
				tv_title.setText(t.title);
				// Each section row gets its own inner adapter over that section's list; the inner
				// t shadows the outer one and is the tapped entry.
				mGridView.setAdapter(new ZmAdapter<ClassRoomInfoList>(mContext, t.list) {

					@Override
					public int setLayout() {
						return R.layout.item_class_room_info_list;
					}

					@Override
					public void init(ZmHolder zmHolder, final ClassRoomInfoList t, int position) {
						TextView tv_title = (TextView) zmHolder.getView(R.id.tv_title);
						tv_title.setText(t.title);
						zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The entry's title and full link go to SeventhWebActivity in a
								// ClassRoomList built with id -1.
								startActivity(new Intent(mContext, SeventhWebActivity.class).putExtra("room", new ClassRoomList(-1, t.title, t.url)));
							}
						});
					}
				});
			}
		});
	}

	private View initFooterView() {
		View view = View.inflate(mActivity, R.layout.item_class_room_info_footer, null);
		TextView tv_we_chat_name = (TextView) view.findViewById(R.id.tv_we_chat_name);
		// The quoted name is the screen title, so it differs by type.
		tv_we_chat_name.setText("请关注公众号“" + title + "”");
		view.findViewById(R.id.ll_class_room_copy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the same title string shown in the footer text, so the user can paste it
				// elsewhere.
				AtyUtils.copyText(mActivity, title);
			}
		});
		return view;
	}
}
