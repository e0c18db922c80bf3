/*
 * Full-screen dialog that shows a url in the page built by H5WebViewActivity.buildPage; the close
 * mark dismisses it. Dismissal brings onStop, which halts loading and starts a PayStateTask. Any
 * close of the dialog, by the close mark or by the back key, therefore leads to a query of the
 * order state.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.task.merge.PayStateTask;

/**
 * H5 支付页：全屏对话框里的 WebView，带标题和关闭按钮。
 */
public class WebViewDialog extends Dialog {

    private WebView mWebView;

    public WebViewDialog(Activity activity, String url, String title) {
        super(activity, android.R.style.Theme_NoTitleBar);
        mWebView = new WebView(activity);
        setContentView(H5WebViewActivity.buildPage(activity, title, mWebView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        // Taps outside the page do not close it, so a stray tap cannot end the payment page.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Set after setContentView so the dialog fills the whole screen instead of wrapping
            // its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Logger.d("WebViewDialog load: " + url);
        // An empty url leaves the page blank, yet the dialog still shows, and closing it still
        // queries the order state.
        if (!StringUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs once the dialog is closed: the order's state tells the game how the payment went
        mWebView.stopLoading();
        new PayStateTask().start();
    }
}
