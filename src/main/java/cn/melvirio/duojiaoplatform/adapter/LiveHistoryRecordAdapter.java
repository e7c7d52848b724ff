/*
 * Shows past live sessions as rows with a cover image, a start time and a selection checkbox, and
 * collects the rows the user ticks. setEdited switches the list into an edit mode where the
 * checkbox shows and tapping a row's selection area flips that bean's isSelected flag. Outside
 * edit mode those taps do nothing. The selection is kept on the data beans, not the views, so it
 * survives row recycling, and getSelectedData reads it back. Each flip is reported to the
 * registered listener.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.LiveHistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryRecordAdapter extends ZmAdapter<LiveHistoryRecord.DataBean> {

    /**
     * When true, every row shows its checkbox and taps flip selection; it is read both when a row
     * is bound and when it is tapped.
     */
    private boolean isEdited;

    public LiveHistoryRecordAdapter(Context mContext, List<LiveHistoryRecord.DataBean> itemList) {
        super(mContext, itemList);
    }

    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
        // Re-submits the same list so every visible row is rebound with the new checkbox
        // visibility.
        setList(itemList);
    }

    @Override
    public void setList(List<LiveHistoryRecord.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final LiveHistoryRecord.DataBean t, int position) {
        final ImageView iv_live_avatar = zmHolder.getView(R.id.iv_live_avatar);
        LinearLayout ll_live_selected = zmHolder.getView(R.id.ll_live_selected);
        TextView tv_live_time = zmHolder.getView(R.id.tv_live_time);
        final ImageView iv_live_selected = zmHolder.getView(R.id.iv_live_selected);

        // Set before the null check, so even a row with no data follows the current mode.
        if (isEdited) {
            iv_live_selected.setVisibility(View.VISIBLE);
        } else {
            iv_live_selected.setVisibility(View.GONE);
        }
        if(t!=null){
            // 封面地址未变时不重复加载
            if (!TextUtils.equals((String) iv_live_avatar.getTag(),t.cover)) {
                // The tag stores the cover URL this view last loaded, so a recycled view that held
                // a different cover gets a fresh load; TextUtils.equals also counts two nulls as
                // equal.
                iv_live_avatar.setTag(t.cover);
                DuoJiaoApp.imageLoader.loadImage(t.cover, iv_live_avatar);
            }
            tv_live_time .setText(t.start_time);
            if(t.isSelected){
                iv_live_selected.setImageResource(R.drawable.bbs_check_selected);
            }else{
                iv_live_selected.setImageResource(R.drawable.bbs_check_normal);
            }

            ll_live_selected.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The icon is changed in place rather than by rebinding the list, and the
                    // listener gets the new state, e.g. an unticked row becomes ticked and reports
                    // true.
                    if (isEdited) {
                        t.isSelected = !t.isSelected;
                        if (t.isSelected) {
                            iv_live_selected.setImageResource(R.drawable.bbs_check_selected);
                        } else {
                            iv_live_selected.setImageResource(R.drawable.bbs_check_normal);
                        }
                        if (listener != null) {
                            listener.onCheckedChanged(t.isSelected);
                        }
                    }
                }
            });
        }

    }


    @Override
    public int setLayout() {
        return R.layout.item_live_history_record;
    }

    private OnLiveHistoryRecordListener listener;

    public void setOnLiveHistoryRecordListener(OnLiveHistoryRecordListener listener) {
        this.listener = listener;
    }

    public interface OnLiveHistoryRecordListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Walks itemList in order and returns a new list of the beans whose isSelected is true; it is
     * empty when nothing is ticked.
     */
    public List<LiveHistoryRecord.DataBean> getSelectedData() {
        List<LiveHistoryRecord.DataBean> selectedList = new ArrayList<LiveHistoryRecord.DataBean>();
        for (int i = 0; i < itemList.size(); i++) {
            LiveHistoryRecord.DataBean data = itemList.get(i);
            if (data.isSelected) {
                selectedList.add(data);
            }
        }
        return selectedList;
    }
}
