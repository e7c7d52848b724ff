/*
 * Shows a titled logistics screen whose list is filled in initViews with seven default-constructed
 * TransInfo entries rendered by TransInfoListAdapter. Nothing is loaded in initData.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.TransInfoListAdapter;
import cn.melvirio.duojiaoplatform.bean.TransInfo;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

import java.util.ArrayList;
import java.util.List;

public class UsrOrderTransInfoActivity extends DuoJiaoActivity implements View.OnClickListener {
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_ordertransdetail);
	}
	@Override
	public void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText("查看物流");
		ListView lv_transitem=(ListView) findViewById(R.id.lv_transitem);
		// The list is built locally and not kept in a field, so changing the rows needs a new
		// adapter.
		List<TransInfo> datas=new ArrayList<TransInfo>();
		datas.add(new TransInfo());
		datas.add(new TransInfo());
		datas.add(new TransInfo());
		datas.add(new TransInfo());
		datas.add(new TransInfo());
		datas.add(new TransInfo());
		datas.add(new TransInfo());
		lv_transitem.setAdapter(new TransInfoListAdapter(mActivity, datas));
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
