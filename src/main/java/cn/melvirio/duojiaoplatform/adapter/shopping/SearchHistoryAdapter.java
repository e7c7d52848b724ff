/*
 * Shows search history strings as list rows, each one a TextView built in code rather than
 * inflated. The row itself is the only view, so the holder just keeps it as convertView and each
 * bind sets the string at that position as its text.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

import java.util.List;


public class SearchHistoryAdapter extends MyBaseAdapter<String> {

    public SearchHistoryAdapter(Context ctx, List<String> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ScViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        // Stores the row as the holder's view; initItemData casts it back to TextView, which only
        // works while getItemView returns a TextView.
        vh.convertView = (TextView) convertView;
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        ((TextView) vh.convertView).setText(datas.get(position));
    }

    @Override
    public View getItemView() {
        // Padding of 8dp is converted to pixels with MyUtils.dip2px so the spacing looks the same
        // on any screen density; text size is given in sp.
        TextView iew = new TextView(ctx);
        int pTB = MyUtils.dip2px(ctx, 8);
        iew.setPadding(0, pTB, 0, pTB);
        iew.setGravity(Gravity.CENTER);
        iew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        iew.setTextColor(Color.parseColor("#333333"));
        iew.setBackgroundResource(R.drawable.rect_e0bg);
        return iew;
    }

    /**
     * Has no fields because the row TextView is kept in the base holder's convertView.
     */
    class ScViewHolder extends BaseViewHolder {

    }

}
