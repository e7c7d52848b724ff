/*
 * Provides a quantity stepper made of a minus button, the current count and a plus button. Each
 * tap changes the count by one and redraws it. It then tells the registered listener the new count
 * and the direction: type 1 for plus and 2 for minus.
 */
package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

public class ShopCarCountView extends FrameLayout implements View.OnClickListener {

	private ImageView iv_count_minus, iv_count_plus;
	private TextView tv_count_goods;

	private int count;// 购物车商品数量
	
	private OnShopCarCountChangeListener listener;

	public ShopCarCountView(Context context) {
		super(context);
		init();
	}

	public ShopCarCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShopCarCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.shop_car_count_view, this);
		tv_count_goods = (TextView) view.findViewById(R.id.tv_count_goods);
		iv_count_minus = (ImageView) view.findViewById(R.id.iv_count_minus);
		iv_count_minus.setOnClickListener(this);
		iv_count_plus = (ImageView) view.findViewById(R.id.iv_count_plus);
		iv_count_plus.setOnClickListener(this);
		setCount(0);
	}

	public int getCount() {
		return count;
	}

	/**
	 * At 0, the minus button and the number are made invisible, and invisible views take no taps.
	 * The stepper therefore cannot go below 0 through its own buttons.
	 */
	public void setCount(int count) {
		this.count = count;
		tv_count_goods.setText(count + "");
		if (count == 0) {
			iv_count_minus.setVisibility(View.INVISIBLE);
			tv_count_goods.setVisibility(View.INVISIBLE);
		} else {
			iv_count_minus.setVisibility(View.VISIBLE);
			tv_count_goods.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int type = 0;// 加上1,减一为2
		switch (v.getId()) {
		case R.id.iv_count_minus:
			setCount(count - 1);
			type = 2;
			break;
		case R.id.iv_count_plus:
			setCount(count + 1);
			type = 1;
			break;
		}
		// The listener receives the count after setCount has already applied it. For example, a
		// plus tap at 2 reports (3, 1).
		if (listener != null) {
			listener.onShopCarCountChanged(count, type);
		}
	}

	public void setOnShopCarCountChangeListener(OnShopCarCountChangeListener listener) {
		this.listener = listener;
	}

	public interface OnShopCarCountChangeListener {
		public void onShopCarCountChanged(int count, int type);
	}
}
