/*
 * Renders the handling history of one service ticket, one row per step, showing its add_time and
 * contents unchanged.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CustomerServiceCenterDetails;

import java.util.List;

/**********************************************
 * 描述：客服处理进程
 **********************************************/

public class CustomerServiceProgressAdapter extends ZmAdapter<CustomerServiceCenterDetails.DataBean.CustomerServiceProgress> {

    public CustomerServiceProgressAdapter(Context mContext, List<CustomerServiceCenterDetails.DataBean.CustomerServiceProgress> itemList) {
        super(mContext, itemList);
    }

    /**
     * Replaces the rows and refreshes the list in one step.
     */
    @Override
    public void setList(List<CustomerServiceCenterDetails.DataBean.CustomerServiceProgress> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, CustomerServiceCenterDetails.DataBean.CustomerServiceProgress t, int position) {
        TextView tv_progress_time = (TextView) zmHolder.getView(R.id.tv_progress_time);
        TextView tv_progress_title = (TextView) zmHolder.getView(R.id.tv_progress_title);
        // Reads t with no null check, so every entry in the list must be non-null.
        tv_progress_time.setText(t.add_time);
        tv_progress_title.setText(t.contents);
    }

    @Override
    public int setLayout() {
        return R.layout.item_customer_service_progress;
    }
}
