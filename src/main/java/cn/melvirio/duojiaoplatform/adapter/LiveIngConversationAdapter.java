/*
 * Shows the messages of one group conversation during a live session, each row as the sender's
 * nickname and the text of the message. The constructor opens the group conversation from the id
 * passed in. Loading from that conversation goes through a Handler: refresh, refreshSelectLast and
 * refreshSeekTo post codes that make it fetch earlier messages, put them at the head of itemList,
 * and then move the ListView to the last row or to a given row. The Handler is built without a
 * Looper argument, so its messages are handled on the thread that creates the adapter.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class LiveIngConversationAdapter extends ZmAdapter<TIMMessage> {

    private String toChatUsername;// 群组会话ID

    /**
     * The list this adapter feeds; the handler scrolls it after loads and on request.
     */
    private ListView listView;

    private TIMConversation conversation;

    public LiveIngConversationAdapter(Context mContext, List<TIMMessage> itemList, String username, ListView listView) {
        super(mContext, itemList);
        toChatUsername = username;
        this.listView = listView;
        // A group conversation keyed by the id passed in; refreshList reads its messages.
        this.conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, username);
    }

    @Override
    public void setList(List<TIMMessage> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, TIMMessage t, int position) {
        TextView tv_liveing_name = zmHolder.getView(R.id.tv_liveing_name);
        TextView tv_liveing_message = zmHolder.getView(R.id.tv_liveing_message);
        if (t != null) {
            String username = t.getSender();
            // The nickname for the sender id is filled in by the EaseUI helper.
            EaseUserUtils.setUserNick(username, tv_liveing_name);
            // Only the first element is read, and only a text element fills the message view. Any
            // other type shows an empty message text.
            if (t.getElement(0).getType() == TIMElemType.Text) {
                TIMTextElem txtBody = (TIMTextElem) t.getElement(0);
                tv_liveing_message.setText(txtBody.getText());
            } else {
                tv_liveing_message.setText("");
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_live_ing_conversation;
    }


    /**
     * Handler codes: 0 fetches earlier messages, 1 scrolls to the last row, 2 scrolls to the row
     * in message.arg1.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    Handler handler = new Handler() {
        private void refreshList() {
            // 拉取比当前最早一条更早的消息，逐条插到列表头部
            conversation.getMessage(99999999, itemList.size() > 0 ? itemList.get(0) : null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onSuccess(List<TIMMessage> datas) {
                    boolean isFirst = (itemList.size() == 0);

                    // Each accepted message is inserted at index 0, so the order of datas is
                    // reversed in front of the existing rows, e.g. datas [A, B] before list [C]
                    // gives [B, A, C]; a message whose first element has a type not listed is
                    // dropped.
                    for (int i = 0; i < datas.size(); i++) {
                        TIMMessage msg = datas.get(i);
                        TIMElemType type = msg.getElement(0).getType();
                        switch (type) {
                            case Custom:
                            case Face:
                            case File:
                            case Image:
                            case Location:
                            case Sound:
                            case Text:
                            case Video:
                                itemList.add(0, msg);
                                break;
                            default:
                                break;
                        }
                    }
                    setList(itemList);

                    // Only when the list started empty does it jump to the last row; later loads
                    // do no scrolling here.
                    if (isFirst) {
                        listView.setSelection(itemList.size() - 1);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    Log.e("getMessage", s);
                }
            });
        }

        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (itemList.size() > 0) {
                        listView.setSelection(itemList.size() - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    listView.setSelection(position);
                    break;
                default:
                    break;
            }
        }
    };

    public void refresh() {
        // Posts only when no refresh is already queued, so several quick calls collapse into one
        // fetch.
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            android.os.Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
    }

    public void refreshSelectLast() {
        // Clears any pending refresh and scroll, then queues both with the same 100 ms delay; the
        // refresh is queued first, so the handler runs it before the scroll.
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    public void refreshSeekTo(int position) {
        // Unlike refresh, this always queues a fetch, followed by a scroll to the position carried
        // in arg1.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        android.os.Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }
}
