/*
 * Shows a list of goods rows, each with an image, a name, the current price and a struck-through
 * market price, and opens the goods detail screen when a row is tapped. createViewHolder and
 * getItemView supply an empty holder and an inflated row. initItemView looks up the row's child
 * views once and stores them in the holder. initItemData then fills those views from datas at the
 * given position.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import java.util.List;

public class MyShopGoodsAdapter extends MyBaseAdapter<GoodsIn>{

	public MyShopGoodsAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		 return new MyyGoodsViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		MyyGoodsViewHolder mvh = (MyyGoodsViewHolder) vh;
		mvh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
		mvh.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
		mvh.tv_goodsname.setSingleLine(false);
		mvh.tv_goodsprice=(TextView) convertView.findViewById(R.id.tv_goodsprice);
		mvh.tv_oldprice=(TextView) convertView.findViewById(R.id.tv_oldprice);
		// The strike-through is set here, once per inflated row, so initItemData only has to
		// change the text.
		mvh.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		MyyGoodsViewHolder mvh = (MyyGoodsViewHolder) vh;
		// Every field shown comes from datas.get(position), so the row reflects the list's
		// contents at bind time.
		DuoJiaoApp.imageLoader.loadImage(datas.get(position).imgUrl, mvh.iv_goodsimg);
		mvh.tv_goodsname.setText(datas.get(position).title);
		mvh.tv_goodsprice.setText("¥ "+datas.get(position).price);
		mvh.tv_oldprice.setText("¥ "+datas.get(position).old_price);  //市场价
		// The listener is replaced on every bind, so it always reads datas at the position of the
		// latest bind. id + "" passes the id to GoodsDetailActivity as a String extra named "id".
		mvh.convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", datas.get(position).id+""));
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_mygoodslist, null);
	}
	
	class MyyGoodsViewHolder extends BaseViewHolder{
		ImageView iv_goodsimg;
		TextView tv_goodsname;
		TextView tv_goodsprice;
		TextView tv_oldprice;
	}

}
