/*
 * Drops a popup below a view offering the two search types other than the current one, and
 * switches the SearchGoodsListActivity to the chosen type. Types are 0, 1 and 2, and each button's
 * label matches the type it selects: 商品 selects 0, 店铺 selects 1, 县区 selects 2. For example, with
 * type 2 the buttons read 商品 and 店铺 and switch to 0 and 1.
 */
package cn.melvirio.duojiaoplatform.popwin;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;

public class RecordPop implements OnClickListener {
	private PopupWindow popWindow;
	Activity act;

	public RecordPop(Activity act, int searchType) {
		this.act = act;
		// searchType must be set before initPop, which uses it to choose the labels.
		this.searchType = searchType;
		initPop();
	}

	private int searchType;

	private void initPop() {
		View rootView = View.inflate(act, R.layout.popwin_investmentrecord, null);
		TextView tv_investment_record = (TextView) rootView.findViewById(R.id.tv_investment_record);
		tv_investment_record.setOnClickListener(this);
		TextView tv_entrust_investmentrecord = (TextView) rootView.findViewById(R.id.tv_entrust_investmentrecord);
		tv_entrust_investmentrecord.setOnClickListener(this);
		// For any type other than 0, 1 or 2, the layout's own labels stay and clicks change
		// nothing.
		if (this.searchType == 0) {
			tv_investment_record.setText("店铺");
			tv_entrust_investmentrecord.setText("县区");
		} else if (this.searchType == 1) {
			tv_investment_record.setText("商品");
			tv_entrust_investmentrecord.setText("县区");
		} else if (this.searchType == 2) {
			tv_investment_record.setText("商品");
			tv_entrust_investmentrecord.setText("店铺");
		}
		popWindow = MyUtils.getPopWindow(rootView);
		// The popup takes one third of the window width.
		popWindow.setWidth(MyUtils.getWindowWidth(act) / 3);
	}

	public void show(View v) {
		popWindow.showAsDropDown(v);
	}

	@Override
	public void onClick(View v) {
		popWindow.dismiss();
		// Requires act to be a SearchGoodsListActivity, or the cast throws on the first click.
		SearchGoodsListActivity sAct = (SearchGoodsListActivity) act;

		int id = v.getId();
		switch (id) {
		case R.id.tv_investment_record:
			if (this.searchType == 0) {
				sAct.changeSearchType(1);
			} else if (this.searchType == 1) {
				sAct.changeSearchType(0);
			} else if (this.searchType == 2) {
				sAct.changeSearchType(0);
			}
			break;
		case R.id.tv_entrust_investmentrecord:
			if (this.searchType == 0) {
				sAct.changeSearchType(2);
			} else if (this.searchType == 1) {
				sAct.changeSearchType(2);
			} else if (this.searchType == 2) {
				sAct.changeSearchType(1);
			}
			break;
		}
	}
}
