/*
 * Shows a full-screen white splash with the app's icon and label, built from views made in code.
 * After a delay it closes the splash and notifies the SplashListener that DataCenter holds. The
 * constructor builds the views, and show(int) starts the timer; the listener is fetched only when
 * the timer fires. The timer is posted whether or not the dialog appeared, so each show(int) call
 * leads to one listener call.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.SplashListener;

/**
 * 闪屏：全屏显示应用图标和名称，到时自动关闭并通知 SplashListener.onFinish()。
 * The views are built in code, so no layout is needed.
 */
public class SplashDialog extends Dialog {

    /**
     * Kept so show(int) can check isFinishing, since Android fails to show a dialog over an
     * activity that is finishing.
     */
    private final Activity mActivity;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mActivity = activity;
        // Not cancelable, so the back key cannot close the splash before the timer fires.
        setCancelable(false);

        PackageManager pm = activity.getPackageManager();
        ApplicationInfo info = activity.getApplicationInfo();
        // Converts 96 dp to pixels for the icon's width and height; at a density of 2.0 this gives
        // 192 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96,
                activity.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);

        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(info.loadIcon(pm));
        root.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(activity);
        name.setText(info.loadLabel(pm));
        name.setTextColor(0xFF666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        name.setGravity(Gravity.CENTER);
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // MATCH_PARENT on both axes makes the window fill the screen, so the white background
            // covers it entirely.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows the splash for millis ms, then closes it and calls SplashListener.onFinish(). The
     * listener is told even when the activity is already finishing and nothing can be shown.
     */
    public void show(int millis) {
        if (!mActivity.isFinishing()) {
            show();
        }
        // Posted on the main looper, so the dismiss and the callback run on the UI thread. A
        // negative millis is clamped to 0, so -500 runs the callback on the next pass of the loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismiss when the dialog never appeared because the activity was finishing,
                // or when it is already closed.
                if (isShowing()) {
                    dismiss();
                }
                Logger.d("splash finished");
                SplashListener listener = DataCenter.getInstance().getSplashListener();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, Math.max(millis, 0));
    }
}
