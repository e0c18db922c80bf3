/*
 * Builds a floating user-centre button once in the constructor, then attaches, shows, hides or
 * detaches it on the activity's UI thread. openFloat adds the button to android.R.id.content only
 * when it has no parent, so repeated calls reuse the same view. hide keeps it attached but gone,
 * while destroy detaches it so a later openFloat can add it again. A tap creates a new
 * CustomerCenterDialog, stores it in DataCenter and shows it.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 悬浮按钮：用户中心入口。The button (a word on a solid colour) is a child of the activity's content
 * FrameLayout, so no overlay permission is needed. A tap opens the user centre.
 */
public class ConfigurableFloatView {

    private final Activity mActivity;
    private final TextView mButton;

    /**
     * The context must be the activity that shows the button (a ClassCastException otherwise).
     */
    public ConfigurableFloatView(Context context) {
        Activity activity = (Activity) context;
        mActivity = activity;
        // 48 dp converted to pixels sets the height, a quarter of it the side padding and twice it
        // the top margin; e.g. on a 3x screen that is 144 px, 36 px and 288 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        mButton = new TextView(activity);
        // The text is empty when the string resource is missing, which leaves a blank coloured
        // button.
        mButton.setText(ResourceUtils.getValueStringByResId(activity, "xianyu_ui_user_center"));
        mButton.setTextColor(Color.WHITE);
        mButton.setBackgroundColor(0xFF3F7FD9);
        mButton.setGravity(Gravity.CENTER);
        mButton.setPadding(size / 4, 0, size / 4, 0);
        // Pinned to the top start corner; the width follows the text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size, Gravity.START | Gravity.TOP);
        lp.topMargin = size * 2;
        mButton.setLayoutParams(lp);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerCenter();
            }
        });
    }

    private void openCustomerCenter() {
        Logger.d("打开用户中心");
        CustomerCenterDialog dialog = new CustomerCenterDialog(mActivity);
        DataCenter.getInstance().setCustomerCenterDialog(dialog);
        dialog.show();
    }

    public void openFloat() {
        // Posting to the UI thread lets these methods be called from any thread, since view
        // changes must happen there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view can have only one parent, so adding it a second time would throw
                // IllegalStateException.
                if (mButton.getParent() == null) {
                    ViewGroup content = mActivity.findViewById(android.R.id.content);
                    if (content == null) {
                        Logger.e("float view: activity has no content view");
                        return;
                    }
                    content.addView(mButton);
                }
                mButton.setVisibility(View.VISIBLE);
                // Raises the button above views added to the content after it.
                mButton.bringToFront();
            }
        });
    }

    public void hide() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE keeps the view attached, so openFloat only has to make it visible again.
                mButton.setVisibility(View.GONE);
            }
        });
    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no parent nothing happens, so calling this before openFloat or twice has no
                // effect.
                if (mButton.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mButton.getParent()).removeView(mButton);
                }
            }
        });
    }
}
