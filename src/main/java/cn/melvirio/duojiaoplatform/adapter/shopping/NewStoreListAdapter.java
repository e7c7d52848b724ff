/*
 * Shows a list of stores, each with a logo, name, subtitle, goods count and a five-star row, and
 * opens StoreActivity with the store's id when a row is tapped. initItemView gathers the row's
 * views into a StoreViewHolder once. initItemData rebinds them from datas for each position.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewStoreListAdapter extends MyBaseAdapter<Store>{
	int type;
	public NewStoreListAdapter(Context ctx, List<Store> datas,int type) {
		super(ctx, datas);
		this.type=type;
	}

	@Override
	public StoreViewHolder createViewHolder() {
		 return new StoreViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		StoreViewHolder gvh = (StoreViewHolder) vh;
		gvh.iv_lisimg = (ImageView) convertView.findViewById(R.id.iv_lisimg);
		gvh.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
		gvh.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
		gvh.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
		gvh.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
		gvh.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
		gvh.tv_lisname = (TextView) convertView.findViewById(R.id.tv_lisname);
		gvh.tv_listsecondtittle=(TextView) convertView.findViewById(R.id.tv_listsecondtittle);
		gvh.tv_hasgoodscount=(TextView) convertView.findViewById(R.id.tv_hasgoodscount);
	}

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		final Store StoreIn=datas.get(position);
		StoreViewHolder gvh = (StoreViewHolder) vh;
		// The image URL is kept as the view's tag, so rebinding the holder to the same store skips
		// a reload; a null tag or a different URL loads the image again. The tag is cast to
		// String, so no other code may put a non-String tag on this view.
		if(gvh.iv_lisimg.getTag() == null || !((String)gvh.iv_lisimg.getTag()).equals(StoreIn.imgUrl)){
			gvh.iv_lisimg.setTag(StoreIn.imgUrl);
			ImageLoader.getInstance().displayImage(StoreIn.imgUrl,gvh.iv_lisimg);
		}
		gvh.tv_lisname.setText(StoreIn.title);
		gvh.tv_lisname.setSingleLine();
		gvh.tv_listsecondtittle.setText(StoreIn.subhead);
		// The listener captures StoreIn, so a tap opens the store bound in the latest call and
		// passes its id as the "id" extra.
		gvh.convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, StoreActivity.class).putExtra("id", StoreIn.id));
			}
		});
		// Html.fromHtml renders sales_num in red between the fixed text; the number is
		// concatenated straight into the markup.
		gvh.tv_hasgoodscount.setText(Html.fromHtml("共有<font color='#fe0000'>"+StoreIn.sales_num+"</font>件商品"));
		// All five stars are reset to star_full first, because the checks below only ever switch
		// stars to starempty_dark.
		gvh.iv_star1.setImageResource(R.drawable.star_full);
		gvh.iv_star2.setImageResource(R.drawable.star_full);
		gvh.iv_star3.setImageResource(R.drawable.star_full);
		gvh.iv_star4.setImageResource(R.drawable.star_full);
		gvh.iv_star5.setImageResource(R.drawable.star_full);
		// Star n becomes starempty_dark when score is greater than n-1. Example: score 3 turns
		// stars 1 to 3 into starempty_dark and leaves 4 and 5 star_full. A score of 0 or less
		// leaves all five full, and a score of 5 or more switches all five.
		if(StoreIn.score>0){
			gvh.iv_star1.setImageResource(R.drawable.starempty_dark);
		}
		if(StoreIn.score>1){
			gvh.iv_star2.setImageResource(R.drawable.starempty_dark);
		}
		if(StoreIn.score>2){
			gvh.iv_star3.setImageResource(R.drawable.starempty_dark);
		}
		if(StoreIn.score>3){
			gvh.iv_star4.setImageResource(R.drawable.starempty_dark);
		}
		if(StoreIn.score>4){
			gvh.iv_star5.setImageResource(R.drawable.starempty_dark);
		}
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_storelist2, null);
	}
	
	class StoreViewHolder extends BaseViewHolder{
		public ImageView iv_lisimg;//店铺头像
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
		public TextView tv_lisname;//店铺名
		public TextView tv_listsecondtittle;//副标题
		public TextView tv_hasgoodscount;//商品数量
	}
	
}
