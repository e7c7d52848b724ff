/*
 * Lists the user's service tickets, one row each with the ticket number, a status label and the
 * title. The numeric status maps to a fixed label: 0 pending, 1 in progress, 2 completed.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CustomerServiceCenterList;

import java.util.List;

/**********************************************
 * 描述：服务中心列表
 **********************************************/

public class CustomerServiceCenterListAdapter extends ZmAdapter<CustomerServiceCenterList.DataBean> {

    public CustomerServiceCenterListAdapter(Context mContext, List<CustomerServiceCenterList.DataBean> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<CustomerServiceCenterList.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, CustomerServiceCenterList.DataBean t, int position) {
        TextView tv_service_num = (TextView) zmHolder.getView(R.id.tv_service_num);
        TextView tv_service_status = (TextView) zmHolder.getView(R.id.tv_service_status);
        TextView tv_service_title = (TextView) zmHolder.getView(R.id.tv_service_title);
        if (t != null) {
            // The ticket number follows a fixed label prefix.
            tv_service_num.setText("服务单号：" + t.info_no);
            switch (t.status) {
                case 0:
                    tv_service_status.setText("待处理");
                    break;
                case 1:
                    tv_service_status.setText("处理中");
                    break;
                case 2:
                    tv_service_status.setText("已完成");
                    break;
                // Any status outside 0 to 2 empties the label, so no earlier status text stays on
                // the row.
                default:
                    tv_service_status.setText("");
                    break;
            }
            tv_service_title.setText(t.title);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_customer_service_center_list;
    }
}
