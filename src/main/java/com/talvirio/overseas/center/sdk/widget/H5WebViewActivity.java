/*
 * Shows one web page in a full-screen activity, under a title bar that the static buildPage also
 * builds for WebViewDialog. onCreate registers the activity with UtilTools and shows the page with
 * a close mark that finishes the activity. It then loads the "url" extra, with the "params" extra
 * appended as raw text. buildPage only sets up and places the WebView it is given, so the caller
 * keeps it: here onDestroy releases it.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

/**
 * H5 页面：协议、广告落地页或游戏传入的网页。Extras: "url", "params" (appended to the url), "title".
 * Registered with UtilTools so closeAllActivity finishes it.
 */
public class H5WebViewActivity extends Activity {

    /**
     * Kept only so onDestroy can release the view that onCreate created.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which the framework requires, so
        // this order cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UtilTools.addActivity(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String params = intent.getStringExtra("params");
        mWebView = new WebView(this);
        // The page is shown before the url is checked, so even without a url the player gets a
        // blank page that can still be closed.
        setContentView(buildPage(this, intent.getStringExtra("title"), mWebView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        // With no url the activity is not finished; it stays open and blank until the close mark
        // is tapped.
        if (StringUtils.isEmpty(url)) {
            Logger.e("H5WebViewActivity: no url");
            return;
        }
        if (!StringUtils.isEmpty(params)) {
            // params is joined as plain text, so it must bring its own separator: url "X" with
            // params "?a=1" loads "X?a=1".
            url = url + params;
        }
        Logger.d("H5WebViewActivity load: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Nothing else holds this WebView, so it is released here; clearing the field drops
            // the activity's reference to the destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * A title bar (title in the middle, close mark at the right) above the web view, which is set
     * up for H5 pages. Also used by WebViewDialog.
     */
    static View buildPage(Context context, String title, WebView webView, View.OnClickListener onClose) {
        // One 48 dp size serves as the bar height, the close box's width and height, and the
        // title's side padding, so a centered title never runs under the close mark; at density
        // 2.0 each is 96 px.
        int barHeight = dp(context, 48);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "" : title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setPadding(barHeight, 0, barHeight, 0);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setContentDescription("close");
        close.setTextColor(0xFF666666);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(onClose);
        // The close box is a square of bar height at the end edge, centered vertically.
        bar.addView(close, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));
        page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        // JavaScript is enabled for every page built here, in this activity and in WebViewDialog
        // alike.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing the
        // url to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the web view all the height left under the bar.
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    /**
     * Converts dp to pixels and truncates to an int: 48 dp at density 2.625 gives 126 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
