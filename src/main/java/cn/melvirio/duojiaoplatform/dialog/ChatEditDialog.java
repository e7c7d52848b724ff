/*
 * Centred pop-up menu offering copy, forward and delete for one chat message. showChatEditDialog
 * stores the message and callback and shows the copy option only for text messages. Any tap passes
 * the stored message to the matching callback method, then closes the dialog.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

public class ChatEditDialog extends BaseDialog implements OnClickListener {

    private TextView tv_chat_edit_copy;
    private View line_chat_edit1;
    private TextView tv_chat_edit_forward;
    private View line_chat_edit2;
    private TextView tv_chat_edit_delete;

    /**
     * Hold the target of the last showChatEditDialog call. They are replaced on every call and
     * read in onClick.
     */
    private TIMMessage message;
    private OnChatEditListener listener;

    public ChatEditDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_chat_edit, null);
        tv_chat_edit_copy = (TextView) view.findViewById(R.id.tv_chat_edit_copy);
        tv_chat_edit_copy.setOnClickListener(this);
        line_chat_edit1 = view.findViewById(R.id.line_chat_edit1);
        tv_chat_edit_forward = (TextView) view.findViewById(R.id.tv_chat_edit_forward);
        tv_chat_edit_forward.setOnClickListener(this);
        line_chat_edit2 = view.findViewById(R.id.line_chat_edit2);
        tv_chat_edit_delete = (TextView) view.findViewById(R.id.tv_chat_edit_delete);
        tv_chat_edit_delete.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    /**
     * Relies on the views bound in initDialog. It reads element 0, so the message needs at least
     * one element.
     */
    public void showChatEditDialog(TIMMessage message, OnChatEditListener listener) {
        this.message = message;
        this.listener = listener;
        // Only a text first element can be copied. For other types both the copy entry and the
        // divider under it are hidden, so the menu has no gap.
        if (message.getElement(0).getType() == TIMElemType.Text) {
            tv_chat_edit_copy.setVisibility(View.VISIBLE);
            line_chat_edit1.setVisibility(View.VISIBLE);
        } else {
            tv_chat_edit_copy.setVisibility(View.GONE);
            line_chat_edit1.setVisibility(View.GONE);
        }
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_edit_copy:
                // With no listener the action is skipped, but the dialog still closes below.
                if (listener != null) {
                    listener.copyMessage(message);
                }
                break;
            case R.id.tv_chat_edit_forward:
                if (listener != null) {
                    listener.forwardMessage(message);
                }
                break;
            case R.id.tv_chat_edit_delete:
                if (listener != null) {
                    listener.deleteMessage(message);
                }
                break;

            default:
                break;
        }
        // Runs after every click, including unknown ids, so each choice closes the menu.
        dismissDialog();
    }

    public interface OnChatEditListener {
        void copyMessage(TIMMessage message);

        void forwardMessage(TIMMessage message);

        void deleteMessage(TIMMessage message);
    }
}
