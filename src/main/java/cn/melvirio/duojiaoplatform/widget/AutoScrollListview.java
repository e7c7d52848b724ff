/*
 * A ListView that scrolls itself one row at a time. Every 3 seconds the first handler
 * smooth-scrolls by the first child's height over 200 ms. 300 ms later the second handler snaps
 * the selection to the next row and queues the next step. Scrolling starts when an adapter with
 * items is set or when the view is attached, and detaching clears both handlers.
 */
package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class AutoScrollListview extends ListView {

    public AutoScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListview(Context context) {
        super(context);
    }

    /**
     * 设置adapter
     *
     * @param adapter
     */
    public void setMyAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
        // An empty adapter stops the cycle; otherwise the 3-second wait restarts, and removing
        // first keeps repeated calls from stacking messages.
        if (adapter.getCount() == 0) {
            hanler.removeMessages(0);
        } else {
            startScroll();
        }
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        hanler.removeMessages(0);
        hanler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hanler.removeCallbacksAndMessages(null);
        hanler2.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    // 滚动的消息处理
    private Handler hanler = new Handler() {
        public void handleMessage(Message msg) {
            View v = getChildAt(0);// 一个item的view
            // With no child view nothing is rescheduled, so the cycle stops until setMyAdapter or
            // a reattach restarts it.
            if (v != null) {
                // A zero-height row would scroll nothing, so it only retries after 3 seconds.
                if (v.getHeight() == 0) {
                    // 高度为0时不滚动
                    hanler.removeMessages(0);
                    hanler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    hanler.removeMessages(0);
                    smoothScrollBy(v.getHeight(), 200);
                    hanler2.sendEmptyMessageDelayed(0, 300);
                }
            }
        }
    };
    // 滚动的消息处理
    int position = 0;
    private Handler hanler2 = new Handler() {
        public void handleMessage(Message msg) {
            int i = getFirstVisiblePosition();
            // Aligns the list exactly on the next row after the smooth scroll; for example, first
            // visible 4 becomes selection 5.
            setSelection(i + 1);
            hanler.removeMessages(0);
            hanler.sendEmptyMessageDelayed(0, 3000);

        }
    };
}
