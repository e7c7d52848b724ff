/*
 * Asks for a refund-refusal reason in a bottom dialog that reuses a comment-entry layout with a
 * new title and hint, and passes any non-empty reason to the listener set through
 * setOnRefuseRefundOrderListener.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

/**
 * 拒绝退款订单
 */
public class RefuseRefundOrderDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_add_bbs_comments;
    private EditText et_add_bbs_comments;

    public RefuseRefundOrderDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_bbs_add_comments, null);
        tv_add_bbs_comments = (TextView) view.findViewById(R.id.tv_add_bbs_comments);
        // The layout is shared with comment entry, so its label and hint are overwritten here for
        // the refusal use.
        tv_add_bbs_comments.setText("拒绝原因");
        et_add_bbs_comments = (EditText) view.findViewById(R.id.et_add_bbs_comments);
        et_add_bbs_comments.setHint("请输入拒绝原因...");

        view.findViewById(R.id.tv_dialog_cencel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);

        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Empty input shows a toast and breaks, which keeps the dialog open. Otherwise the
            // case has no break and falls through into cancel, so every accepted confirm also
            // dismisses, even when no listener is set.
            case R.id.tv_dialog_confirm:
                if (AtyUtils.isTextEmpty(et_add_bbs_comments)) {
                    AtyUtils.showShort(context, "请输入拒绝原因", false);
                    break;
                } else {
                    if (listener != null){
                        listener.getRefuseReason(AtyUtils.getText(et_add_bbs_comments));
                        // Clearing after delivery means the field starts empty the next time this
                        // instance is shown.
                        et_add_bbs_comments.setText("");
                    }
                }
            case R.id.tv_dialog_cencel:
                dismissDialog();
                break;
        }
    }

    private OnRefuseRefundOrderListener listener;

    public interface OnRefuseRefundOrderListener{
        void getRefuseReason(String reason);
    }
    public void setOnRefuseRefundOrderListener(OnRefuseRefundOrderListener listener){
        this.listener = listener;
    }
}
