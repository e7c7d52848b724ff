/*
 * Binds tracking entries into item_kuai_di_100 rows, each with a dot, a message and its time.
 * Every row first gets one dot drawable and one text color. The entry at position 0 then gets the
 * other dot and another color, so only the first row stands out.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.KuaiDi100;

import java.util.List;

/**
 * 快递100
 */
public class KuaiDi100Adapter extends ZmAdapter<KuaiDi100.DataBean> {


    public KuaiDi100Adapter(Context mContext, List<KuaiDi100.DataBean> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<KuaiDi100.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final KuaiDi100.DataBean t, final int position) {
        ImageView iv_kuaidi_oval = (ImageView) zmHolder.getView(R.id.iv_kuaidi_oval);// 圆点
        TextView tv_kuaidi_message = (TextView) zmHolder.getView(R.id.tv_kuaidi_message);// 物流信息内容
        TextView tv_kuaidi_time = (TextView) zmHolder.getView(R.id.tv_kuaidi_time);// 时间

        // These defaults must come before the position check, because a reused view that once
        // showed position 0 would otherwise keep its highlight.
        iv_kuaidi_oval.setImageResource(R.drawable.oval_translateinfo_grey);
        tv_kuaidi_message.setTextColor(Color.parseColor("#adadad"));
        tv_kuaidi_time.setTextColor(Color.parseColor("#adadad"));
        if (t != null) {
            if (position == 0) {// 表示最新一条数据
                iv_kuaidi_oval.setImageResource(R.drawable.oval_translateinfo);
                tv_kuaidi_message.setTextColor(Color.parseColor("#18b9aa"));
                tv_kuaidi_time.setTextColor(Color.parseColor("#18b9aa"));
            }
            // For example, with three entries only position 0 is highlighted, and the other two
            // keep the defaults.
            tv_kuaidi_message.setText(t.context);
            tv_kuaidi_time.setText(t.time);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_kuai_di_100;
    }
}
