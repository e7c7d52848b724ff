/*
 * Binds a cart grouped by store: each row holds one CartGoods with a store checkbox and a nested
 * ListView whose ItemCartListAdapter shows that store's goods. Selection lives in the data, as
 * CartGoods.isselect and each GoodsIn.selected. Tapping a store's checkbox pushes its flag down to
 * all of its goods. checkAll then recomputes each store flag from its goods and reports the
 * overall state to the fragment, and countPrice reports the total of the selected goods. The edit
 * flag from setType reaches each nested adapter on every bind, and getCheckGoods and getCartGoods
 * read the selection back out.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CartGoods;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment3;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends MyBaseAdapter<CartGoods>{

    /**
     * The outer list this adapter feeds; checkPos scans its visible children to refresh store
     * checkboxes without a full rebind.
     */
    private ListView lv_list;
    private boolean isEdit;
    private FifthFragment3 fragment;

    public CartAdapter(Context ctx, List<CartGoods> datas, FifthFragment3 fragment,ListView lv_list) {
        super(ctx, datas);
        this.fragment = fragment;
        this.isEdit = false;
        this.lv_list = lv_list;
    }

    /**
     * Rebinds the visible rows so each nested adapter receives the new edit flag through
     * initItemData.
     */
    public void setType(boolean isedit){
        this.isEdit = isedit;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new CartViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        CartViewHolder cvh = (CartViewHolder) vh;
        cvh.iv_storechecked = (ImageView) convertView.findViewById(R.id.iv_storechecked);
        cvh.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
        cvh.lv_goodsitem = (ListView) convertView.findViewById(R.id.lv_goodsitem);
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        final CartViewHolder cvh = (CartViewHolder) vh;
        // Stored so that checkPos can match a visible row view back to its data index.
        cvh.position = position;
        //一个商家
        final CartGoods cartGoods = datas.get(position);
        cvh.iv_storechecked.setImageResource(cartGoods.isselect ? R.drawable.checked : R.drawable.nocheck);
        cvh.tv_storename.setText(cartGoods.shopname);
        // A recycled row already owns a nested adapter, so that adapter is refilled with this
        // store's goods and index instead of being replaced.
        if(cvh.lv_goodsitem.getAdapter() != null){
            ItemCartListAdapter adapter = (ItemCartListAdapter) cvh.lv_goodsitem.getAdapter();
            adapter.setType(isEdit);
            adapter.setData(cartGoods.goodsList,position);
        }else{
            cvh.lv_goodsitem.setAdapter(new ItemCartListAdapter(ctx,cartGoods.goodsList,fragment,this,position,isEdit));
        }
        cvh.iv_storechecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the store applies its new state to all of its goods; e.g. an unselected
                // store with three goods, one selected, becomes selected with all three selected.
                datas.get(position).isselect = ! datas.get(position).isselect;
                cvh.iv_storechecked.setImageResource(datas.get(position).isselect ? R.drawable.checked : R.drawable.nocheck);

                //给他所有商品
                for(int i = 0 ;i < datas.get(position).goodsList.size() ;i++){
                    datas.get(position).goodsList.get(i).selected = datas.get(position).isselect;
                }

                if(cvh.lv_goodsitem.getAdapter() != null){
                    ItemCartListAdapter adapter = (ItemCartListAdapter) cvh.lv_goodsitem.getAdapter();
                    adapter.setType(isEdit);
                    adapter.setData(datas.get(position).goodsList,position);
                }else{
                    cvh.lv_goodsitem.setAdapter(new ItemCartListAdapter(ctx,datas.get(position).goodsList,fragment,CartAdapter.this,position,isEdit));
                }

                // Store flags and the fragment's all-select state are recomputed first, then the
                // new total is reported.
                checkAll();
                countPrice();
            }
        });
    }

    public void nogoods() {
        //移除一个
        for(int i = 0 ;i < datas.size() ; i++){
            if(datas.get(i).goodsList.size() == 0){
                datas.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
        // Once the last store is gone, the total is reported again, edit mode is switched off here
        // and in the fragment, and the fragment refreshes its empty and edit views.
        if(datas.size() == 0){
            countPrice();
            fragment.checkHasGoods();
            fragment.setAllCheck(false);
            isEdit = false;
            fragment.isEdit = false;
            fragment.checkEdit();
            countPrice();
            fragment.checkHasGoods();
        }
    }

    /**
     * 是否全选以及计价
     */
    public void checkAll(){
        // The result is true only when checkPos returns true for every store; the loop does not
        // stop at a false, so every store flag and checkbox still gets refreshed.
        if(datas.size() != 0){
            boolean isselect = true;

            //从第一个开始到最后一个给他判断
            for(int i = 0; i < datas.size(); i++){
                boolean checkPos = checkPos(i);
                if(!checkPos){
                    isselect = false;
                }
            }
            fragment.setAllCheck(isselect);
        }else{
            // With no stores, the price and the empty state are refreshed instead of the
            // all-select flag.
            countPrice();
            fragment.checkHasGoods();
        }
    }

    /**
     * A store counts as selected when all its goods are selected, so a store with no goods counts
     * as selected. The flag is written back into the data, and the checkbox of that store's row is
     * updated if the row is on screen.
     */
    private boolean checkPos(int position){
        boolean isselect = true;
        CartGoods cartGoods = datas.get(position);
        for(int j = 0 ;j < cartGoods.goodsList.size();j++){
            if(!cartGoods.goodsList.get(j).selected){
                isselect = false;
                break;
            }
        }
        cartGoods.isselect = isselect;
        // Only visible rows have child views; rows off screen get the right image from
        // initItemData when they are next bound.
        for(int i = 0 ;i < lv_list.getChildCount(); i++){
            View childView = lv_list.getChildAt(i);
            Object tag = childView.getTag();
            if(tag != null){
                CartViewHolder cvh = (CartViewHolder) tag;
                if(position == cvh.position){
                    ImageView iv_storechecked = (ImageView) childView.findViewById(R.id.iv_storechecked);
                    iv_storechecked.setImageResource(cartGoods.isselect ? R.drawable.checked : R.drawable.nocheck);
                }
            }
        }
        return isselect;
    }

    /**
     * 计价只算选中
     */
    public void countPrice() {
        // Sums price times quantity over the selected goods only; e.g. price "12.5" with num 2
        // adds 25.0. Float.parseFloat throws NumberFormatException when a price string is not
        // numeric.
        double total = 0;
        for(int i = 0 ;i < datas.size(); i++){
            for(int j = 0 ;j < datas.get(i).goodsList.size(); j++){
                if(datas.get(i).goodsList.get(j).selected){
                    float f = datas.get(i).goodsList.get(j).num;
                    float price = Float.parseFloat(datas.get(i).goodsList.get(j).price);
                    total += (price * f);
                }
            }
        }
        fragment.notifyPrice(total);
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_cartlist, null);
    }

    /**
     * 得到选中的商品
     */
    public List<GoodsIn> getCheckGoods() {
        // Returns the selected goods objects themselves across all stores, in store order and then
        // item order.
        List<GoodsIn> goods = new ArrayList<>();
        for(int i = 0 ;i < datas.size(); i++){
            for(int j = 0 ;j < datas.get(i).goodsList.size(); j++){
                if(datas.get(i).goodsList.get(j).selected){
                    goods.add(datas.get(i).goodsList.get(j));
                }
            }
        }
        return goods;
    }

    class CartViewHolder extends BaseViewHolder{

        ImageView iv_storechecked;
        TextView tv_storename;
        ListView lv_goodsitem;
        int position;
    }

    /**
     * A store flagged as selected is added as it is. Any other store is copied with only its
     * selected goods, and is left out when none of them are selected. E.g. store A flagged
     * selected and store B with one of two goods selected give A plus a copy of B holding that one
     * item.
     */
    public List<CartGoods> getCartGoods() {
        List<CartGoods> cars = new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            CartGoods car = datas.get(i);
            if(!car.isselect){
                CartGoods c = new CartGoods();
                c.shopid = car.shopid;
                c.shopname = car.shopname;
                c.goodsList = new ArrayList<>();
                for(int j=0;j<car.goodsList.size();j++){
                    if(car.goodsList.get(j).selected){
                        c.goodsList.add(car.goodsList.get(j));
                    }
                }
                if(c.goodsList.size()>0){
                    cars.add(c);
                }
            }else{
                cars.add(car);
            }
        }
        return cars;
    }
}
