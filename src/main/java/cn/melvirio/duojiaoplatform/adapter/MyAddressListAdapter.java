/*
 * Shows the user's saved addresses with name, formatted phone, full address and a default marker.
 * Taps to make an address the default, edit it or delete it are forwarded to a registered
 * listener. When the adapter is built with isReturn true, the edit panel is hidden in every row.
 * The adapter changes no data itself: each action hands the row's bean to the listener. The
 * default tap is passed on only for an address that is not already the default.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.MyAddressList;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import java.util.List;

public class MyAddressListAdapter extends ZmAdapter<MyAddressList.DataBean> {

    /**
     * Fixed at construction; true hides ll_edit_address in every row.
     */
    private boolean isReturn;

    public MyAddressListAdapter(Context mContext, List<MyAddressList.DataBean> itemList, boolean isReturn) {
        super(mContext, itemList);
        this.isReturn = isReturn;
    }

    @Override
    public void setList(List<MyAddressList.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final MyAddressList.DataBean t, int position) {
        TextView tv_address_name = zmHolder.getView(R.id.tv_address_name);
        TextView tv_address_phone = zmHolder.getView(R.id.tv_address_phone);
        TextView tv_address_info = zmHolder.getView(R.id.tv_address_info);
        TextView tv_address_default = zmHolder.getView(R.id.tv_address_default);
        TextView tv_address_edit = zmHolder.getView(R.id.tv_address_edit);
        TextView tv_address_delete = zmHolder.getView(R.id.tv_address_delete);
        View ll_edit_address = zmHolder.getView(R.id.ll_edit_address);
        if (isReturn) {
            ll_edit_address.setVisibility(View.GONE);
        } else {
            ll_edit_address.setVisibility(View.VISIBLE);
        }
        // Reset to the normal icon first because rows are recycled, so a row that last showed the
        // default address would otherwise keep the selected icon.
        tv_address_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_address_normal, 0, 0, 0);
        if(t!=null){
            tv_address_name.setText(t.name);
            tv_address_phone.setText(AtyUtils.formatMobile(t.mobile));
            // The parts are joined with no separator, e.g. sheng "A", shi "B", xian "C" and
            // address "D" show "ABCD".
            tv_address_info.setText(t.sheng + t.shi + t.xian + t.address);
            // Only the exact value 1 marks the default; any other value keeps the normal icon.
            if (t.is_default == 1) {
                tv_address_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_address_selected, 0, 0, 0);
            }

            tv_address_default.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the address that is already the default does nothing.
                    if (t.is_default != 1) {
                        if (listener != null) {
                            listener.setDefaultMyAddress(t);
                        }
                    }
                }
            });

            tv_address_edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.editMyAddress(t);
                    }
                }
            });

            tv_address_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteMyAddress(t);
                    }
                }
            });
        }

    }


    @Override
    public int setLayout() {
        return R.layout.item_my_address_list;
    }

    /**
     * Null until set; every tap handler checks it, so taps are ignored when no listener is
     * registered.
     */
    private OnMyAddressEditListener listener;

    public void setOnMyAddressEditListener(OnMyAddressEditListener listener) {
        this.listener = listener;
    }

    public interface OnMyAddressEditListener {
        void setDefaultMyAddress(MyAddressList.DataBean address);

        void editMyAddress(MyAddressList.DataBean address);

        void deleteMyAddress(MyAddressList.DataBean address);
    }
}
