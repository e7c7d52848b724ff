/*
 * Shows a non-cancelable bottom-sheet privacy consent prompt whose links open the agreement
 * screen, and routes its two buttons to either an exit confirmation or an agreement callback.
 * initDialog builds the view and the styled text once. onClick handles cancel by stacking a hint
 * dialog whose confirm finishes the host activity. It handles confirm by notifying the listener
 * set through setOnPrivacyPolicyListener, recording a first-launch flag and dismissing.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.ui.user.activity.RegisterAgreementActivity;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;

/**
 * 隐私政策提示
 */
public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set by setOnPrivacyPolicyListener; when it is null, confirming only dismisses the dialog and
     * the first-launch flag is not written.
     */
    private OnPrivacyPolicyListener onPrivacyPolicyListener;

    public interface OnPrivacyPolicyListener {
        void agreePolicy();
    }

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_privacy_policy, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        TextView tv_privacy_policy = (TextView)view.findViewById(R.id.tv_privacy_policy);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans below,
        // so the two titles would be colored but do nothing.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        // Each color and click-span pair is chained right after the title it follows. The user
        // agreement link opens RegisterAgreementActivity with no extra, and the privacy link opens
        // the same activity with extra "type" set to 1.
        SpannableStringBuilder text = SpannableStringUtils.getBuilder("")
                .append("【请注意】您点击同意即表示您已阅读并同意我们的")
                .append("《用户协议》")
                .setForegroundColor(ContextCompat.getColor(context, R.color.colorTheme))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(new Intent(context, RegisterAgreementActivity.class));
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // ClickableSpan draws an underline by default; clearing it leaves the
                        // theme color as the only link marker.
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setForegroundColor(ContextCompat.getColor(context, R.color.colorTheme))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(new Intent(context, RegisterAgreementActivity.class).putExtra("type",1));
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                })
                .append("。我们将尽全力保护您的个人信息及合法权益，再次感谢您的信任！")
                .create();
        tv_privacy_policy.setText(text);

        dialog = initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
        // Back presses cannot close the prompt, so the user must choose one of the two buttons.
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Declining does not dismiss this dialog; a hint dialog is stacked on top, and
                // only its confirm callback acts, finishing the host, which is why context must be
                // an Activity.
                new DefaultHintDialog(context).showHintDialog("您若不同意隐私政策，\n很抱歉我们无法为您提供服务", "温馨提示", "返回授权", "退出应用", new HintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        ((Activity) context).finish();
                    }
                });
                break;
            case R.id.tv_confirm:
                if (onPrivacyPolicyListener != null){
                    onPrivacyPolicyListener.agreePolicy();
                    //首次启动的标志
                    SharedPreferences mSharedPreferences = context.getSharedPreferences("duojiaoplatform", Context.MODE_PRIVATE);
                    // Written only after the listener has run; commit() writes synchronously, so
                    // the flag is stored before the dialog is dismissed.
                    mSharedPreferences.edit().putBoolean("isFrist1", false).commit();
                }
                dismissDialog();
                break;
        }
    }

    public void setOnPrivacyPolicyListener(OnPrivacyPolicyListener onPrivacyPolicyListener) {
        this.onPrivacyPolicyListener = onPrivacyPolicyListener;
    }
}
