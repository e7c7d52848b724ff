/*
 * Binds a list of ShopBankList.DataBean entries to rows, putting bankName and bankInfo into two
 * text views found by id through ZmHolder. The layout used for each row is given by setLayout.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.ShopBankList;

import java.util.List;

/**
 * Bank list for a shop; rows use item_shop_bank_list.
 */
public class ShopBankListAdapter extends ZmAdapter<ShopBankList.DataBean> {


    public ShopBankListAdapter(Context mContext, List<ShopBankList.DataBean> itemList) {
        super(mContext, itemList);
    }

    /**
     * Refreshes the list right after the base class takes the new items, so callers only need to
     * call setList.
     */
    @Override
    public void setList(List<ShopBankList.DataBean> itemList) {
        super.setList(itemList);
        this.notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, ShopBankList.DataBean bankList, int position) {
        ((TextView) zmHolder.getView(R.id.tv_bank_name)).setText(bankList.bankName);
        ((TextView) zmHolder.getView(R.id.tv_bank_number)).setText(bankList.bankInfo);
    }

    @Override
    public int setLayout() {
        return R.layout.item_shop_bank_list;
    }


}
