/*
 * Shows a bottom popup for choosing a goods spec and a count, then hands the count back to
 * GoodsDetailActivity. The constructor builds the views from activity.goodsDetail, and a
 * GoodsCateAdapter gets this popup so a chosen spec comes back through getPrice. show() records
 * which action the confirm button triggers and dims the window; dismissing restores it. getPrice
 * writes the chosen spec's price, stock and id into the shared goodsDetail object, which the count
 * buttons then read as their stock limit.
 */
package cn.melvirio.duojiaoplatform.popwin;

import an.melvirio.appoaframework.utils.MyUtils;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.GoodsCateAdapter;
import cn.melvirio.duojiaoplatform.bean.GoodsCategory;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.bumptech.glide.Glide;

public class GoodsCatePop implements OnClickListener {
	private GoodsDetailActivity activity;
	private PopupWindow popWindow;
	private GoodsCateAdapter goodsCateAdapter;
	private TextView tv_goodsprice;
	private TextView tv_goodsname;
	private ListView lv_categorys;
	private TextView tv_goodsnum;
	private TextView tv_textcatestr;
	private TextView tv_goodscount;

	public GoodsCatePop(GoodsDetailActivity activity) {
		this.activity = activity;
		initPop();
	}

	private void initPop() {
		View popRootView = View.inflate(activity, R.layout.popwin_goodscate,
				null);
		popWindow = MyUtils.getPopWindow(popRootView);
		ImageView iv_windowclose = (ImageView) popRootView
				.findViewById(R.id.iv_windowclose);
		ImageView iv_goodsimg = (ImageView) popRootView
				.findViewById(R.id.iv_goodsimg);
		tv_goodsprice = (TextView) popRootView.findViewById(R.id.tv_goodsprice);
		tv_goodsname = (TextView) popRootView.findViewById(R.id.tv_goodsname);
		lv_categorys = (ListView) popRootView.findViewById(R.id.lv_categorys);
		TextView tv_jian = (TextView) popRootView.findViewById(R.id.tv_jian);
		tv_goodsnum = (TextView) popRootView.findViewById(R.id.tv_goodsnum);
		TextView tv_jia = (TextView) popRootView.findViewById(R.id.tv_jia);
		TextView tv_sure = (TextView) popRootView.findViewById(R.id.tv_sure);
		tv_textcatestr = (TextView) popRootView
				.findViewById(R.id.tv_textcatestr);
		tv_goodscount = (TextView) popRootView.findViewById(R.id.tv_goodscount);
		tv_jian.setOnClickListener(this);
		tv_jia.setOnClickListener(this);
		iv_windowclose.setOnClickListener(this);
		tv_sure.setOnClickListener(this);

		// 加载图片
		Glide.with(activity).load(activity.goodsDetail.imgUrl).into(iv_goodsimg);
		tv_goodsprice.setText("￥ " + activity.goodsDetail.price);
		tv_goodsname.setText(activity.goodsDetail.title);
		// The adapter receives this popup so it can call getPrice and notifyTextView when a spec
		// is picked.
		goodsCateAdapter = new GoodsCateAdapter(activity,
				activity.goodsDetail.specsql, this, activity.mobileCa);
		// The spec list is filled only when is_buying is "0"; otherwise the remark text is shown
		// instead and no spec can be chosen.
		if (activity.goodsDetail.is_buying.equals("0")) {//未抢购
			lv_categorys.setAdapter(goodsCateAdapter);
		}else {//已抢购
			tv_textcatestr.setText(activity.goodsDetail.Remark_SM);
		}

		popWindow.setWidth(MyUtils.getWindowWidth(activity));
		// Undoes the 0.7 dimming applied in show().
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				MyUtils.setBackAlpha(activity, (float) 1);
			}
		});
	}

	/**
	 * Action for the confirm button: 1 only closes, 2 adds to cart, 3 buys now; other values only
	 * close.
	 */
	int type = 1;

	// 1:纯展示
	// 2：加入购物车
	// 3：立即购买
	public void show(View v, int type) {
		this.type = type;
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		MyUtils.setBackAlpha(activity, (float) 0.7);
	}

	public void notifyTextView(String text) {
		tv_textcatestr.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jian:
			// The count text must hold an integer, or Integer.parseInt throws.
			String count2 = tv_goodsnum.getText().toString().trim();
			int intcount2 = Integer.parseInt(count2);
			intcount2--;
			// The count never drops below 1, so pressing minus at 1 keeps 1.
			if (intcount2 < 1) {
				intcount2 = 1;
			}
			tv_goodsnum.setText(intcount2 + "");
			break;
		case R.id.tv_jia:
			String count = tv_goodsnum.getText().toString().trim();
			int intcount = Integer.parseInt(count);
			// A quantity of -1 means no stock limit; with quantity 5 and a count of 5, plus shows
			// a toast instead of rising to 6.
			if (activity.goodsDetail.quantity != -1) {
				if (intcount < activity.goodsDetail.quantity) {
					intcount++;
					tv_goodsnum.setText(intcount + "");
				} else {
					MyUtils.showToast(activity, "不能超过该商品库存");
				}
			} else {
				intcount++;
				tv_goodsnum.setText(intcount + "");
			}

			break;
		case R.id.iv_windowclose:
			popWindow.dismiss();
			break;
		case R.id.tv_sure:
			// Confirming requires a spec chosen in the adapter; without one, a toast is shown and
			// the popup stays open.
			boolean isSelected = goodsCateAdapter.isSelected();
			if (!isSelected) {
				MyUtils.showToast(activity, "请选择规格分类");
				return;
			}
			popWindow.dismiss();
			// The count is read from the text view again, so the value sent to the activity is
			// exactly what is displayed.
			switch (type) {
			case 1:
				break;
			case 2:
				activity.add2shopcart(Integer.parseInt(tv_goodsnum.getText()
						.toString().trim()));
				break;
			case 3:
				activity.derect2buy(Integer.parseInt(tv_goodsnum.getText()
						.toString().trim()));
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called by the adapter when a spec is chosen; it overwrites goodsDetail's price, stock and
	 * selected spec.
	 */
	public void getPrice(GoodsCategory cate) {
		activity.goodsDetail.price = cate.mobcate_price;
		// The stock text may carry a fraction, such as "5.0", which becomes 5.
		activity.goodsDetail.quantity = (int) Double.parseDouble(cate.mobcate_num);
		activity.goodsDetail.selectedCateId = cate.id;
		activity.goodsDetail.selectedCateString = cate.title;
		String count2 = tv_goodsnum.getText().toString().trim();
		int intcount2 = Integer.parseInt(count2);
		// If the shown count exceeds the new stock, for example 8 against 5, it is lowered to 5;
		// -1 stock leaves it alone.
		if (activity.goodsDetail.quantity != -1 && intcount2 > activity.goodsDetail.quantity) {
			tv_goodsnum.setText(activity.goodsDetail.quantity + "");
		}
		tv_goodsprice.setText("￥ " + activity.goodsDetail.price);
		tv_goodscount.setText("库存："+activity.goodsDetail.quantity);
		tv_textcatestr.setText(activity.goodsDetail.selectedCateString);
	}
}
