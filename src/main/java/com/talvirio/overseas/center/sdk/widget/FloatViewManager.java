/*
 * Keeps one shared holder for a single ConfigurableFloatView. init creates the view once, and
 * showFloatingView opens it only while DataCenter reports a login and it is not already showing.
 * hide and destroy clear the showing flag. init must run before showFloatingView, and again after
 * destroy, since destroy nulls the view.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.content.Context;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;

/**
 * @description 悬浮按钮
 */

public class FloatViewManager {
	private static FloatViewManager mFloatViewManager;
	private ConfigurableFloatView floatView;
	private boolean isShowing = false;

	private FloatViewManager() {
	}

	public static FloatViewManager getInstance() {
		if (mFloatViewManager == null) {
			synchronized (FloatViewManager.class) {
				if (mFloatViewManager == null) {
					mFloatViewManager = new FloatViewManager();
				}
			}
		}
		return mFloatViewManager;
	}

	public void init(Context context) {
		if (floatView == null) {
			try {
				// A failed construction is only printed, so floatView stays null and later show
				// calls log the init error.
				floatView = new ConfigurableFloatView(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showFloatingView() {
		Logger.d("显示悬浮图标");
		if (floatView != null) {
			if (DataCenter.getInstance().isLogined() && !isShowing) {
				floatView.openFloat();
				isShowing = true;
			}
		} else {
			Logger.e("Method init() must be invoked first.");
		}
	}

	public void hideFloatingView() {
		Logger.d("隐藏悬浮图标");
		if (floatView != null) {
			floatView.hide();
			isShowing = false;
		}
	}

	public void destroy() {
		if (floatView != null) {
			isShowing = false;
			floatView.destroy();
			floatView = null;
		}
	}

}
