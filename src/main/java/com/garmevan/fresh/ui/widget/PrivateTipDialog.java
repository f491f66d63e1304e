/*
 * Shows a privacy consent dialog that the user can leave only through its two buttons. The
 * constructor keeps the caller's context and calls init, which builds the message as one styled
 * text: an app-name sentence from a string resource, the two bracketed document titles as tappable
 * links, a joining word and a closing paragraph. Each link opens WebviewActivity with a "url"
 * extra and a "title" extra. Callers attach button behaviour through the two setters after
 * construction, and show makes the window background transparent once the dialog is on screen.
 */
package com.garmevan.fresh.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;

public class PrivateTipDialog extends Dialog {

    private final String content1 = "感谢您信任并使用。我们非常重视您的个人信息和隐私保护，为了更好地保证您的个人权益，在您使用我们产品前，请务必仔细阅读";
    private final String content2 = "《用户服务协议》";
    private final String content3 = "《隐私保护政策》";
    private final String content4 = " ，并确认了解我们对您的个人信息处理原则。\n点击同意开始使用我们的产品和服务，我们依法尽全力保护您的个人信息。如您不同意可能无法为您提供完成的服务。";

    private TextView tvContent;
    private Context context;
    public PrivateTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_private_tip);
        // Back presses and taps outside are both ignored, so closing depends on the listeners
        // given to the two button setters.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText("");
        // Without a link movement method the ClickableSpans would draw but never receive taps; the
        // transparent highlight stops a colored block from flashing over a tapped link.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);

        final SpannableString spanStr1 = new SpannableString(content2);
        final SpannableString spanStr2 = new SpannableString(content3);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.agreementUrl);
                intent.putExtra("title", context.getString(R.string.app_name)+"服务协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link styling: the text gets the global_text_one color and
                // keeps its underline.
                ds.setColor(context.getResources().getColor(R.color.global_text_one));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.privacyAgreementUrl);
                intent.putExtra("title", context.getString(R.string.app_name)+"隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.global_text_one));
                ds.setUnderlineText(true);
            }
        };

        // Each span covers its whole bracketed title, and exclusive bounds keep text appended
        // later from becoming part of the link.
        spanStr1.setSpan(span1, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr2.setSpan(span2, 0, content3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Pieces are appended in order after the text was cleared, so the formatted sentence, the
        // first link, " 和 ", the second link and content4 read as one message.
        tvContent.append(String.format(context.getString(R.string.private_tip_cont),context.getString(R.string.app_name)));
        tvContent.append(spanStr1);
        tvContent.append(" 和 ");
        tvContent.append(spanStr2);
        tvContent.append(content4);
    }

    public void setOnYesClickListener(View.OnClickListener listener) {
        // The button does not dismiss the dialog by itself; the given listener must do so if
        // closing is wanted.
        findViewById(R.id.btn_yes).setOnClickListener(listener);
    }

    public void setOnNoClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_no).setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
