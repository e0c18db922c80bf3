/*
 * Builds a login-progress dialog that touch-outside and back cannot cancel. Its title is the login
 * label followed by the account in red, or a tip text when the account is empty. A loading
 * animation plays while it is shown, and the close icon is the only control that dismisses it.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 登录
 */
public class LoginingDialog extends BaseDialog {

    TextView title;
    private ImageView imgBtnClose;

    public LoginingDialog(Context context, String account) {
        super(context, "xianyu_dialog_logining");
        title = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_tv_title"));
        imgBtnClose = (ImageView) findViewById(ResourceUtils.getId(mContext, "pj_main_title_close"));
        imgBtnClose.setOnClickListener(closeListener);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // An empty account is replaced by the tip string, so the red part is never blank.
        if (StringUtils.isEmpty(account)) {
            account = ResourceUtils.getValueStringByResId(context, "xianyugame_logining_tip");
        }

        // The account is wrapped in a font tag with colour #c30202, and Html.fromHtml renders that
        // colour in the TextView.
        title.setText(Html.fromHtml(ResourceUtils.getValueStringByResId(context, "xiangyugame_login_tv_account") + "<font color='#c30202'>" + account + "</font>"));

        ImageView loading = (ImageView) findViewById(ResourceUtils.getId(context, "iv_loading"));
        // The animation is kept only in a local variable, so dismiss does not reach it.
        final AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        anim.start();
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
