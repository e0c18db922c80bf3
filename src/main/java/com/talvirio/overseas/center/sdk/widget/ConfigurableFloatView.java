package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;

/**
 * 悬浮按钮：用户中心入口。The button (the app icon) is a child of the activity's content
 * FrameLayout, so no overlay permission is needed. It can be dragged; a tap opens the user centre.
 */
public class ConfigurableFloatView {

    private final Activity mActivity;
    private final ImageView mButton;

    /**
     * @throws IllegalStateException when there is no activity to show the button in
     */
    public ConfigurableFloatView(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : DataCenter.getInstance().getActivity();
        if (activity == null) {
            throw new IllegalStateException("ConfigurableFloatView needs an Activity");
        }
        mActivity = activity;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        mButton = new ImageView(activity);
        mButton.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        mButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mButton.setContentDescription("user center");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.TOP);
        lp.topMargin = size * 2;
        mButton.setLayoutParams(lp);
        mButton.setOnTouchListener(new DragListener(ViewConfiguration.get(activity).getScaledTouchSlop()));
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
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mButton.getParent() == null) {
                    ViewGroup content = mActivity.findViewById(android.R.id.content);
                    if (content == null) {
                        Logger.e("float view: activity has no content view");
                        return;
                    }
                    content.addView(mButton);
                }
                mButton.setVisibility(View.VISIBLE);
                mButton.bringToFront();
            }
        });
    }

    public void hide() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButton.setVisibility(View.GONE);
            }
        });
    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mButton.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mButton.getParent()).removeView(mButton);
                }
            }
        });
    }

    /**
     * Moves the button with the finger inside its parent; a touch that stays within the slop is a
     * click.
     */
    private static class DragListener implements View.OnTouchListener {
        private final int mSlop;
        private float mDownX, mDownY, mStartX, mStartY;
        private boolean mDragging;

        DragListener(int slop) {
            mSlop = slop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = v.getTranslationX();
                    mStartY = v.getTranslationY();
                    mDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if (!mDragging && Math.hypot(dx, dy) > mSlop) {
                        mDragging = true;
                    }
                    if (mDragging && v.getParent() instanceof View) {
                        View parent = (View) v.getParent();
                        v.setTranslationX(clamp(mStartX + dx, -v.getLeft(), parent.getWidth() - v.getRight()));
                        v.setTranslationY(clamp(mStartY + dy, -v.getTop(), parent.getHeight() - v.getBottom()));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!mDragging) {
                        v.performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }
    }
}
